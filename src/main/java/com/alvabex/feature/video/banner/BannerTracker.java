/*
 * Logs banner analytics events through AppLogger2 using context that init stores in static fields.
 * Each method builds a JSON object with the same source tag plus the entry point, list-or-detail
 * position and category. Icon show and click add the group id and use their own event names.
 * Errors and download steps share the app_direction event and are told apart by an error field or
 * a direct_tag value.
 */
package com.alvabex.feature.video.banner;

import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.common.applog.AppLogger2;

public class BannerTracker {

    private static String enterFrom;
    private static String position;
    private static String categoryName;
    private static String groupId;

    /**
     * Overwrites the context for all later events, e.g. gid 42 with fromList false stores "42" and
     * "detail". Until this runs the fields are null, and a put with a null value leaves that key
     * out.
     */
    public static void init(String from, String category, long gid, boolean fromList) {
        enterFrom = from;
        position = fromList ? "list" : "detail";
        categoryName = category;
        groupId = "" + gid;
    }

    public static void trackIconShow() {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("group_id", groupId);
        } catch (JSONException e) {
            // A failed put is caught so the event is still sent with whatever fields were added
            // before it.
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction_icon_show", logExtra);
    }

    public static void trackIconClick() {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("group_id", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction_icon_click", logExtra);
    }

    /**
     * Carries neither a direct_tag nor the group id; the message goes into the error field.
     */
    public static void trackError(String msg) {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction", logExtra);
    }

    /**
     * The four download-step methods below build the same fields and differ only in direct_tag;
     * each records the package name it is given.
     */
    public static void trackStartDownload(String pkgName) {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_tag", "start_download");
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("package", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction", logExtra);
    }

    public static void trackSilentDownloadSuccess(String pkgName) {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_tag", "silent_download_success");
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("package", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction", logExtra);
    }

    /**
     * Called from the package-added receiver only for the package that a tapped download last
     * stored as pending.
     */
    public static void trackInstallSuccess(String pkgName) {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_tag", "install_success");
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("package", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction", logExtra);
    }

    /**
     * Called when a tap reaches an entry that onPaused has already set to status 2.
     */
    public static void trackAlreadyDownloaded(String pkgName) {
        JSONObject logExtra = new JSONObject();
        try {
            logExtra.put("direct_tag", "already_download");
            logExtra.put("direct_source", "video_over");
            logExtra.put("enter_from", enterFrom);
            logExtra.put("position", position);
            logExtra.put("category_name", categoryName);
            logExtra.put("package", pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger2.logEvent("app_direction", logExtra);
    }
}
