/*
 * Runs when the collapse animation of a deleted video cell ends. It marks the article as deleted,
 * then, for feed styles 10 and 11 only, tells the hosting screen so it can refresh. It reaches the
 * holder through the owning VideoActionCallback. In a UgcActivity it finds the user home fragment
 * by tag and updates its video fragment's empty state; otherwise it asks the MineRouter module
 * whether the context is its activity and notifies that fragment.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.Animator;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.module.mine.MineRouter;

class DeleteAnimationEndListener implements AnimationHelper.AnimationFinishedCallback {

    final VideoActionCallback owner;

    DeleteAnimationEndListener(VideoActionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationFinished(View view, Animator animation, boolean isCanceled) {
        // The deleted flag is set even when the animation was canceled, because isCanceled is
        // never checked.
        owner.holder.cellRef.article.mDeleted = true;
        if (owner.holder.context != null &&
                (owner.holder.feedStyle == 10 || owner.holder.feedStyle == 11)) {
            if (owner.holder.context instanceof UgcActivity) {
                UgcActivity activity = (UgcActivity) owner.holder.context;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_user_home_fragment");
                if (fragment instanceof UserHomeFragment) {
                    UgcVideoFragment videoFragment = ((UserHomeFragment) fragment).getVideoFragment();
                    if (videoFragment != null) {
                        videoFragment.updateEmptyState(false);
                    }
                }
            } else if (ModuleContainer.getModule(MineRouter.class).getMineActivityClass().isInstance(owner.holder.context)){
                Fragment fragment = ModuleContainer.getModule(MineRouter.class).getMineFragment(owner.holder.context);
                if (fragment != null) {
                    ModuleContainer.getModule(MineRouter.class).onVideoDeleted(fragment);
                }
            }
        }
    }

}
