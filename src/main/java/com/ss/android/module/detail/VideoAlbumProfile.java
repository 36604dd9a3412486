/*
 * Builds a video album profile from the video_album_profile object: summary, poster image url and
 * trimmed name, plus two string lists copied in order from key_info and detail_info.
 */
package com.ss.android.module.detail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoAlbumProfile {
    public String summary;
    public String imageUrl;
    public String title;
    public List<String> labels = new ArrayList<>();
    public List<String> detailInfo = new ArrayList<>();

    /**
     * Returns null for a null object, so ArticleDetailInfo.albumProfile is null when the key is
     * absent. Missing strings read as empty, and missing arrays leave the lists empty but
     * non-null.
     */
    public static VideoAlbumProfile fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        final VideoAlbumProfile videoAlbumProfile = new VideoAlbumProfile();
        videoAlbumProfile.summary = json.optString("summary");
        videoAlbumProfile.imageUrl = json.optString("poster_image");
        // optString gives an empty string for a missing name, so trim always has a string to work
        // on.
        videoAlbumProfile.title = json.optString("name").trim();
        final JSONArray keyInfoArray = json.optJSONArray("key_info");
        if (keyInfoArray != null) {
            for (int i = 0;i < keyInfoArray.length(); i++) {
                videoAlbumProfile.labels.add(keyInfoArray.optString(i));
            }
        }
        final JSONArray detailInfoArray = json.optJSONArray("detail_info");
        if (detailInfoArray != null) {
            for (int i = 0;i < detailInfoArray.length(); i++) {
                videoAlbumProfile.detailInfo.add(detailInfoArray.optString(i));
            }
        }
        return videoAlbumProfile;
    }
}
