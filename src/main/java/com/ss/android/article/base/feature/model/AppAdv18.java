/*
 * Ad model that adds app-download details (rating, download count, size and display subtype) and
 * optional video metadata to its parent, filling them from a server JSON object. extractFields
 * lets the parent parse first and then reads its own keys. The video fields are read only when a
 * video_info object is present; otherwise they keep their defaults.
 */
package com.ss.android.article.base.feature.model;

import com.alvabex.storage.database.DBData;

import org.json.JSONObject;

@DBData
public class AppAdv18 extends AppAd {

    public int mRate = -1;
    public String download_count;
    public String app_size;
    public int display_subtype;

    public JSONObject mVideoInfo;

    public int mVideoDuration;
    public String mVideoId;
    public String mVideoCover;
    public String mVideoTitle;
    public int mVideoWidth;
    public int mVideoHeight;

    public AppAdv18(int adType) {
        super(adType);
    }

    @Override
    public void extractFields(JSONObject adObj) {
        super.extractFields(adObj);
        // optInt yields 0 for a missing key, so the initial -1 survives only if extractFields is
        // never called.
        mRate = adObj.optInt("rate");
        download_count = adObj.optString("download_count");
        app_size = adObj.optString("app_size");
        display_subtype = adObj.optInt("display_subtype");
        mVideoInfo = adObj.optJSONObject("video_info");
        mVideoTitle = adObj.optString("title");

        if (mVideoInfo != null) {
            extractVideoInfo();
        }
    }

    private void extractVideoInfo() {
        try {
            mVideoWidth = mVideoInfo.optInt("width");
            mVideoHeight = mVideoInfo.optInt("height");
            mVideoDuration = mVideoInfo.optInt("video_duration");
            mVideoId = mVideoInfo.optString("video_id");
            mVideoCover = mVideoInfo.optString("cover_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
