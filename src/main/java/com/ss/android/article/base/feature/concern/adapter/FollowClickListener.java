/*
 * Click handler for the follow button in a PgcUserAdapter row. After checking the adapter context,
 * the network and the subscribe service, it flips the user's entry flag and restyles the button.
 * It then sends the subscribe request and the follow or unfollow call, and shows the matching
 * toast or follow-success prompt. Last, it passes the new state to the adapter's follow listener.
 */
package com.ss.android.article.base.feature.concern.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.article.base.ui.adapter.RecyclerViewHolder;
import com.ss.android.article.base.utils.FollowHelper;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.module.subscribe.EntryItem;
import com.zenretor.android.R;

class FollowClickListener implements View.OnClickListener {
    final PgcUserAdapter adapter;
    final PgcUser user;
    final RecyclerViewHolder holder;

    FollowClickListener(PgcUserAdapter adapter, PgcUser user, RecyclerViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        // followed ends up as the new state: false when the user was subscribed before the click.
        boolean followed = true;
        if (adapter.context != null) {
            if (LoginHelper.isNetworkAvailable()) {
                // With the network up but no subscribe service, the click ends with no feedback.
                if (adapter.subscribeService != null) {
                    boolean subscribed = user.entry.isSubscribed();
                    if (v instanceof TextView) {
                        TextView text = (TextView) v;
                        // The local flag and the button change before the request, so the row
                        // shows the new state at once; subscribed keeps the old value.
                        user.entry.setSubscribed(!subscribed);
                        if (subscribed) {
                            text.setTextColor(ContextCompat.getColor(adapter.context, R.color.white));
                            text.setText(adapter.context.getText(R.string.follow_user));
                        } else {
                            text.setTextColor(ContextCompat.getColor(adapter.context, R.color.material_black_38));
                            text.setText(adapter.context.getText(R.string.video_detail_pgc_followed));
                        }
                        this.holder.getView(R.id.item_pgc_follow).setSelected(!subscribed);
                        EntryItem entry = EntryItem.obtain(user.id);
                        if (adapter.subscribeService != null) {
                            adapter.subscribeService.subscribeEntry(entry, !subscribed, AccountLoginDialog.Position.OTHERS);
                        }
                        // The unfollow toast or follow-success prompt comes straight after the
                        // call, inside this click.
                        if (subscribed) {
                            adapter.subscribeService.unfollow(user);
                            ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.unfollow_success_tips));
                        } else {
                            adapter.subscribeService.follow(user);
                            FollowHelper.onFollowSuccess(adapter.context, user.name, user.avatarUrl, user.userAuthInfo);
                        }
                        // The listener is optional; when set it gets the new followed state, for
                        // example false after an unfollow.
                        if (adapter.followListener != null) {
                            PgcUserAdapter.FollowListener listener = adapter.followListener;
                            if (subscribed) {
                                followed = false;
                            }
                            listener.onFollowChanged(followed, user);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            UIUtils.showToast(adapter.context, adapter.context.getString(R.string.network_unavailable));
        }
    }
}
