/*
 * Builds and sends video-playback analytics events, taking most of its inputs from the
 * PlaybackState singleton and only a few from arguments. Each public report method reads the
 * current state, fills JSONObject params and hands them to EventTracker, EventLogger or AppLogger.
 * The private helpers reportPlayerEvent and reportPlaybackEvent route some event names to
 * EventLogger events and send the others to EventTracker under a tag. The public
 * reportFullscreenEvent does the same routing by tag. buildCategoryName, appendAutoSuffix and
 * addPlayTypeInfo read the controller state from getPlayerCallback and turn it into category
 * names, "_auto" suffixes and play_type info. The class has no fields, so every result depends on
 * the singleton's state at the moment of the call; a positive getLastPosition value is treated as
 * an ad id and also triggers embeded_ad events.
 */
package com.alvabex.feature.video.statistics;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.JsonUtils;
import com.alvabex.feature.video.core.state.PlaybackState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.HashTag;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.applog.EventLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.UrlUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.video.AutoPlayCoordinator;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.newmedia.util.DownloadUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用于封装统计打点相关的内容
 */
public class VideoStatisticsReporter {
    /**
     * Reports a video_play for a locally stored video. The string from getEventName is parsed as
     * JSON to read local_video_from_other, group_id and item_id, which default to false, 0 and 0
     * when absent. The feed_play tracker event is skipped for videos from another source. A
     * JSONException ends the method silently, so the logger event is then not sent at all.
     */
    public void reportVideoPlay(boolean isFromTab) {
        Article article = PlaybackState.getInstance().getArticle();
        try {
            JSONObject baseObj = EventParamsBuilder.parseJson(PlaybackState.getInstance().getEventName());
            boolean isFromOther = JsonUtils.optBoolean(baseObj, "local_video_from_other", false);
            long gid = JsonUtils.optLong(baseObj, "group_id", 0L);
            long itemId = JsonUtils.optLong(baseObj, "item_id", 0L);
            JSONObject extraJson = new JSONObject();
            extraJson.put("item_id", itemId);

            if (!isFromOther) {
                EventTracker.onEventWithExtra(BaseApplication.getInstance(), "video", "feed_play", gid, 0, extraJson);
            }
            JSONObject params = new JSONObject();
            params.put("item_id", itemId);
            params.put("position", "list");
            // One category string feeds both derived values: CategoryUtils turns it into
            // category_name and also into enter_from.
            String category = isFromOther ? "click_local_video" : "click_cache";
            // Falls back to an empty author_id when the article or its PGC user is missing.
            String pgcAuthorId = article != null && article.mPgcUser != null ? String.valueOf(article.mPgcUser.userId) : "";

            JSONObject finalParams = new JSONObject();
            EventParamsBuilder.mergeJson(finalParams, params);
            EventParamsBuilder.appendParams(finalParams, "group_id", String.valueOf(gid), "category_name",  CategoryUtils.getCategoryName(category),
                    "enter_from",  CategoryUtils.getEnterFrom(category), "is_from_tab", isFromTab ? "1" : "0",
                    "author_id", pgcAuthorId,
                    "article_type","video");
            // log_pb is added only when an article exists; the event is still sent without it.
            if (article != null) {
                EventParamsBuilder.putJson(finalParams, "log_pb", article.mLogPassBack);
            }
            EventLogger.onEvent("video_play", finalParams);
        } catch (JSONException e) {
        }
    }

