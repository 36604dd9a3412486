/*
 * Handles the three callbacks of the more-menu dialog for one row of the upload list. Delete
 * collapses the row with a height animation and leaves the follow-up to DeleteAnimationListener.
 * Share opens the video share panel and logs a share click. Edit re-queues a local upload.
 */
package com.alvabex.feature.mine.upload;

import android.animation.ValueAnimator;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.UgcMoreDialog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.ugc.UploadServiceProxy;

import org.json.JSONObject;

class ActionDialogListener implements UgcMoreDialog.ActionListener {
    final MineUploadViewHolder viewHolder;

    ActionDialogListener(MineUploadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onDeleted() {
        // Animates the row height from its current value down to 0 over 200 ms. The collapse is
        // driven only by this animator.
        ValueAnimator animator =
            ValueAnimator.ofInt(viewHolder.rootView.getHeight(), 0).setDuration(200);
        animator.addUpdateListener(new AnimationHelper.HeightUpdateListener(viewHolder.rootView));
        // When the animation ends, DeleteAnimationListener marks the article deleted and refreshes
        // the list fragment, so that work happens only after the row is fully collapsed.
        animator.addListener(new AnimationHelper.AnimationEndListener(viewHolder.rootView, new DeleteAnimationListener(this)));
        animator.start();
    }

    @Override
    public void onShare() {
        // Stays 0 when no cell is bound, and the share info and the event are then sent with an ad
        // id of 0.
        long adId = 0;
        if (viewHolder.cellRef != null) {
            adId = viewHolder.cellRef.adId;
        }
        // actionHelper is created only for Activity contexts, so with any other context a share
        // tap does nothing and logs nothing.
        if (viewHolder.actionHelper != null) {
            VideoActionDialog.DisplayMode mode = VideoActionDialog.DisplayMode.MY_VIDEO;
            viewHolder.actionHelper.show(new ArticleActionInfo(viewHolder.article, adId), mode, null);
            JSONObject params = EventParamsBuilder.build("position", mode.position);
            // The event label is built from the mode's position, so it reads "click_" followed by
            // that value.
            EventTracker.onEvent(viewHolder.context, "share", "click_"+mode.position,
                    viewHolder.article.mGroupId, adId, params);
        }
    }

    @Override
    public void onEdit() {
        // A retry is sent only for an upload that started on this device and still has its upload
        // event; any other article ignores edit.
        if (viewHolder.article != null && viewHolder.article.mVideoUploadEvent != null &&
                viewHolder.article.mUgcFromLocal) {
            UploadServiceProxy.getInstance()
                    .retry(viewHolder.context, viewHolder.article.mVideoUploadEvent.model, -1);
        }
    }
}
