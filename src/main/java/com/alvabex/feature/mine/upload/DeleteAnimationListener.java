/*
 * Completes a row deletion once the collapse animation has finished. It flags the row's article as
 * deleted, then looks up the upload list fragment by tag and calls prepareState on it.
 */
package com.alvabex.feature.mine.upload;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.ui.AnimationHelper;

class DeleteAnimationListener implements AnimationHelper.AnimationFinishedCallback {
    final ActionDialogListener dialogListener;

    DeleteAnimationListener(ActionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAnimationFinished(
        View target, Animator animation, boolean isReverseAnimation) {
        // The flag is set before the fragment is told, so the flag is already set when
        // prepareState runs.
        dialogListener.viewHolder.cellRef.article.mDeleted = true;
        if (dialogListener.viewHolder.context != null &&
                dialogListener.viewHolder.context instanceof MineVideoActivity) {
            // The fragment lookup needs a MineVideoActivity context; otherwise, or when no
            // fragment has that tag, only the deleted flag is set.
            UgcUploadListFragment fragment = (UgcUploadListFragment) ((MineVideoActivity)
                   dialogListener.viewHolder.context).getSupportFragmentManager()
                    .findFragmentByTag("tag_mine_upload_video_fragment");
            if (fragment != null) {
                fragment.prepareState();
            }
        }
    }
}
