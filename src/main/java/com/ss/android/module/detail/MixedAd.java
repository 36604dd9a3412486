/*
 * Mixed ad, a TypedAd of type 3, carrying an image with its size, a display subtype, text fields
 * and optional video details. extractFields reads the flat fields first. When a video_info object
 * is present, parseVideoInfo then copies its size, duration, id and cover url. Without it the
 * video fields stay at 0 or null.
 */
package com.ss.android.module.detail;

import org.json.JSONObject;

public class MixedAd extends TypedAd {
    public String imageUrl; // 图片地址
    public int imageWidth; // 图片宽度
    public int imageHeight; // 图片高度
    public int displaySubtype; // 展示类型
    public String description; // 摘要
    public String label2; // 广告标签
    public String sourceName; // 来源
    public JSONObject videoInfo;
    public String title2;

    //---------视频信息-----------
    public int videoWidth;
    public int videoHeight;
    public String coverUrl;
    public String videoId;
    public int videoDuration;

    public MixedAd() {
        super(3);
    }

    @Override
    public void extractFields(JSONObject json) {
        if (json != null) {
            super.extractFields(json);

            imageUrl = json.optString("image");
            imageWidth = json.optInt("image_width");
            imageHeight = json.optInt("image_height");
            // display_subtype defaults to 3 when absent.
            displaySubtype = json.optInt("display_subtype", 3);
            description = json.optString("description");
            // label2 and title2 read the same label and title keys that TypedAd already stored in
            // label and title.
            label2 = json.optString("label", "");
            sourceName = json.optString("source_name", "");
            videoInfo = json.optJSONObject("video_info");
            title2 = json.optString("title");
            if (videoInfo != null) {
                parseVideoInfo();
            }
        }
    }

    /**
     * Needs videoInfo to be set; extractFields calls it only after checking that.
     */
    private void parseVideoInfo() {
        try {
            videoWidth = videoInfo.optInt("width");
            videoHeight = videoInfo.optInt("height");
            videoDuration = videoInfo.optInt("video_duration");
            videoId = videoInfo.optString("video_id");
            coverUrl = videoInfo.optString("cover_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
