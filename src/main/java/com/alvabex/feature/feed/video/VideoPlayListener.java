/*
 * Player callbacks for a feed video cell. Replay hides the bottom controls and stops with a toast
 * when offline; otherwise it logs a replay event, a video_play event and, for ad cells, an
 * embeded_ad click. Share-channel clicks share directly, and action clicks open the video action
 * dialog and then log the click with the chosen mode's position and section. Completion and
 * action-view-shown do nothing.
 */
package com.alvabex.feature.feed.video;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.EventLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import org.json.JSONObject;

class VideoPlayListener implements IXGVideoController.PlayerActionListener {

    final FeedCellController holder;

    VideoPlayListener(FeedCellController holder) {
        this.holder = holder;
    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void onReplay() {
        // Controls go to GONE first, so an offline replay leaves them hidden. Online they
        // become INVISIBLE before logging.
        this.holder.setBottomAvatarState(View.GONE, View.GONE);
        // Without a controller or an article, only the GONE step runs and nothing is logged.
        if (this.holder.activityCallback != null && this.holder.activityCallback.getVideoController() != null && this.holder.article != null) {
            if (!LoginHelper.isNetworkAvailable()) {
                UIUtils.showToast(this.holder.context, 0, R.string.network_unavailable);
                return;
            }
            this.holder.setBottomAvatarState(View.INVISIBLE, View.INVISIBLE);
            JSONObject params = new JSONObject();
            try {
                // The fixed position value appears in both events, because params is later merged
                // into the video_play payload; a hashtag is added only when it is present and
                // valid.
                params.put("position", "list_video_over");
                if (this.holder.article.hashTag != null && this.holder.article.hashTag.isValid()) {
                    params.put("hashtag", this.holder.article.hashTag.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built from the cell category, so category "video" gives "click_video"; the same tag
            // feeds the category name and enter-from fields below.
            String tag = "click_" + this.holder.cellRef.category;
            EventTracker.onEvent(this.holder.context, "replay", tag, this.holder.article.mGroupId, 0L, params);
            JSONObject jSONObject = new JSONObject();
            EventParamsBuilder.merge(jSONObject, params);
            // author_id is empty when the article has no PGC user, and every id is sent as a
            // string.
            EventParamsBuilder.append(jSONObject, "item_id", String.valueOf(this.holder.article.mItemId), "group_id", String.valueOf(this.holder.article.mGroupId), "category_name", CategoryUtils.getCategoryName(tag), "enter_from", CategoryUtils.getEnterFrom(tag), "aggr_type", String.valueOf(this.holder.article.mAggrType), "author_id", this.holder.article.mPgcUser == null ? "" : String.valueOf(this.holder.article.mPgcUser.userId), "article_type", "video");
            EventParamsBuilder.append(jSONObject, "log_pb", this.holder.article.mLogPassBack);
            EventLogger.onEvent("video_play", jSONObject);
            // The ad click is logged only for a positive ad id with a button ad; a null or empty
            // log extra becomes an empty string.
            if (this.holder.cellRef.adId > 0 && this.holder.article.mBaseBtnAd != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("log_extra", TextUtils.isEmpty(this.holder.article.mBaseBtnAd.mLogExtra) ? "" : this.holder.article.mBaseBtnAd.mLogExtra);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                EventTracker.onEvent(this.holder.context, "embeded_ad", "click", this.holder.article.mGroupId, 0L, obj);
            }
        }
    }

    @Override
    public void onActionViewShown(View v) {
    }

    @Override
    public void onShareChannelClick(int itemId, boolean bLandscape) {
        if (this.holder.videoActionHelper != null && this.holder.cellRef != null && this.holder.cellRef.article != null) {
            long adId = this.holder.cellRef.adId;
            // Landscape selects FEED_PLAY_OVER_EXPOSED and portrait selects FEED_PLAYER_EXPOSED.
            VideoActionDialog.DisplayMode displayMode = bLandscape ? VideoActionDialog.DisplayMode.FEED_PLAY_OVER_EXPOSED : VideoActionDialog.DisplayMode.FEED_PLAYER_EXPOSED;
            this.holder.videoActionHelper.shareToPlatform(new ArticleActionInfo(this.holder.article, adId), displayMode, itemId, this.holder.cellRef.category);
        }
    }

    @Override
    public void onActionClick(String actionId) {
        String tag;
        if (this.holder.videoActionHelper != null && this.holder.cellRef != null && this.holder.cellRef.article != null) {
            long adId = this.holder.cellRef.adId;
            VideoActionDialog.DisplayMode displayMode = null;
            // Only "share" and "more" set a display mode and tag. Any other id leaves the mode
            // null and the tag empty, and then no click event is logged.
            if ("share".equals(actionId)) {
                tag = "share";
                displayMode = VideoActionDialog.DisplayMode.FEED_PLAYER;
            } else if ("more".equals(actionId)) {
                tag = "point_panel";
                displayMode = VideoActionDialog.DisplayMode.FEED_PLAYER_MORE;
            } else {
                tag = "";
            }
            OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
            // The offline info keeps its default values when the holder's article is null.
            if (this.holder.article != null) {
                offlineVideoInfo.videoId = this.holder.article.mVid;
                offlineVideoInfo.title = this.holder.article.mTitle;
                offlineVideoInfo.time = this.holder.article.mVideoDuration;
            }
            this.holder.videoActionHelper.showDialog(new ArticleActionInfo(this.holder.article, adId, offlineVideoInfo), displayMode, this.holder.cellRef.category, this.holder.actionCallback, this.holder.cellRef.category);
            if (displayMode != null) {
                // Parameters are built up as the position, then the section if it is non-empty,
                // then a fixed fullscreen flag; a mode with position p and an empty section gives
                // {position: p, fullscreen: "fullscreen"}.
                JSONObject params = EventParamsBuilder.single("position", displayMode.position);
                if (!TextUtils.isEmpty(displayMode.section)) {
                    params = EventParamsBuilder.append(params, "section", displayMode.section);
                }
                JSONObject param = EventParamsBuilder.append(params, "fullscreen", "fullscreen");
                // The event name is the tag chosen above, labelled with the cell category.
                if (this.holder.article != null) {
                    EventTracker.onEvent(this.holder.context, tag, "click_" + this.holder.cellRef.category, this.holder.article.mGroupId, 0L, param);
                }
            }
        }
    }
}
