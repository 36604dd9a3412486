/*
 * Receives player callbacks for a feed video card and turns them into holder actions and analytics
 * events. A replay logs replay and video_play events for the article that is playing. A
 * related-video tap opens the detail screen for the tapped cell. Share and action taps open
 * dialogs or share targets through the holder's action helper. All state comes from the shared
 * FeedVideoViewHolder, so each callback reads the holder's current article and cell at the moment
 * it fires.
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

class FeedVideoListener implements IXGVideoController.PlayOverListener {
    final FeedVideoViewHolder holder;
    FeedVideoListener(FeedVideoViewHolder viewHolder) {
        holder = viewHolder;
    }

    /**
     * Nothing is done when playback ends.
     */
    @Override
    public void onPlayOver() {
    }

    /**
     * Needs a video host, a controller and an article. Without network it only shows a toast and
     * logs nothing.
     */
    @Override
    public void onReplay() {
        if (holder.mVideoHost!=null && holder.mVideoHost.getVideoController()!=null && holder.mArticle!=null) {
            if (!LoginHelper.isNetworkAvailable()) {
                UIUtils.displayToast(holder.mContext, 0, R.string.network_unavailable);
            } else {
                // Starts from the holder's article but switches to the controller's playing
                // article while a video is playing, which may not be this card's article.
                Article article = holder.mArticle;
                IXGVideoController controller = holder.mVideoHost.getVideoController();
                if(controller!=null) {
                    if(FeedStyleUtils.isVideoPlaying(holder.mContext) && controller!=null)
                        article = controller.getPlayingArticle();
                    // getPlayingArticle can return null, and then no event is sent.
                    if(article!=null) {
                        JSONObject extra = new JSONObject();
                        try {
                            // The hashtag name is added only when the article has a valid hashtag.
                            // A put failure only prints the stack trace, leaving extra partly
                            // filled.
                            extra.put("position", "list_video_over");
                            if(article.hashTag!=null && article.hashTag.isValid())
                                extra.put("hashtag", article.hashTag.name);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        // The label is 'click_' plus the controller's category, e.g.
                        // 'click_video'. The CategoryUtils calls below derive category_name and
                        // enter_from from this same label.
                        String label = "click_"+controller.getCategory();
                        // The replay event is sent only when no video is playing, while video_play
                        // below is sent in both cases.
                        if(!FeedStyleUtils.isVideoPlaying(holder.mContext))
                            EventTracker.onEvent(holder.mContext, "replay", label, article.mGroupId, 0L, extra);
                        // params copies extra first, so video_play carries position and any
                        // hashtag along with the item fields. author_id is empty when the article
                        // has no PGC user.
                        JSONObject params = new JSONObject();
                        EventParamsBuilder.putAll(params, extra);
                        EventParamsBuilder.appendParams(params, "item_id", String.valueOf(article.mItemId), "group_id", String.valueOf(article.mGroupId), "category_name", CategoryUtils.getCategoryName(label), "enter_from", CategoryUtils.getEnterFrom(label), "is_from_tab", holder.isInTabFollow() ? "1" : "0", "aggr_type", String.valueOf(article.mAggrType), "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId), "article_type", "video");
                        // log_pb is appended in a separate call after the other fields.
                        EventParamsBuilder.appendParams(params, "log_pb", article.mLogPassBack);
                        AppLogger2.onEvent("video_play", params);
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for a related-video cell stored as the tapped view's tag. Views
     * without a CellRef tag, and cells without an article, are ignored.
     */
    @Override
    public void onRelatedVideoClick(View view) {
        if (view != null && view.getTag() instanceof CellRef) {
            CellRef cellRef = (CellRef) view.getTag();
            if (cellRef.article != null) {
                Intent intent = new Intent();
                intent.putExtra("list_type",  1);
                // The category comes from this holder's cell, not the tapped one, so mCellRef must
                // be non-null here because it is read without a check.
                intent.putExtra("category", holder.mCellRef.category);
                intent.putExtra("view_comments", false);
                intent.putExtra("is_jump_comment", false);
                intent.putExtra("show_write_comment_dialog", false);
                // Bit 0x80 of cellFlag selects the UGC style, e.g. cellFlag 0x81 gives true and
                // 0x01 gives false.
                intent.putExtra("is_ugc_style", (cellRef.cellFlag & 0x80) > 0);
                intent.putExtra("is_feed_related_video", true);
                intent.putExtra("detail_source", "click_feed_related");
                // The tapped cell is stored in the app config before the detail intent is created.
                holder.mAppConfig.setCellRef(cellRef);
                // The local intent only serves to collect the extras passed to the router.
                Intent detailIntent = ModuleContainer.getModule(DetailRouter.class).createDetailIntent(holder.mContext, intent.getExtras());
                // Only an Activity context can start the detail screen, with request code 110.
                // Otherwise nothing is started, but the event below is still logged.
                if(holder.mContext instanceof Activity)
                    ((Activity)holder.mContext).startActivityForResult(detailIntent, 110);
                EventTracker.onEvent(holder.mContext, "video_feed_related", "click_"+holder.mCellRef.category, cellRef.article.mGroupId, 0L, EventParamsBuilder.build("position", "list"));
            }
        }
    }

    /**
     * Shares straight to a platform without the dialog. playOver selects the play-over display
     * mode instead of the in-player one.
     */
    @Override
    public void onShareItemClick(int shareType, boolean playOver) {
        if(holder.mActionHelper!=null && holder.mCellRef!=null && holder.mCellRef.article!=null) {
            long adId = holder.mCellRef.adId;
            VideoActionDialog.DisplayMode displayMode;
            if(playOver)
                displayMode = VideoActionDialog.DisplayMode.FEED_PLAY_OVER_EXPOSED;
            else
                displayMode = VideoActionDialog.DisplayMode.FEED_PLAYER_EXPOSED;
            holder.mActionHelper.shareToPlatform(new ArticleActionInfo(holder.mArticle, adId), displayMode, shareType, holder.mCellRef.category);
        }
    }

    /**
     * Opens the player's share or more dialog and logs the matching event. The action helper, the
     * cell and the cell's article are all required.
     */
    @Override
    public void onActionClick(String action) {
        if(holder.mActionHelper == null || holder.mCellRef == null || holder.mCellRef.article == null)
            return;
        long adId = holder.mCellRef.adId;
        // Any action other than share or more leaves the mode null. The dialog is still shown with
        // that null mode, and no event is logged.
        VideoActionDialog.DisplayMode displayMode = null;
        if("share".equals(action))
            displayMode = VideoActionDialog.DisplayMode.FEED_PLAYER;
        else
        if("more".equals(action))
            displayMode = VideoActionDialog.DisplayMode.FEED_PLAYER_MORE;
        // Video id, title and duration are filled in only when the holder has an article;
        // otherwise the info keeps its defaults.
        OfflineVideoInfo offlineVideoInfo = new OfflineVideoInfo();
        if(holder.mArticle!=null) {
            offlineVideoInfo.videoId = holder.mArticle.mVid;
            offlineVideoInfo.title = holder.mArticle.mTitle;
            offlineVideoInfo.time = holder.mArticle.mVideoDuration;
        }
        holder.mActionHelper.showDialog(new ArticleActionInfo(holder.mArticle, adId, offlineVideoInfo), displayMode, holder.mCellRef.category, holder.mActionCallback, holder.mCellRef.category);
        // The fallbacks below turn missing values into empty strings. The cell cannot be null here
        // because of the early return, so only the article checks can change a value.
        String category;
        if(holder.mCellRef!=null)
            category = holder.mCellRef.category;
        else
            category = "";
        String groupId;
        if(holder.mArticle!=null)
            groupId = String.valueOf(holder.mArticle.mGroupId);
        else
            groupId = "";
        String itemId;
        if(holder.mArticle!=null)
            itemId = String.valueOf(holder.mArticle.mItemId);
        else
            itemId = "";
        // The more panel logs click_point_panel and the share mode logs click_share_button, both
        // with section values that mark the player and fullscreen set to fullscreen.
        if(VideoActionDialog.DisplayMode.FEED_PLAYER_MORE.equals(displayMode)) {
            JSONObject params = EventParamsBuilder.build("category_name", category, "group_id", groupId, "item_id", itemId, "position", "list", "section", "point_panel", "fullscreen", "fullscreen");
            try {
                // A failed put only prints the stack trace; the event is still sent without
                // log_pb.
                params.put("log_pb", holder.mArticle != null ? holder.mArticle.mLogPassBack : "");
            } catch(Exception e) {
                e.printStackTrace();
            }
            AppLogger2.onEvent("click_point_panel", params);
        } else
        if(VideoActionDialog.DisplayMode.FEED_PLAYER.equals(displayMode)) {
            JSONObject params = EventParamsBuilder.build("category_name", category, "group_id", groupId, "item_id", itemId, "position", "list", "section", "player_share", "fullscreen", "fullscreen");
            try {
                params.put("log_pb", holder.mArticle != null ? holder.mArticle.mLogPassBack : "");
            } catch(Exception e) {
                e.printStackTrace();
            }
            AppLogger2.onEvent("click_share_button", params);
        }
    }
}
