/*
 * Turns video player actions into analytics events for one bound article. bindVideo must run
 * first: it stores the category, article, extValue and adId that the send methods read. Until an
 * article with a positive group id is bound, every send method except sendGestureEvent returns
 * without logging. Known action names become named AppLogger2 events carrying position, item,
 * aggregation and group ids. Any other name falls through to EventTracker.onEvent with the bound
 * extValue.
 */
package com.alvabex.feature.video.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VideoEventReporter2 {
    private Context context;
    private Article article;
    private String category;
    /**
     * Passed as the value argument of every EventTracker.onEvent call.
     */
    private long extValue;
    private long adId;

    public VideoEventReporter2(Context context) {
        this.context = context;
    }

    /**
     * Replaces all four bound values at once, and later sends use whatever was bound last.
     */
    public void bindVideo(String category, Article article, long extValue, long adId) {
        this.category = category;
        this.article = article;
        this.extValue = extValue;
        this.adId = adId;
    }

    /**
     * Uses the bound category as the category and tag as the action, so the call gets
     * sendClickEvent's checks and mapping.
     */
    public void sendEvent(String tag) {
        sendClickEvent(category, tag);
    }

    /**
     * Logs tag even when no article is bound; the ids are only added when one is.
     */
    public void sendGestureEvent(String tag) {
        JSONObject logPbJson = new JSONObject();

        if (null != article) {
            EventParamsBuilder.append(logPbJson, "item_id", String.valueOf(article.mItemId),
                    "aggr_type", String.valueOf(article.mGroupType),
                    "group_id", String.valueOf(article.mGroupId));
        }

        AppLogger2.logEvent(tag, logPbJson);
    }

    /**
     * Here category holds the action name and shadows the field. The fallback branch passes the
     * bound field as the category and this parameter as the label.
     */
    public void sendEvent(String category, JSONObject extJson) {
        if (null == article || article.mGroupId <= 0 || TextUtils.isEmpty(category))
            return;

        // Any name containing "feed" counts as list position. For example, "feed_pause" gives
        // "list" and is logged as "pause_video", while "detail_continue" gives "detail" and is
        // logged as "continue_video".
        String position = category.contains("feed") ? "list" : "detail";
        JSONObject params = EventParamsBuilder.append(extJson,
                "position", position,
                "item_id", String.valueOf(article.mItemId),
                "aggr_type", String.valueOf(article.mAggrType),
                "group_id", String.valueOf(article.mGroupId));

        if (StringUtils.equal(category, "feed_pause")
                || StringUtils.equal(category, "detail_pause")) {
            AppLogger2.logEvent("pause_video", params);
        } else if (StringUtils.equal(category, "feed_continue")
                || StringUtils.equal(category, "detail_continue")) {
            AppLogger2.logEvent("continue_video", params);
        } else {
            EventTracker.onEvent(context, this.category, category, article.mGroupId, extValue,
                    appendArticleInfo(article, extJson));
        }
    }

    /**
     * Enter and exit names become enter_fullscreen or exit_fullscreen, with extend as the enter or
     * exit type. Other names go to EventTracker with extend as the label.
     */
    public void sendFullScreenEvent(String category, String extend, boolean landscape, JSONObject extJson) {
        if (null == article || article.mGroupId <= 0 || TextUtils.isEmpty(category)
                || TextUtils.isEmpty(extend))
            return;

        // When extJson is given, this is the caller's own object, so the fields put below land in
        // it.
        JSONObject params = appendArticleInfo(article, extJson);
        try {
            // If this put fails, the stack trace is printed and the event is still sent without
            // the type.
            params.put("fullscreen_type", landscape ? "portrait" : "landscape");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StringUtils.equal(category, "feed_fullscreen")
                || StringUtils.equal(category, "detail_fullscreen")) {
            String position = category.contains("feed") ? "list" : "detail";
            AppLogger2.logEvent("enter_fullscreen", EventParamsBuilder.append(params,
                    "enter_full_type", extend,
                    "position", position,
                    "item_id", String.valueOf(article.mItemId),
                    "aggr_type", String.valueOf(article.mAggrType),
                    "group_id", String.valueOf(article.mGroupId)));
        } else if (StringUtils.equal(category, "feed_fullscreen_exit")
                || StringUtils.equal(category, "detail_fullscreen_exit")) {
            String position = category.contains("feed") ? "list" : "detail";
            AppLogger2.logEvent("exit_fullscreen", EventParamsBuilder.append(params,
                    "exit_full_type", extend,
                    "position", position,
                    "item_id", String.valueOf(article.mItemId),
                    "aggr_type", String.valueOf(article.mAggrType),
                    "group_id", String.valueOf(article.mGroupId)));
        } else {
            EventTracker.onEvent(context, category, extend, article.mGroupId, extValue, params);
        }
    }

    /**
     * Both category and extend must be non-empty; extend names the action and picks the branch.
     */
    public void sendClickEvent(String category, String extend) {
        if (null == article || article.mGroupId <= 0 || TextUtils.isEmpty(category)
                || TextUtils.isEmpty(extend))
            return;

        // Position comes from extend here, not from category. For example,
        // "detail_fullscreen_click_screen" gives position "detail" and fullscreen "fullscreen",
        // and is logged as "click_screen".
        String position = extend.contains("feed") ? "list" : "detail";
        JSONObject params = EventParamsBuilder.build("position", position,
                "item_id", String.valueOf(article.mItemId),
                "aggr_type", String.valueOf(article.mAggrType),
                "group_id", String.valueOf(article.mGroupId));

        if (StringUtils.equal(extend, "feed_click_screen")
                || StringUtils.equal(extend, "detail_click_screen")
                || StringUtils.equal(extend, "feed_fullscreen_click_screen")
                || StringUtils.equal(extend, "detail_fullscreen_click_screen")) {
            AppLogger2.logEvent("click_screen", EventParamsBuilder.append(params,
                    "fullscreen", extend.contains("fullscreen") ? "fullscreen" : "notfullscreen"));
        } else if (StringUtils.equal(extend, "feed_move_bar")
                || StringUtils.equal(extend, "detail_move_bar")) {
            AppLogger2.logEvent("move_video_bar", params);
        } else {
            // The fallback gets only item_id and aggr_type, not the position built above.
            EventTracker.onEvent(context, category, extend, article.mGroupId, extValue,
                    appendArticleInfo(article, null));
        }
    }

    /**
     * Returns extJson itself, or a new object when it is null, with item_id and aggr_type added
     * from the article. Any failure while adding is swallowed, so the event still goes out.
     */
    private static JSONObject appendArticleInfo(Article article,
                                                JSONObject extJson) {
        if (extJson == null) {
            extJson = new JSONObject();
        }
        if (article != null) {
            try {
                extJson.put("item_id", article.mItemId);
                extJson.put("aggr_type", article.mAggrType);
            } catch (Throwable ignored) {
            }
        }
        return extJson;
    }
}
