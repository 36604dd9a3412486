/*
 * Toggles the follow button on a related-user card. It flips the button's selected state and swaps
 * its text and colour at once. It then finds the card's adapter position through the parent's
 * RecyclerView layout params and hands the new state, the user and the position to
 * RelatedPgcAdapter.toggleFollow. Views that are not TextViews, or a missing context, are ignored.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class FollowClickListener implements View.OnClickListener {

    final RelatedPgcAdapter owner;

    FollowClickListener(RelatedPgcAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        if (owner.context != null && view instanceof TextView) {
            // When not logged in, a toast is shown and the method returns before the button
            // changes.
            if (!LoginHelper.isLoggedIn()) {
                ToastUtils.showToast(owner.context, owner.context.getResources().getString(R.string.network_unavailable));
                return;
            }

            TextView followButton = (TextView) view;
            boolean isFollowed = false;

            // The selected state stands for "followed": an unselected button becomes followed
            // (true), and a selected one becomes unfollowed (false).
            if (!followButton.isSelected()) {
                isFollowed = true;
            }
            followButton.setSelected(isFollowed);
            if (isFollowed) {
                followButton.setTextColor(ContextCompat.getColor(owner.context, R.color.material_black_38));
                followButton.setText(owner.context.getText(R.string.video_detail_pgc_followed));
            } else {
                followButton.setTextColor(ContextCompat.getColor(owner.context, R.color.white));
                followButton.setText(owner.context.getText(R.string.follow_user));
            }

            // The button's parent is taken to be the RecyclerView item view; if its params are not
            // RecyclerView.LayoutParams, the button has already flipped but toggleFollow is not
            // called.
            ViewGroup parent = (ViewGroup) view.getParent();
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            if (params instanceof RecyclerView.LayoutParams) {
                int pos = ((RecyclerView.LayoutParams) params).getViewLayoutPosition();
                // Same bounds check as the card click: the position must lie in 0 to size-1 of the
                // adapter's user list.
                if (owner.users != null && owner.users.size() > pos && pos > -1) {
                    PgcUser user = owner.users.get(pos);
                    owner.toggleFollow(isFollowed, user, pos);
                }
            }
        }
    }
}
