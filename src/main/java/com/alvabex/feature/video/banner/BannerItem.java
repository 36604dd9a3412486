/*
 * Holds one banner parsed from a fetch-response JSON object: display text, icon and cover image
 * URLs, app package and download data, and the acknowledgement URLs sent on click or impression.
 */
package com.alvabex.feature.video.banner;

import org.json.JSONObject;

public class BannerItem {
    public String id;
    public String url;
    public String title;
    public String content;

    public String iconUrl;
    /**
     * Stays empty only for items built without fromJson, which overwrites it.
     */
    public String packageName = "";
    public String appDisplayName;
    public String downloadUrl;
    public String downloadText;

    public String ackClickUrl;
    public String ackValidImpressionUrl;

    public String appScheme;

    public VideoInfo videoInfo;

    /**
     * Returns null only for a null object. optString yields an empty string for absent keys, so no
     * string field is null afterwards. videoInfo stays null unless a video object is present.
     */
    public static BannerItem fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }

        BannerItem banner = new BannerItem();
        banner.id = data.optString("id");
        banner.title = data.optString("title");
        banner.downloadUrl = data.optString("download_url");
        banner.url = data.optString("url");
        banner.content = data.optString("content");
        banner.iconUrl = data.optString("feed_icon_url");
        banner.ackClickUrl = data.optString("ack_click");
        banner.ackValidImpressionUrl = data.optString("ack_valid_impr");
        banner.packageName = data.optString("app_pkg_name");
        banner.appDisplayName = data.optString("app_display_name");
        banner.appScheme = data.optString("app_scheme");
        banner.downloadText = data.optString("download_text");

        JSONObject videoJson = data.optJSONObject("video");
        if (videoJson != null) {
            banner.videoInfo = new VideoInfo();
            banner.videoInfo.coverImageUrl = videoJson.optString("cover_image_url");
        }

        return banner;
    }

    public static class VideoInfo {
        public String coverImageUrl;
    }
}
