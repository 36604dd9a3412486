/*
 * One click handler is shared by several profile-header views and picks its action from the view
 * id. The title follow view and the main follow button toggle following through the controller,
 * but only after a login check and never on the user's own profile. Unfollowing from the title
 * view also removes the show-related button. The avatar opens a full-screen preview of the Image
 * stored in its tag. The show-related button swaps in an arrow animation, pulses its alpha and
 * toggles the related panel.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.image.Image;
import com.zenretor.android.R;

class UgcButtonClickListener implements View.OnClickListener {

    final UgcHeaderController ugcHost;

    UgcButtonClickListener(UgcHeaderController host) {
        ugcHost = host;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.ugc_follow_view) {
            if (!ugcHost.isOwnProfile && ugcHost.checkLogin(false)) {
                if (ugcHost.context != null) {
                    // cancel is true when the title button is selected, and updateFollowState
                    // receives the opposite, so each tap flips the state.
                    boolean cancel = ugcHost.titleFollowButton.isSelected();
                    ugcHost.updateFollowState(!cancel);
                    ugcHost.concernButton.setBackgroundDrawable(ugcHost.context.getResources().getDrawable(R.drawable.pgc_concern_btn_bg));

                    if (cancel && ugcHost.isHeaderCollapsed) { // Unfollow去掉更多关注状态
                        UIUtils.setViewVisibility(ugcHost.showRelatedButton, View.GONE);
                        UIUtils.updateLayoutMargin(ugcHost.concernButton, -3, -3, 0, -3);
                        ugcHost.expandRelated(false);
                    }
                }
            }
        } else if (vid == R.id.material_pgc_avatar) {
            // Only acts when the avatar's tag holds an Image and the context is an Activity;
            // otherwise the tap does nothing.
            Object tag = v.getTag();
            if (tag instanceof Image) {
                if (ugcHost.context instanceof Activity) {
                    ThumbPreviewActivity.startWithImage(ugcHost.context, (Image) tag, "homepage_icon");
                    EventTracker.onEvent(ugcHost.context, "homepage_icon", "click");
                }
            }
        } else if (vid == R.id.material_new_pgc_concern_btn) {
            if (!ugcHost.isOwnProfile) {
                if (ugcHost.checkLogin(true)) {
                    // Unlike the title path, checkLogin gets true here, and the requested state is
                    // the opposite of the concern button's current selection.
                    boolean isFollow = !ugcHost.concernButton.isSelected();
                    ugcHost.onFollowClick(isFollow);
                }
            }
        } else if (vid == R.id.material_show_related_pgc_btn) {
            if (ugcHost.isHeaderCollapsed) { // 开始展开，箭头向上
                ugcHost.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(ugcHost.context, R.drawable.follow_related_bottom_to_top));
            } else { // 开始收起，箭头向下
                ugcHost.showRelatedButton.setImageDrawable(AnimatedVectorDrawableCompat.create(ugcHost.context, R.drawable.follow_related_top_to_bottom));
            }

            // 透明度变化动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ugcHost.showRelatedButton, "alpha", 1f, 0.5f, 1f);
            // The alpha moves from 1 to 0.5 and back to 1 over 300 ms at constant speed, one dip
            // while the arrow drawable animates.
            alphaAnimator.setDuration(300);
            alphaAnimator.setInterpolator(new LinearInterpolator());

            DimenUtils.startDrawableAnimation(ugcHost.showRelatedButton);
            alphaAnimator.start();

            // expandRelated gets true only when isHeaderCollapsed is false, the same rule
            // PgcRelatedUsersCallback uses.
            boolean expand = !ugcHost.isHeaderCollapsed;
            ugcHost.expandRelated(expand);
        }
    }
}