    /**
     * Reports the start of playback in three steps. First comes the player event (feed_play or
     * detail_play, chosen by isPaused). Next, embeded_ad events are sent when the ad id is
     * positive. Last, and only when there is an article, a video_play or video_play_auto event is
     * sent to EventLogger.
     */
    public void reportPlayStart(boolean isFromTab) {
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        // reportPlayerEvent returns early when there is no article or the group id is not
        // positive, so this call may send nothing.
        reportPlayerEvent("video", isAutoPlay ? "feed_play" : "detail_play");
        if (adId > 0) {
            JSONObject extraJson = PlaybackState.getInstance().getLogExtraJson();
            IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
            // Control reaches this branch only when isAutoPlay is true, so the ternary here always
            // yields feed_auto_play. Example: the controller has autoPlay set but isPaused returns
            // false; the else branch runs and sends detail_play followed by click.
            if (playSource != null && playSource.autoPlay && isAutoPlay) {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", isAutoPlay ? "feed_auto_play" : "detail_play", adId,
                        0, extraJson);
            } else {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", isAutoPlay ? "feed_play" : "detail_play", adId,
                        0, extraJson);
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad",
                        "click", adId, 0, extraJson);
            }
            // The ad track URLs are sent only when an article is present.
            if (article != null) DownloadUtils.sendTrackUrls(article.mVideoAdTrackUrls, BaseApplication.getInstance());
        }

        JSONObject extraJson = null;
        // All the puts below share one try block, so a JSONException drops the keys that follow
        // it, but the event is still sent.
        String pos = isAutoPlay ? "list" : "detail";
        if (article != null) {
            extraJson = new JSONObject();
            try {
                extraJson.put("position", pos);
                extraJson.put("item_id", article.mItemId);
                extraJson.put("aggr_type", article.mAggrType);
                HashTag.addHashTagInfo(article, extraJson);
                addPlayTypeInfo(extraJson);
            } catch (JSONException e) {

            }

            String eventName = "video_play";
            // Example: when the controller is auto-continuing a related video, this yields
            // "click_stream_related_video"; see buildCategoryName.
            String category = buildCategoryName("click");

            // Example: "video_play" becomes "video_play_auto" when the controller has autoContinue
            // or slipAuto set.
            eventName = appendAutoSuffix(eventName);

            JSONObject finalParams = new JSONObject();
            EventParamsBuilder.mergeJson(finalParams, extraJson);
            EventParamsBuilder.appendParams(finalParams, "group_id", String.valueOf(article.mGroupId), "category_name", CategoryUtils.getCategoryName(category),
                    "enter_from", CategoryUtils.getEnterFrom(category), "is_from_tab", isFromTab ? "1" : "0",
                    "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId),
                    "article_type", "video");
            EventParamsBuilder.putJson(finalParams, "log_pb", article.mLogPassBack);
            EventLogger.onEvent(eventName, finalParams);
        }
    }

    /**
     * Works like reportPlayStart with less detail. The ad branch sends a single embeded_ad play
     * event, without the auto-play or click split. The video_play params also carry no play-type
     * info.
     */
    public void reportPlayStartBasic(boolean isFromTab) {
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        // The log extra JSON is read once here and used only by the ad event.
        JSONObject extraJson = PlaybackState.getInstance().getLogExtraJson();

        reportPlayerEvent("video", isAutoPlay ? "feed_play" : "detail_play");
        if (adId > 0) {
            AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad",
                    isAutoPlay ? "feed_play" : "detail_play", adId,
                    0, extraJson);
            if (article != null) DownloadUtils.sendTrackUrls(article.mVideoAdTrackUrls, BaseApplication.getInstance());
        }

        JSONObject extraJson2 = null;
        String pos = isAutoPlay ? "list" : "detail";
        if (article != null) {
            extraJson2 = new JSONObject();
            try {
                extraJson2.put("position", pos);
                extraJson2.put("item_id", article.mItemId);
                extraJson2.put("aggr_type", article.mAggrType);
                HashTag.addHashTagInfo(article, extraJson2);
            } catch (JSONException e) {

            }
            String category = buildCategoryName("click");
            String eventName = "video_play";
            eventName = appendAutoSuffix(eventName);

            JSONObject finalParams = new JSONObject();
            EventParamsBuilder.mergeJson(finalParams, extraJson2);
            EventParamsBuilder.appendParams(finalParams, "group_id", String.valueOf(article.mGroupId), "category_name", CategoryUtils.getCategoryName(category),
                    "enter_from", CategoryUtils.getEnterFrom(category), "is_from_tab", isFromTab ? "1" : "0",
                    "author_id", article.mPgcUser == null ? "" : String.valueOf(article.mPgcUser.userId),
                    "article_type", "video");
            if (article != null) {
                EventParamsBuilder.putJson(finalParams, "log_pb", article.mLogPassBack);
            }
            EventLogger.onEvent(eventName, finalParams);
        }
    }

    /**
     * Reports the end of playback. The caller supplies the duration, the done flag and the clarity
     * and danmaku counts; everything else is read from PlaybackState. Up to three events can
     * follow: an ad break when playback stopped early with an ad id, a local-video video_over when
     * isPlaying is true, and an article video_over when isPlaying is false. The last two cannot
     * both be sent.
     */
    public void reportPlayOver(long duration, boolean mStoppedPlayDone, int nativeDanmakuCount, long mClarityChangeTotalTime) {
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        boolean playing = PlaybackState.getInstance().isPlaying();
        String localEvent = PlaybackState.getInstance().getEventName();
        String logExtra = PlaybackState.getInstance().getLogExtra();
        long videoDuration = PlaybackState.getInstance().getDuration();
        long currentPosition = PlaybackState.getInstance().getPosition();
        int currentClarityNum = PlaybackState.getInstance().getDefinition();
        String clarity = PlaybackState.getInstance().getSourceUrl();

        String eventTag = "video_over";
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("duration", duration);
            // percent is 100 when playback finished; otherwise UrlUtils.getPercent derives it from
            // the video duration and the current position.
            extraJson.put("percent", mStoppedPlayDone ? 100 : UrlUtils.getPercent(
                    videoDuration, currentPosition));
            // A null or empty log extra is written as an empty string.
            extraJson.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);

            if (article != null && article.mVideoSubjectId > 0) {
                extraJson.put("video_subject_id", article.mVideoSubjectId);
            }
            // The catch covers any Exception, so a partly filled extraJson is still used by the
            // events below.
            addPlayTypeInfo(extraJson);
        } catch (Exception e) {
        }

        // Ad events are sent only when playback stopped before it was done. With an auto-play
        // controller the event is feed_auto_over in the feed and detail_break in detail; otherwise
        // it is feed_break or detail_break.
        if (!mStoppedPlayDone && adId > 0) {
            IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
            if (playSource != null && playSource.autoPlay) {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", isAutoPlay ?
                                "feed_auto_over" : "detail_break", adId,
                        0, extraJson);
            } else {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", isAutoPlay ? "feed_break" : "detail_break", adId,
                        0, extraJson);
            }
        }

        // This is the local-video branch. The event-name JSON is parsed as in reportVideoPlay, and
        // click_local_video or click_cache becomes the category from which reportGenericEvent
        // derives enter_from and category_name.
        if (playing && localEvent != null) {
            try {
                JSONObject baseObj = EventParamsBuilder.parseJson(localEvent);

                boolean isFromOther = JsonUtils.optBoolean(baseObj, "local_video_from_other", false);
                long gid = JsonUtils.optLong(baseObj, "group_id", 0L);
                long itemId = JsonUtils.optLong(baseObj, "item_id", 0L);

                JSONObject obj = new JSONObject();
                obj.put("item_id", itemId);
                obj.put("duration", duration);
                obj.put("percent",
                        mStoppedPlayDone ? 100 : UrlUtils.getPercent(videoDuration,
                                currentPosition));
                obj.put("article_type", "video");
                if (article != null && article.mPgcUser != null) {
                    obj.put("author_id", article.mPgcUser.userId);
                }

                // addClarityInfo reads isPlaying again and adds its fields only when it is false.
                // It was true when read above, so obj normally comes back unchanged.
                obj = addClarityInfo(obj, nativeDanmakuCount, currentClarityNum, clarity, mClarityChangeTotalTime);
                String eventName = isFromOther ? "click_local_video" : "click_cache";
                reportGenericEvent(eventTag, eventName, gid, 0, obj);
            } catch (Exception e) {

            }
        }

        // This is the article branch. It reuses extraJson from above (duration, percent, log_extra
        // and play type), adds position, ids and clarity info, and sends video_over or
        // video_over_auto.
        if (!mStoppedPlayDone && article != null) {
            if (!playing) {
                try {
                    extraJson.put("position", isAutoPlay ? "list" : "detail");
                    extraJson.put("item_id", article.mItemId);
                    extraJson.put("aggr_type", article.mAggrType);
                    extraJson.put("article_type", "video");
                    if (article != null && article.mPgcUser != null) {
                        extraJson.put("author_id", article.mPgcUser.userId);
                    }
                    if (article != null && article.mVideoSubjectId > 0) {
                        extraJson.put("video_subject_id", article.mVideoSubjectId);
                    }

                    extraJson = addClarityInfo(extraJson, nativeDanmakuCount, currentClarityNum, clarity, mClarityChangeTotalTime);
                    HashTag.addHashTagInfo(article, extraJson);
                } catch (JSONException e) {

                }
                String category = buildCategoryName("click");
                reportGenericEvent(appendAutoSuffix(eventTag), category, article.mGroupId, adId,
                        extraJson);
            }
        }
    }

    /**
     * On a replay start, sends the player play event. Otherwise sends a continue event with the
     * elapsed seconds and the percent, preceded by enter_foreground when the app came back to the
     * foreground. Ad events follow the same choice.
     */
    public void reportPlayContinue(boolean foreground, boolean replayStart, long pastTimeInSeconds) {
        long videoDuration = PlaybackState.getInstance().getDuration();
        long currentPosition = PlaybackState.getInstance().getPosition();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        long adId = PlaybackState.getInstance().getLastPosition();
        JSONObject extraJson = PlaybackState.getInstance().getLogExtraJson();
        if (replayStart) {
            reportPlayerEvent("video", isAutoPlay ? "feed_play" : "detail_play");
        } else {
            // Inside this branch replayStart is false, so percent always comes from getPercent.
            // The values are strings; for example, 12 seconds becomes "12".
            JSONObject obj = EventParamsBuilder.buildParams("duration", pastTimeInSeconds + "",
                    "percent",
                    String.valueOf(replayStart ? 100 : UrlUtils.getPercent(videoDuration, currentPosition)));
            if (foreground) {
                // enter_foreground carries only the duration. reportPlaybackEvent adds position
                // and the article ids, and because this name is neither a pause nor a continue,
                // the event goes to EventTracker.
                reportPlaybackEvent("video", "enter_foreground", EventParamsBuilder.buildParams("duration", pastTimeInSeconds + ""));
            }
            // reportPlaybackEvent maps feed_continue and detail_continue to the continue_video
            // logger event.
            reportPlaybackEvent("video", isAutoPlay ? "feed_continue" : "detail_continue", obj);
        }
        if (adId > 0) {
            if (replayStart) {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad",
                        isAutoPlay ? "feed_play" : "detail_play", adId,
                        0, extraJson);
            } else {
                AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad",
                        isAutoPlay ? "feed_continue" : "detail_continue", adId,
                        0, extraJson);
            }
        }
    }

    /**
     * Always reports a pause with the elapsed seconds and the percent, which is 100 on a replay
     * start. An enter_background event follows when stopOrPause is true.
     */
    public void reportPause(boolean replayStart, long pastTimeInSeconds, boolean stopOrPause) {
        long videoDuration = PlaybackState.getInstance().getDuration();
        long currentPosition = PlaybackState.getInstance().getPosition();
        JSONObject obj = EventParamsBuilder.buildParams("duration", pastTimeInSeconds + "",
                "percent", String.valueOf(replayStart ? 100 : UrlUtils.getPercent(videoDuration, currentPosition)));
        // reportPlaybackEvent maps this name to the pause_video logger event.
        reportPlaybackEvent("video",
                PlaybackState.getInstance().isPaused() ? "feed_pause" : "detail_pause", obj);
        if (stopOrPause) {
            reportPlaybackEvent("video",
                    "enter_background", EventParamsBuilder.buildParams("duration", pastTimeInSeconds + ""));
        }
    }

    /**
     * Reports a seek on the progress bar. The drag is signed: forward is positive and backward is
     * negative. Example: start 10000, stop 25000 gives drag_time 15000 and drag_pct
     * getPercent(15000, currentPosition); swapping the two gives -15000 and the negated percent.
     * The percent is taken against the current position, not the duration.
     */
    public void reportProgressDrag(long mWhereIsUserStopDrag, long mWhereIsUserStartDrag) {
        long currentPosition = PlaybackState.getInstance().getPosition();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();
        JSONObject obj = null;
        String event = null;
        String logExtra = PlaybackState.getInstance().getLogExtra();
        // Sends move_video_bar through reportPlayerEvent before the drag_bar tracker event.
        reportPlayerEvent("video", isAutoPlay ? "feed_move_bar" : "detail_move_bar");

        obj = new JSONObject();
        try {
            // A zero-length drag takes the else branch and produces drag_time 0.
            if (mWhereIsUserStopDrag - mWhereIsUserStartDrag > 0) {
                obj.put("drag_pct",
                        UrlUtils.getPercent(mWhereIsUserStopDrag - mWhereIsUserStartDrag, currentPosition));
                obj.put("drag_time", mWhereIsUserStopDrag - mWhereIsUserStartDrag);
            } else {
                obj.put("drag_pct",
                        -1 * UrlUtils.getPercent(mWhereIsUserStartDrag - mWhereIsUserStopDrag, currentPosition));
                obj.put("drag_time", -1 * (mWhereIsUserStartDrag - mWhereIsUserStopDrag));
            }

            obj.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
            obj.put("position", isAutoPlay ? "list" : "detail");
            if (article != null) {
                obj.put("item_id", article.mItemId);
            }
        } catch (JSONException e) {
        }
        event = "video_bar";
        // The group id is 0 when there is no article. Unlike the player event above, this event is
        // sent even without an article.
        EventTracker.onEventWithExtra(BaseApplication.getInstance(), "drag_bar", event, article != null ? article.mGroupId : 0,
                adId, obj);
    }

    /**
     * Reports an automatic clarity choice. select_type is written only when getSourceUrl returns a
     * non-empty value, and clarity_trigger is a fixed value. getWatchTime fills the value slot
     * that other calls fill with a group id.
     */
    public void reportClaritySelect() {
        JSONObject obj = new JSONObject();
        try {
            String selectType = PlaybackState.getInstance().getSourceUrl();
            if (!TextUtils.isEmpty(selectType)) {
                obj.put("select_type", selectType);
            }
            obj.put("clarity_trigger", "nt_crowd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.onEventWithExtra(BaseApplication.getInstance(), "video", "clarity_auto_select",
                PlaybackState.getInstance().getWatchTime(),  0, obj);
    }

    public void reportListContinue(boolean isAutoPlay) {
        String event = "list_continue";
        // Both continue reporters pick the category the same way and differ only in the event
        // name.
        String category = isAutoPlay ? "list_over" : "detail_over";
        EventTracker.onEvent(BaseApplication.getInstance(), category, event);
    }

    public void reportDetailContinue(boolean isAutoPlay) {
        String event = "detail_continue";
        String category = isAutoPlay ? "list_over" : "detail_over";
        EventTracker.onEvent(BaseApplication.getInstance(), category, event);
    }

    /**
     * Reports leaving fullscreen. The exit type is gravity_sensing when the orientation observer
     * triggered it and back_button otherwise. Nothing is sent without an article.
     */
    public void reportFullscreenExit(boolean isByObserver) {
        Article article = PlaybackState.getInstance().getArticle();
        if (article != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", article.mItemId);
                params.put("aggr_type", article.mAggrType);
            } catch (JSONException e) {

            }
            boolean isAutoPlay = PlaybackState.getInstance().isPaused();
            IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
            WeakReference<AutoPlayCoordinator> mCoordinatorCache = null;
            boolean mAutoContinue = false;
            if (playSource != null) {
                mAutoContinue = playSource.autoContinue;
                mCoordinatorCache = playSource.autoPlayRef;
            }
            // params is rebuilt from the auto-play coordinator, which is null when there is no
            // controller or the weak reference was cleared. addArticleInfo in
            // reportFullscreenEvent then adds item_id and aggr_type back.
            params = AutoPlayCoordinator.buildAutoPlayParams(mCoordinatorCache != null ? mCoordinatorCache.get() : null, mAutoContinue);
            if (isByObserver) {
                // The exit name is passed as eventTag, so reportFullscreenEvent sends
                // exit_fullscreen with exit_full_type set to the second argument.
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen_exit" : "detail_fullscreen_exit", "gravity_sensing", article.isPortrait(),
                        params);
            } else {
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen_exit" : "detail_fullscreen_exit", "back_button", article.isPortrait(),
                        params);
            }
        }
    }

    /**
     * Reports entering or leaving fullscreen, by click or by gravity sensing. An embeded_ad event
     * is added only on entry when an ad id exists. isPortrait falls back to false when there is no
     * article.
     */
    public void reportFullscreenToggle(boolean mInFullscreen, boolean isByObserver) {
        Article article = PlaybackState.getInstance().getArticle();
        boolean isAutoPlay = PlaybackState.getInstance().isPaused();
        long adId = PlaybackState.getInstance().getLastPosition();
        JSONObject extraJson = PlaybackState.getInstance().getLogExtraJson();
        boolean isPortrait = article != null && article.isPortrait();
        JSONObject params = null;
        boolean mAutoContinue = false;
        WeakReference<AutoPlayCoordinator> mCoordinatorCache = null;

        IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
        if (playSource != null) {
            mAutoContinue = playSource.autoContinue;
            mCoordinatorCache = playSource.autoPlayRef;
        }
        params = AutoPlayCoordinator.buildAutoPlayParams(mCoordinatorCache != null ? mCoordinatorCache.get() : null, mAutoContinue);

        if (mInFullscreen) {
            if (isByObserver) {
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen" : "detail_fullscreen",
                        "gravity_sensing", isPortrait, params);
            } else {
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen" : "detail_fullscreen",
                        "click", isPortrait, params);
            }
        } else {
            if (isByObserver) {
                // In detail mode this tag is detail_fullscreen_exit_gravity. It matches none of
                // reportFullscreenEvent's exit tags, so the event goes to EventTracker under that
                // tag.
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen_exit" : "detail_fullscreen_exit_gravity",
                        "gravity_sensing", isPortrait, params);
            } else {
                reportFullscreenEvent(isAutoPlay ? "feed_fullscreen_exit" : "detail_fullscreen_exit",
                        "click", isPortrait, params);
            }
        }
        if (mInFullscreen && adId > 0) {
            String event = isAutoPlay ? "feed_fullscreen" : "detail_fullscreen";
            AppLogger.onEvent(BaseApplication.getInstance(), "embeded_ad", event, adId,
                    0, extraJson);

        }
    }

    /**
     * Routes a player event by its name after a guard against a missing article, a non-positive
     * group id or empty strings. Any name containing "feed" maps to position list. Click-screen
     * names go to click_screen, move-bar names go to move_video_bar, and everything else goes to
     * EventTracker with only item_id and aggr_type. Example: feed_play goes to EventTracker under
     * tag "video".
     */
    private void reportPlayerEvent(String eventTag, String eventName) {
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();
        if (article == null || article.mGroupId <= 0 || TextUtils.isEmpty(eventTag) || TextUtils.isEmpty(eventName)) {
            return;
        }

        String position = eventName.contains("feed") ? "list" : "detail";
        JSONObject enterParams = EventParamsBuilder.buildParams("position", position,
                "item_id", String.valueOf(article.mItemId), "aggr_type", String.valueOf(article.mAggrType),
                "group_id", String.valueOf(article.mGroupId));
        if (StringUtils.equal(eventName, "feed_click_screen") || StringUtils.equal(eventName, "detail_click_screen")
                || StringUtils.equal(eventName, "feed_fullscreen_click_screen") || StringUtils.equal(eventName, "detail_fullscreen_click_screen")) {
            // Example: detail_fullscreen_click_screen is logged with fullscreen set to
            // "fullscreen"; its name has no "feed", so position is detail.
            EventLogger.onEvent("click_screen", EventParamsBuilder.appendParams(enterParams, new String[]{"fullscreen", eventName.contains("fullscreen")
                    ? "fullscreen" : "notfullscreen"}));
        } else if (StringUtils.equal(eventName, "feed_move_bar") || StringUtils.equal(eventName, "detail_move_bar")) {
            EventLogger.onEvent("move_video_bar", enterParams);
        } else {
            EventTracker.onEventWithExtra(BaseApplication.getInstance(), eventTag, eventName, article.mGroupId,
                    adId, addArticleInfo(article, null));
        }
    }

    /**
     * Like reportPlayerEvent, but it appends position and the ids on top of the caller's params
     * and maps pause and continue names to pause_video and continue_video. Unlike
     * reportPlayerEvent, the guard does not check eventTag.
     */
    private void reportPlaybackEvent(String eventTag, String eventName,
                                     JSONObject extraJson) {
        Article article = PlaybackState.getInstance().getArticle();
        if (article == null || article.mGroupId <= 0 || TextUtils.isEmpty(eventName)) {
            return;
        }

        long adId = PlaybackState.getInstance().getLastPosition();
        String position = eventName.contains("feed") ? "list" : "detail";
        JSONObject enterParams = EventParamsBuilder.appendParams(extraJson, "position", position,
                "item_id", String.valueOf(article.mItemId), "aggr_type", String.valueOf(article.mAggrType),
                "group_id", String.valueOf(article.mGroupId));
        if (StringUtils.equal(eventName, "feed_pause") || StringUtils.equal(eventName, "detail_pause")) {
            EventLogger.onEvent("pause_video", enterParams);
        } else if (StringUtils.equal(eventName, "feed_continue") || StringUtils.equal(eventName, "detail_continue")) {
            EventLogger.onEvent("continue_video", enterParams);
        } else {
            EventTracker.onEventWithExtra(BaseApplication.getInstance(), eventTag, eventName, article.mGroupId, adId,
                    addArticleInfo(article, extraJson));
        }
    }

    /**
     * Routes fullscreen events by tag rather than by name. The eventName argument becomes
     * enter_full_type or exit_full_type. The params always carry item_id, aggr_type and
     * fullscreen_type, which is portrait or landscape.
     */
    public void reportFullscreenEvent(String eventTag, String eventName,
                                      boolean isPortrait, JSONObject extraJson) {
        Article article = PlaybackState.getInstance().getArticle();
        long adId = PlaybackState.getInstance().getLastPosition();

        if (article == null || article.mGroupId <= 0 || TextUtils.isEmpty(eventTag) || TextUtils.isEmpty(eventName)) {
            return;
        }
        JSONObject params = addArticleInfo(article, extraJson);
        try {
            params.put("fullscreen_type", isPortrait ? "portrait" : "landscape");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StringUtils.equal(eventTag, "feed_fullscreen") || StringUtils.equal(eventTag, "detail_fullscreen")) {
            EventLogger.onEvent("enter_fullscreen", EventParamsBuilder.appendParams(params, "enter_full_type", eventName, "position", eventTag.contains("feed") ? "list" : "detail",
                    "item_id", String.valueOf(article.mItemId), "aggr_type", String.valueOf(article.mAggrType),
                    "group_id", String.valueOf(article.mGroupId)));
        } else if (StringUtils.equal(eventTag, "feed_fullscreen_exit") || StringUtils.equal(eventTag, "detail_fullscreen_exit")) {
            EventLogger.onEvent("exit_fullscreen", EventParamsBuilder.appendParams(params, "exit_full_type", eventName, "position", eventTag.contains("feed") ? "list" : "detail",
                    "item_id", String.valueOf(article.mItemId), "aggr_type", String.valueOf(article.mAggrType),
                    "group_id", String.valueOf(article.mGroupId)));
        } else {
            EventTracker.onEventWithExtra(BaseApplication.getInstance(), eventTag, eventName, article.mGroupId, adId,
                    params);
        }
    }

    /**
     * Never returns null, because a null input becomes "". Example: "video_over" becomes
     * "video_over_auto" when the controller has autoContinue or slipAuto set.
     */
    private String appendAutoSuffix(String eventTag) {
        if (eventTag == null) {
            eventTag = "";
        }
        IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
        boolean mAutoContinue = playSource != null && (playSource.autoContinue || playSource.slipAuto);
        if (mAutoContinue) {
            eventTag += "_auto";
        }
        return eventTag;
    }

    /**
     * slipAuto takes priority: it adds play_type slip_auto. Only when it is not set does an
     * auto-continuing controller with a coordinator reference get auto-number params. The result
     * may be a new object, so callers that need it must use the return value.
     */
    private JSONObject addPlayTypeInfo(JSONObject obj) {
        IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
        if (playSource != null && playSource.slipAuto) {
            obj = EventParamsBuilder.appendParams(obj, new String[]{"play_type", "slip_auto"});
        } else if (playSource != null && playSource.autoContinue && playSource.autoPlayRef != null) {
            obj = AutoPlayCoordinator.addAutoNumParams(playSource.autoPlayRef.get(), obj);
        }
        return obj;
    }

    /**
     * Checks the cases in order. An auto-continuing related video gives category +
     * "_stream_related_video". Otherwise the stored category name is used, unless isPaused is true
     * or the name is empty. In that case a playing local video gives click_local_video or
     * click_cache, and anything else gives category + "_" + title, or just category when the title
     * is empty. Example: "click" with title "hot" gives "click_hot".
     */
    private String buildCategoryName(String category) {
        String categoryName;
        IXGVideoController.ControllerState playSource = PlaybackState.getInstance().getPlayerCallback();
        boolean mRelated = playSource != null && (playSource.autoContinue && playSource.relatedVideo);
        if (mRelated) {
            categoryName = category + "_stream_related_video";
        } else {
            boolean isAutoPlay = PlaybackState.getInstance().isPaused();
            categoryName = PlaybackState.getInstance().getCategoryName();
            String title = PlaybackState.getInstance().getTitle();
            String localEvent = PlaybackState.getInstance().getEventName();
            // isPaused replaces even a non-empty stored category name.
            if (isAutoPlay || StringUtils.isEmpty(categoryName)) {
                if (PlaybackState.getInstance().isPlaying()) {
                    boolean isFromOther = JsonUtils.optBoolean(
                            EventParamsBuilder.parseJson(localEvent), "local_video_from_other", false);
                    if (isFromOther) {
                        categoryName = "click_local_video";
                    } else {
                        categoryName = "click_cache";
                    }
                } else {
                    categoryName = !StringUtils.isEmpty(title) ? category + "_" + title : category;
                }
            }
        }
        return categoryName;
    }

    /**
     * Creates the object when data is null and returns the same or new object with item_id and
     * aggr_type. Any Throwable from the puts is swallowed.
     */
    private static JSONObject addArticleInfo(Article article, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        if (article != null) {
            try {
                data.put("item_id", article.mItemId);
                data.put("aggr_type", article.mAggrType);
            } catch (Throwable t) {
            }
        }
        return data;
    }

    /**
     * Sends tag to EventLogger with obj merged into a fresh object, plus enter_from, category_name
     * and group_id derived from the category and articleId, and log_pb when there is an article.
     * An empty category sends nothing, and any Exception is swallowed.
     */
    private void reportGenericEvent(String tag, String category, long articleId, long adId,
                                    JSONObject obj) {
        if (TextUtils.isEmpty(category)) {
            return;
        }

        Article article = PlaybackState.getInstance().getArticle();
        try {
            JSONObject rl = new JSONObject();
            EventParamsBuilder.mergeJson(rl, obj);
            EventParamsBuilder.appendParams(rl,  "enter_from", CategoryUtils.getEnterFrom(category), "category_name",
                    CategoryUtils.getCategoryName(category), "group_id", String.valueOf(articleId));
            if(article != null){
                EventParamsBuilder.putJson(rl, "log_pb", article.mLogPassBack);

            }
            EventLogger.onEvent(tag, rl);
        } catch (Exception e) {
        }
    }

    /**
     * Adds clarity and danmaku fields only when isPlaying is false; otherwise it returns extraJson
     * as given, which may be null. A null input becomes a new object in the not-playing case, so
     * callers reassign the result. clarity_choose is AUTO under auto clarity; otherwise preferred
     * clarity 0 maps to 720p, 1 to 480p, and any other value to 360p.
     */
    private JSONObject addClarityInfo(JSONObject extraJson, int nativeDanmakuCount,
                                      int currentClarityNum, String clarity, long mClarityChangeTotalTime) {
        if (!PlaybackState.getInstance().isPlaying()) {
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            try {
                extraJson.put("danmaku_play_count", nativeDanmakuCount);
                extraJson.put("clarity_num", currentClarityNum);
                if (VideoClarityUtils.isAutoClarity()) {
                    extraJson.put("clarity_choose", "AUTO");
                } else {
                    String clarity_choose;
                    switch (VideoClarityUtils.getPreferredClarity()) {
                        case 0:
                            clarity_choose = "720p";
                            break;
                        case 1:
                            clarity_choose = "480p";
                            break;
                        default:
                            clarity_choose = "360p";
                            break;
                    }
                    extraJson.put("clarity_choose", clarity_choose);
                }
                extraJson.put("clarity_actual", clarity);
                extraJson.put("clarity_change_time", mClarityChangeTotalTime);
            } catch (JSONException e) {

            }
        }
        return extraJson;
    }
}
