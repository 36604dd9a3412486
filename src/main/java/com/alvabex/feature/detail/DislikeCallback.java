/*
 * Action callbacks for the detail page's video menu. Dismissal overlays a SpecialTradeView on the
 * player and pauses playback, with MenuRemoveCallback detaching it later. Cancel pauses the video
 * and runs the dislike flow: for a related article it uses the transition cell's filter words,
 * otherwise the cached detail info for the current group, showing a reason dialog when words exist
 * and disliking directly when not. Follow changes refresh the follow card and the player overlay.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.action.dislike.DislikeDialog;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

import org.json.JSONObject;

class DislikeCallback implements VideoActionHelper.ActionCallback {
    final VideoDetailContentView fragment;

    DislikeCallback(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        IXGVideoController controller = fragment.getVideoController();
        // Without a controller or media layout there is nothing to overlay on, so dismissal does
        // nothing.
        if (controller == null) {
            return;
        }
        IMediaLayout baseLayout = controller.getMediaLayout();
        if (baseLayout == null) {
            return;
        }
        final SpecialTradeView specialTradeView = new SpecialTradeView(fragment.getContext());
        specialTradeView.inList = false;
        // The remove callback receives the view, controller and layout so it can detach the
        // overlay and clear the overlay flag later.
        specialTradeView
                .setRemoveSpecialTrade(new MenuRemoveCallback(this, specialTradeView, controller, baseLayout));
        baseLayout.addOverlayView(specialTradeView);
        specialTradeView.setArticle(fragment.article);

        if (controller.canPause()) {
            controller.pause();
        }
    }

    @Override
    public void onCancel() {
        IXGVideoController controller = fragment.getVideoController();
        // Playback is paused before either dislike branch runs.
        if (controller != null && controller.isPlaying()) {
            controller.pauseVideo();
        }
        // This branch runs only when every link from the view to the cell is non-null; otherwise
        // the cached info path is tried.
        if (fragment.isRelatedArticle && fragment.videoDetailPage != null && fragment.videoDetailPage.transitionInfo != null && fragment.videoDetailPage.transitionInfo.cellRef != null) {
            CellRef cellRef = fragment.videoDetailPage.transitionInfo.cellRef;
            final JSONObject extra = EventParamsBuilder.build("position", "detail", "section", "point_panel");
            // cellRef.filterWords must be non-null here; an empty list skips the dialog and
            // dislikes directly.
            if (cellRef.filterWords.size() > 0) {
                DislikeDialog dislikeDialog = new DislikeDialog(fragment.activity, cellRef);
                dislikeDialog.setListener(new FilterReasonCallback(this, cellRef));
                dislikeDialog.show();
                EventTracker.onEventWithExtra(
                        fragment.mContext, "dislike", "menu_with_reason",
                        fragment.groupId, 0, extra);
            } else {
                if (fragment.videoDetailPage != null) {
                    // true marks a dislike from the related cell; the cached-info path passes
                    // false.
                    fragment.videoDetailPage.onDislike(cellRef.filterWords, true);
                }
                EventTracker.onEventWithExtra(
                        fragment.mContext, "dislike", "menu_no_reason",
                        fragment.groupId, 0, extra);
            }
        } else if (fragment.articleInfoCache != null
                && fragment.articleInfoCache.get(fragment.groupId) != null) {
            // The cache is read twice by groupId, once in the condition and once here, and both
            // reads must return the same entry.
            final ArticleDetailInfo articleDetailInfo = fragment.articleInfoCache.get(fragment.groupId);
            final JSONObject extra = EventParamsBuilder.build("position", "detail", "section", "point_panel");
            // Null or empty filter words skip the dialog and dislike straight away.
            if (articleDetailInfo.filterWords != null
                    && articleDetailInfo.filterWords.size() > 0) {
                DislikeDialog dislikeDialog = new DislikeDialog(fragment.activity,
                        articleDetailInfo.filterWords, articleDetailInfo.groupId);
                // NoReasonDislikeCallback confirms with false, matching the direct path below.
                dislikeDialog.setListener(new NoReasonDislikeCallback(this, articleDetailInfo));
                dislikeDialog.show();
                EventTracker.onEventWithExtra(
                        fragment.mContext, "dislike", "menu_with_reason",
                        fragment.groupId, 0, extra);
            } else {
                if (fragment.videoDetailPage != null) {
                    fragment.videoDetailPage.onDislike(articleDetailInfo.filterWords, false);
                }
                EventTracker.onEventWithExtra(
                        fragment.mContext, "dislike", "menu_no_reason",
                        fragment.groupId, 0, extra);
            }
        }
    }

    /**
     * The detail page takes no action on refresh.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * The detail page takes no action on copy.
     */
    @Override
    public void onCopy() {
    }

    @Override
    public void onFollowChanged(boolean follow) {
        // The follow card always receives false and requires detailHolder and followCard to be
        // non-null; only the player layout below gets the actual follow value.
        fragment.detailHolder.followCard.updateFollowState(false);
        IXGVideoController controller = fragment.getVideoController();
        if (controller == null) {
            return;
        }
        IMediaLayout baseLayout = controller.getMediaLayout();
        if (baseLayout == null) {
            return;
        }
        baseLayout.updateFollowState(follow);
    }
}
