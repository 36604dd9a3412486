/*
 * Builds JSON parameters for detail-page analytics events and sends each through
 * AppLogger2.onEvent. Most senders start from buildBaseLog, which copies the item's ids, group
 * source, log_pb and the static category, then add their own fields. Most senders return early on
 * a null context, an empty label or a missing required string, while a few send unconditionally. A
 * failed put skips the rest of that block but the event is still sent, except in
 * sendCategoryRefresh. The static category and mainTabEnabled are read at send time.
 */
package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.littlevideo.detail.entity.LogPb;
import com.alvabex.feature.littlevideo.detail.entity.Media;
import com.alvabex.feature.littlevideo.detail.entity.UrlInfo;
import com.alvabex.feature.littlevideo.detail.share.ShareInfo;
import com.ss.android.article.base.utils.CategoryUtils;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DetailEventTracker {

    @SuppressWarnings("unused")
    private static final String TAG = DetailEventTracker.class.getSimpleName();

    /**
     * 分类名，日志中作为 category_name
     */
    public static String category = "";

    /**
     * 为 true 时 list_entrance 记为 main_tab
     */
    public static boolean mainTabEnabled = true;

    /**
     * 归一处理几个参数 公用日志
     */
    private static JSONObject buildBaseLog(Media media, long groupId, JSONObject paramJson) {
        // A given paramJson is filled in place and returned; otherwise a fresh object is used, so
        // the result is never null.
        JSONObject json = (paramJson == null) ? new JSONObject() : paramJson;
        // Without media or its log info, nothing is added and the object comes back unchanged;
        // group_id and item_id come from media, not from the groupId argument.
        if (media != null && media.getLogInfo() != null) {
            try {
                // enter_from is derived by CategoryUtils from whatever category was last assigned.
                json.put("enter_from", CategoryUtils.getEnterFrom(category));
                json.put("category_name", category);

                json.put("group_id", media.getGroupID());
                json.put("item_id", media.getId());
                json.put("group_source", media.getGroupSource());
                json.put("log_pb", media.getLogPbJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    public static void sendDetailEvent(final Context context, final long itemId, final String label,
                                       final boolean isStreamVideo, final Media media) {
        // There is no context or label guard here: the event carries only the base fields, and the
        // object is empty when media is null.
        JSONObject paramsJson = buildBaseLog(media, itemId, null);
        AppLogger2.onEvent(label, paramsJson);
    }


    public static void sendCategoryRefresh(final Context context, final long id, final String categoryName, final String refreshType) {
        if (null == context) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("category_name", categoryName);
            json.put("refresh_type", refreshType);
            // list_entrance is "main_tab" while mainTabEnabled holds, else an empty string;
            // concern_id and refer are always sent empty.
            json.put("list_entrance", mainTabEnabled ? "main_tab" : "");
            json.put("concern_id", "");
            json.put("refer", "");
            // Because the send sits inside the try, a failed put drops the whole event.
            AppLogger2.onEvent("category_refresh", json);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }


    public static void sendDetailBack(final Context context, final long itemId, final String backType,
                                      final Media media) {
        // An empty back type or a missing context sends nothing.
        if (TextUtils.isEmpty(backType) || context == null) {
            return;
        }

        // Passing null makes buildBaseLog start a fresh object.
        final JSONObject involve = null;
        final JSONObject params = buildBaseLog(media, itemId, involve);

        try {
            params.put("back_type", backType);
        } catch (final Throwable whoCares) {
        }

        AppLogger2.onEvent("detail_back", params);
    }

    public static void sendClickShare(final Context context, final long itemId, final Media media) {
        if (null == context) {
            return;
        }
        final JSONObject involve = null;
        final JSONObject params = buildBaseLog(media, itemId, involve);
        try {
            // These are fixed values for the bottom-bar share button; put failures are swallowed
            // and the event still goes out.
            params.put("position", "detail");
            params.put("section", "detail_bottom_bar");
            params.put("fullscreen", "fullscreen");
        } catch (final JSONException whoCares) {
        }

        AppLogger2.onEvent("click_share_button", params);
    }

    public static void sendSharePlatform(final Context context, final long itemId, final ShareInfo shareParams) {
        if (null == context) {
            return;
        }
        // Fields here come from the ShareInfo rather than buildBaseLog, so the static category is
        // not consulted.
        final JSONObject params = new JSONObject();
        // With null shareParams, an empty object is still logged.
        if (shareParams != null) {
            try {
                // log_pb carries only impr_id, and is an empty object when the ShareInfo has no
                // LogPb.
                JSONObject logpb = new JSONObject();
                LogPb logPb = shareParams.logPb;
                if (logPb != null) {
                    logpb.put("impr_id", logPb.impr_id);
                }
                params.put("log_pb", logpb);
                params.put("enter_from", shareParams.enterFrom);
                params.put("category_name", shareParams.categoryName);
                params.put("group_id", shareParams.groupId);
                params.put("group_source", shareParams.groupSource);
                params.put("item_id", shareParams.itemId);
                params.put("position", shareParams.position);
                params.put("share_platform", shareParams.sharePlatform);
                params.put("section", shareParams.section);
                params.put("icon_seat", shareParams.iconSeat);
                params.put("author_id", shareParams.authorId);
                params.put("article_type", shareParams.articleType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger2.onEvent("rt_share_to_platform", params);
    }

    public static void sendEnterEvent(final Context context, final long groupId, final String label,
                                      final Media media) {
        // Requires a context and a non-empty label; adds position and a fixed click enter_type to
        // the base fields.
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            json.put("position", "detail");
            json.put("enter_type", "click");
        } catch (Throwable throwable) {
            // Ignore
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendCommentEvent(final Context context, final long groupId, final String label,
                                        final String commentId,
                                        final Media media) {
        // The comment id is also required; an empty one sends nothing.
        if (context == null || StringUtils.isEmpty(label) || StringUtils.isEmpty(commentId)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            json.put("position", "detail");
            json.put("comment_id", commentId);
        } catch (Throwable throwable) {
            // Ignore
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendToUserEvent(final Context context, final long groupId, final String label,
                                       final Media media) {
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            // to_user_id is added only when the media has an author; from_page is sent regardless.
            if (media != null && media.getAuthor() != null) {
                json.put("to_user_id", media.getAuthor().getId());
            }
            json.put("from_page", "detail_short_video");
        } catch (Throwable throwable) {
            // Ignore
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendPositionEvent(final Context context, final long groupId, final String label,
                                         final Media media) {
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            json.put("position", "detail");
        } catch (JSONException e) {
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendFollowEvent(final Context context, final long groupId, final String label,
                                       final Media media) {
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        // Builds its own object with fixed enter_from and category_name instead of using
        // buildBaseLog and the static category.
        JSONObject json = new JSONObject();

        if (media != null) {
            try {
                UrlInfo urlInfo = media.getLogInfo();
                // Media without log info yields an empty event that is still sent.
                if (urlInfo != null) {
                    json.put("enter_from", "click_category");
                    json.put("category_name", "hotsoon_video");
                    // A group id of 0 falls back to the media id: group id 0 with media id 42
                    // gives group_id 42.
                    json.put("group_id", urlInfo.getGroupID() == 0 ? urlInfo.getMediaID() : urlInfo.getGroupID());
                    // A zero user id falls back to the author's id, and then to 0 when there is no
                    // author.
                    json.put("to_user_id",
                            urlInfo.getUserID() == 0 ? (media.getAuthor() == null ? 0 : media.getAuthor().getId()) : urlInfo.getUserID());
                    json.put("group_source", urlInfo.getGroupSource());
                    json.put("item_id", urlInfo.getMediaID());
                    JSONObject logPbJson = new JSONObject();
                    // log_pb is rebuilt from getLog_pb with only impr_id, whereas the base log
                    // uses getLogPbJson.
                    LogPb logPb = media.getLog_pb();
                    if (logPb != null) {
                        logPbJson.put("impr_id", logPb.impr_id);
                    }
                    json.put("log_pb", logPbJson);
                    json.put("position", "detail");
                    json.put("section", "button");
                    json.put("follow_type", "from_group");
                }
            } catch (Throwable throwable) {
                // Ignore
            }
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendSectionEvent(final Context context, final long groupId, final String label,
                                        final String section,
                                        final Media media) {
        // Both the label and the section must be non-empty.
        if (context == null || StringUtils.isEmpty(label) || StringUtils.isEmpty(section)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            json.put("position", "detail");
            json.put("section", section);
        } catch (Throwable throwable) {
            // Ignore
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendReasonEvent(final Context context, final long groupId, final String label,
                                       final String reason,
                                       final Media media) {
        // Works like sendSectionEvent, but with a required reason field.
        if (context == null || StringUtils.isEmpty(label) || StringUtils.isEmpty(reason)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);

        try {
            json.put("position", "detail");
            json.put("reason", reason);
        } catch (Throwable throwable) {
            // Ignore
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendDoubleFeedEvent(final Context context, final long itemId, final String label,
                                           final Media media) {
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        JSONObject json = buildBaseLog(media, itemId, null);
        if (json != null) {
            try {
                // Marks the event as coming from the double-feed cell.
                json.put("cell_type", "double_feed");
            } catch (Throwable ignored) {
            }
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendDoubleFeedPosition(final long itemId, final String label, final Media media) {
        // Only the label is checked; this method takes no context.
        if (StringUtils.isEmpty(label)) {
            return;
        }
        JSONObject json = buildBaseLog(media, itemId, null);
        if (json != null) {
            try {
                json.put("position", "detail");
                json.put("cell_type", "double_feed");
            } catch (Throwable ignored) {
            }
        }
        AppLogger2.onEvent(label, json);
    }

    public static void sendWatchPercent(final Context context, final long groupId, final long itemId, final String label, final float duration,
                                        final Media media) {
        // media must be non-null, and getVideoModel is dereferenced unguarded; since only
        // JSONException is caught, a media without a video model throws out of this method.
        if (context == null || StringUtils.isEmpty(label) || media == null) {
            return;
        }

        JSONObject json = buildBaseLog(media, itemId, null);
        UrlInfo urlInfo = media.getLogInfo();
        double played = 1.0F * duration;

        try {
            // percent is round(played / model duration / 1000 * 100), capped at 100. For example,
            // played 5000 against a model duration of 10 gives 500, then 0.5, then 50. A zero
            // model duration with a nonzero played value gives infinity, which rounds to
            // Integer.MAX_VALUE and is capped to 100.
            json.put("percent", Math.min(Math.round((float) (played / media.getVideoModel().getDuration()) / 1000.0F * 100.0F), 100.0F));
            // duration is logged exactly as passed, unscaled.
            json.put("duration", duration);
            json.put("position", "detail");
        } catch (JSONException e) {

        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendStayTime(final Context context, final long groupId, final String label,
                                    final long stayTime, final Media media) {
        if (context == null || StringUtils.isEmpty(label)) {
            return;
        }

        JSONObject json = buildBaseLog(media, groupId, null);
        try {
            // stayTime is logged as given, in the caller's units.
            json.put("stay_time", stayTime);
        } catch (JSONException e) {
        }

        AppLogger2.onEvent(label, json);
    }

    public static void sendFromGroupEvent(final Context context, final long groupId, final String label, final UrlInfo info) {
        // There is no context or label guard, and a null info sends an empty object.
        JSONObject json = new JSONObject();
        if (info != null) {
            try {
                json.put("enter_from", info.getEnterFrom());
                json.put("category_name", info.getCategoryName());
                // A group id of 0 falls back to the media id.
                json.put("from_group_id",
                        info.getGroupID() == 0 ? info.getMediaID() : info.getGroupID());
                json.put("from_group_source", info.getGroupSource());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger2.onEvent(label, json);
    }

}
