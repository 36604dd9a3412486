/*
 * Handles the more-dialog actions for a feed video cell held by UgcFeedViewHolder. Delete
 * collapses the row and then hands off to DeleteAnimationEndListener. Share opens the action
 * dialog in a mode chosen by feed style and logs a share event. Edit retries a local upload.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.animation.ValueAnimator;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.ui.AnimationHelper;
import com.ss.android.article.base.ui.UgcMoreDialog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.ugc.UploadServiceProxy;

import org.json.JSONObject;

class VideoActionCallback implements UgcMoreDialog.ActionListener {

    final UgcFeedViewHolder holder;

    VideoActionCallback(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDeleted() {
        // Animates the root height from its current value to 0 over 200 ms, so a 600 px row
        // shrinks to nothing; the article is marked deleted only when the animation ends.
        ValueAnimator animator = ValueAnimator.ofInt(holder.root.getHeight(), 0).setDuration(200);
        animator.addUpdateListener(new AnimationHelper.HeightUpdateListener(holder.root));
        animator.addListener(new AnimationHelper.AnimationEndListener(holder.root,
                new DeleteAnimationEndListener(this)));
        animator.start();
    }

    @Override
    public void onShare() {
        // adId stays 0 when no cell is bound.
        long adId = 0;
        if (holder.cellRef != null) {
            adId = holder.cellRef.adId;
        }
        // Without a dialog helper, neither the dialog nor the share event happens.
        if (holder.dialogHelper != null) {
            VideoActionDialog.DisplayMode mode;
            // Feed style 10 maps to HOMEPAGE_VIDEO, 11 to MY_VIDEO and any other style to
            // COMPATIBLE; the mode's position also forms the event label, click_ followed by that
            // position.
            if (holder.feedStyle == 10) {
                mode = VideoActionDialog.DisplayMode.HOMEPAGE_VIDEO;
            } else if (holder.feedStyle == 11) {
                mode = VideoActionDialog.DisplayMode.MY_VIDEO;
            } else {
                mode = VideoActionDialog.DisplayMode.COMPATIBLE;
            }
            holder.dialogHelper.show(new ArticleActionInfo(holder.article, adId), mode, null);
            JSONObject extra = EventParamsBuilder.buildParams("position", mode.position);
            EventTracker.trackEvent(holder.context, "share", "click_" + mode.position, holder.article.mGroupId, adId, extra);
        }
    }

    @Override
    public void onEdit() {
        // A retry is only possible for an article uploaded from this device that still has its
        // upload event.
        if (holder.article == null ||
                holder.article.mVideoUploadEvent == null ||
                !holder.article.mUgcFromLocal) {
            return;
        }
        UploadServiceProxy.getInstance().retry(holder.context, holder.article.mVideoUploadEvent.model, -1);
    }

}
