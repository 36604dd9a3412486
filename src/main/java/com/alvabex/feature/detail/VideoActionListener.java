/*
 * Routes the player's action callbacks to the detail view: share and more open the matching dialog
 * mode, related-video clicks record progress and log an event, and a replay sends two analytics
 * events.
 */
package com.alvabex.feature.detail;

import android.view.View;

import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.video.api.IXGVideoController;

import org.json.JSONObject;

class VideoActionListener implements IXGVideoController.VideoActionCallback {
    final VideoDetailContentView host;

    VideoActionListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onMoreClick() {
        host.showBottomShareDialog(VideoActionDialog.DisplayMode.DETAIL_MORE);
    }

    @Override
    public void onActionExposed(int i, boolean flag) {
        // The flag picks the play-over mode instead of the in-player mode; the int is passed on
        // unchanged.
        host.showActionDialogAt(flag ? VideoActionDialog.DisplayMode.DETAIL_PLAY_OVER_EXPOSED : VideoActionDialog.DisplayMode.DETAIL_PLAYER_EXPOSED, i);
    }

    @Override
    public void onRelatedVideoClick(View view) {
        // Only clicks on views tagged with a CellRef that has an article are handled; the event
        // label is "click_" plus the cell's category, for example "click_video".
        if (view != null && (view.getTag() instanceof CellRef)) {
            CellRef cellref = (CellRef) view.getTag();
            if (cellref.article != null) {
                host.canRecordProgress(cellref.article, 2, host.adId);
                EventTracker.onEvent(host.mContext, "video_feed_related", (new StringBuilder()).append("click_").append(cellref.category).toString(), cellref.article.mGroupId, 0L, EventParamsBuilder.buildJsonObject("position", "detail"));
            }
        }
    }

    @Override
    public void onActionClick(String s) {
        VideoActionDialog.DisplayMode displaymode = null;
        // Any action other than "share" or "more" leaves displaymode null and opens nothing.
        if ("share".equals(s))
            displaymode = VideoActionDialog.DisplayMode.DETAIL_PLAYER;
        else if ("more".equals(s))
            displaymode = VideoActionDialog.DisplayMode.DETAIL_PLAYER_MORE;
        if (displaymode != null)
            host.showMoreActionDialog(displaymode);
    }

    @Override
    public void onReplay() {
        JSONObject extra = EventParamsBuilder.buildExtraJson("position", "detail_video_over");
        String srcLabel = host.getDetailSrcLabel();
        // Author id stays empty unless the article has an mPgcUser.
        String authorId = "";
        if (host.article != null && host.article.mPgcUser != null)
            authorId = String.valueOf(host.article.mPgcUser.userId);
        // The first event gets srcLabel before it is normalized, so it may receive null; the
        // empty-string default applies only to the second event's category_name and enter_from.
        EventTracker.onEvent(host.mContext, "replay", srcLabel, host.groupId, 0L, extra);
        if (srcLabel == null)
            srcLabel = "";
        JSONObject params = new JSONObject();
        EventParamsBuilder.mergeJson(params, extra);
        EventParamsBuilder.appendParams(params, "group_id", String.valueOf(host.groupId), "category_name", CategoryUtils.getCategoryName(srcLabel), "enter_from", CategoryUtils.getEnterFrom(srcLabel), "is_from_tab", host.isFollowTab() ? "1" : "0", "author_id", authorId, "article_type", "video");
        // log_pb is added only when an article is loaded.
        if (host.article != null)
            EventParamsBuilder.putValue(params, "log_pb", host.article.mLogPassBack);
        AppLogger2.onEvent("video_play", params);
    }
}
