/*
 * Holds an article's extra display fields, filled from JSON by parseJson. A null JSON leaves every
 * field unchanged. Missing keys become empty strings or 0 through the opt getters.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class ArticleExtra {
    public String title;
    public String source;
    public String url;
    public int commentCount;
    public ImageInfo middleImage;
    public String showTag;
    public String mediaName;
    public long mediaId;
    public long videoSubjectId;
    /**
     * Not set by parseJson, so it keeps whatever value was assigned elsewhere.
     */
    public long behotTime;
    public int colNo; // column number

    public void parseJson(JSONObject json) {
        if (json != null) {
            title = json.optString("title");
            source = json.optString("source");
            url = json.optString("url");
            commentCount = json.optInt("comment_count");
            // When middle_image is absent or not an object, ImageInfo.fromJson receives null.
            middleImage = ImageInfo.fromJson(json.optJSONObject("middle_image"), false);
            showTag = json.optString("show_tag");
            mediaName = json.optString("media_name");
            mediaId = json.optLong("media_id");
            colNo = json.optInt("col_no");
            videoSubjectId = json.optLong("video_subject_id");
        }
    }
}
