/*
 * Handles overlay callbacks from the feed video player for one cell holder: replay clicks, clicks
 * on related videos, action-bar exposure, and the share and more buttons. Each callback reads the
 * holder's article, cell and action helper, then opens a dialog or detail page, or adjusts icons,
 * and logs the matching events. Most callbacks return early when a needed holder field is null.
 */
package com.alvabex.feature.feed.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.article.base.feature.action.VideoActionDialog;
import com.ss.android.article.base.feature.action.info.ArticleActionInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.offline.OfflineVideoInfo;
import com.ss.android.module.video.api.IXGVideoController;
import com.zenretor.android.R;

import org.json.JSONObject;

@SuppressWarnings("WrongConstant")
class VideoActionListener implements IXGVideoController.OverlayCallback {

    final VideoCellHolder holder;

    VideoActionListener(VideoCellHolder pHolder) {
        holder = pHolder;
    }

    /**
     * Nothing is done when playback starts.
     */
    @Override
    public void onPlayStart() {

    }

    /**
     * This method does not restart playback itself. It hides both icons, makes them INVISIBLE once
     * the checks pass, and logs the replay.
     */
    @Override
    public void onReplayClick() {
        holder.setIconVisibility(View.GONE, View.GONE);
        // With no controller or article, the method returns with both icons left GONE.
        if (holder.videoHost == null || holder.videoHost.getVideoController() == null
                || holder.mArticle == null) {
            return;
        }

        // When LoginHelper.isAvailable is false, a network-unavailable toast is shown and nothing
        // is logged.
        if (!LoginHelper.isAvailable()) {
            UIUtils.showToast(holder.mContext, 0, R.string.network_unavailable);
            return;
        }
        Article article = holder.mArticle;
        IXGVideoController controller = holder.videoHost.getVideoController();
        if (controller == null) {
            return;
        }
        // While a floating video window is shown, the logged article comes from the controller
        // instead of the holder.
        if (FeedStyleUtils.isVideoPlaying(holder.mContext) && controller != null) {
            article = controller.getArticle();
        }
        if (article == null) {
            return;
        }
        holder.setIconVisibility(View.INVISIBLE, View.INVISIBLE);

        JSONObject content = new JSONObject();
        try {
            content.put("position", "list_video_over");
            // The hashtag is added only when it is present and valid. A JSON failure is printed,
            // and logging continues with whatever was added.
            if (article.hashTag != null && article.hashTag.isValid()) {
                content.put("hashtag", article.hashTag.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String action = "click_" + controller.getCategoryName();
        // The replay event is tracked only when no floating window is shown. video_play below is
        // logged in both cases.
        if (!FeedStyleUtils.isVideoPlaying(holder.mContext)) {
            EventTracker.track(holder.mContext, "replay", action, article.mGroupId, 0, content);
        }

        JSONObject params = new JSONObject();
        EventParamsBuilder.merge(params, content);
        // category_name and enter_from are derived from the click_ action string. is_from_tab is 1
        // on the follow tab, and author_id is empty when the article has no author.
        EventParamsBuilder.put(params, "item_id", String.valueOf(article.mItemId), "group_id", String.valueOf(article.mGroupId),
                "category_name", CategoryUtils.getCategoryName(action), "enter_from", CategoryUtils.getEnterFrom(action),
                "is_from_tab", (holder.isFollowTab() ? "1" : "0"), "aggr_type", String.valueOf(article.mAggrType),
                "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId), "article_type", "video");
        EventParamsBuilder.put(params, "log_pb", article.mLogPassBack);
        AppLogger2.logEvent("video_play", params);
    }

    @Override
    public void onRelatedClick(View view) {
        // The related video's CellRef is read from the clicked view's tag. A null view, a tag that
        // is not a CellRef, or a CellRef without an article is ignored.
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        if (!(tag instanceof CellRef)) {
            return;
        }

        CellRef related = (CellRef) tag;
        if (related.article == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("list_type", 1);
        intent.putExtra("category", holder.cellRef.category);
        intent.putExtra("view_comments", false);
        intent.putExtra("is_jump_comment", false);
        intent.putExtra("show_write_comment_dialog", false);
        // Bit 0x80 of cellFlag sets is_ugc_style. For example, cellFlag 0x81 gives true and 0x01
        // gives false.
        intent.putExtra("is_ugc_style", (related.cellFlag & 0x80) > 0);
        intent.putExtra("is_feed_related_video", true);
        intent.putExtra("detail_source", "click_feed_related");
        // The related cell is stored in holder.settings before the detail intent is created from
        // the extras.
        holder.settings.setCellRef(related);

        Intent detailIntent = ModuleContainer.get(DetailRouter.class).createDetailIntent(holder.mContext, intent.getExtras());
        // The detail page opens with request code 110 only from an Activity context. The click
        // event below is tracked either way.
        if (holder.mContext instanceof Activity) {
            ((Activity) holder.mContext).startActivityForResult(detailIntent, 110);
        }
        EventTracker.track(holder.mContext, "video_feed_related", "click_" + holder.cellRef.category, related.article.mGroupId, 0,
                EventParamsBuilder.put("position", "list"));

    }

    @Override
    public void onActionShow(int progress, boolean isOverlay) {
        // The action bar is shown only with an action helper and a cell that has an article.
        // isOverlay picks FEED_PLAY_OVER_EXPOSED, otherwise FEED_PLAYER_EXPOSED, and the playback
        // progress is passed through.
        if (holder.actionHelper2 != null && holder.cellRef != null && holder.cellRef.article != null) {
            long adId = holder.cellRef.adId;
            VideoActionDialog.DisplayMode mode = isOverlay ? VideoActionDialog.DisplayMode.FEED_PLAY_OVER_EXPOSED : VideoActionDialog.DisplayMode.FEED_PLAYER_EXPOSED;

            ArticleActionInfo actionInfo = new ArticleActionInfo(holder.mArticle, adId);
            holder.actionHelper2.show(actionInfo, mode, progress, holder.cellRef.category);
        }
    }

    @Override
    public void onShareClick(final String action) {
        if (holder.actionHelper2 != null && holder.cellRef != null && holder.cellRef.article != null) {
            long adId = holder.cellRef.adId;
            VideoActionDialog.DisplayMode mode = null;
            // share maps to FEED_PLAYER and more maps to FEED_PLAYER_MORE. Any other action leaves
            // mode null: the dialog still opens, but no click event is logged.
            if ("share".equals(action)) {
                mode = VideoActionDialog.DisplayMode.FEED_PLAYER;
            } else if ("more".equals(action)) {
                mode = VideoActionDialog.DisplayMode.FEED_PLAYER_MORE;
            }

            // Offline info is filled only when the holder has an article; otherwise an empty info
            // object is passed.
            OfflineVideoInfo info = new OfflineVideoInfo();
            if (holder.mArticle != null) {
                info.videoId = holder.mArticle.mVid;
                info.title = holder.mArticle.mTitle;
                info.time = holder.mArticle.mVideoDuration;
            }

            ArticleActionInfo actionInfo = new ArticleActionInfo(holder.mArticle, adId, info);

            holder.actionHelper2.showDialog(actionInfo, mode, holder.cellRef.category, holder.shareActionListener, holder.cellRef.category);
            // Empty strings are logged in place of a missing category, group id or item id.
            String label = "";
            if (holder.cellRef != null) {
                label = holder.cellRef.category;
            }
            String group_id = "";
            if (holder.mArticle != null) {
                group_id = String.valueOf(holder.mArticle.mGroupId);
            }

            String item_id = "";
            if (holder.mArticle != null) {
                item_id = String.valueOf(holder.mArticle.mItemId);
            }

            // More logs click_point_panel with section point_panel, and share logs
            // click_share_button with section player_share. Both mark fullscreen as fullscreen,
            // unlike PointPanelClickListener, which logs notfullscreen.
            if (VideoActionDialog.DisplayMode.FEED_PLAYER_MORE.equals(mode)) {
                JSONObject obj = EventParamsBuilder.put("category_name", label, "group_id", group_id, "item_id", item_id, "position", "list", "section", "point_panel", "fullscreen", "fullscreen");
                try {
                    // Without an article, log_pb is an empty string. A failure to add it is
                    // printed, and the event is still logged.
                    obj.put("log_pb", holder.mArticle != null ? holder.mArticle.mLogPassBack : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger2.logEvent("click_point_panel", obj);
            } else if (VideoActionDialog.DisplayMode.FEED_PLAYER.equals(mode)) {
                JSONObject obj = EventParamsBuilder.put("category_name", label, "group_id", group_id, "item_id", item_id, "position", "list", "section", "player_share", "fullscreen", "fullscreen");
                try {
                    obj.put("log_pb", holder.mArticle != null ? holder.mArticle.mLogPassBack : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLogger2.logEvent("click_share_button", obj);
            }

        }
    }
}
