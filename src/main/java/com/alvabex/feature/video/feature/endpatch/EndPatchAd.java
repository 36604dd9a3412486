/*
 * Holds one end-patch ad parsed from a JSON object: ids, link and download targets, button and
 * title text, display and guide durations, track URL lists, the first image and a video track.
 * isValid and the has/is checks decide what the view shows. The countdown and title runnables
 * advance countdownElapsed and titleElapsed in place. startTiming and stopTiming add up play time
 * across pauses for getElapsedMillis.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.ad.model.TrackUrlParser;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EndPatchAd {

    public long adId;
    public String type;
    public String logExtra;

    public String openUrl;

    public String webUrl;
    public String webTitle;

    public String buttonText;
    public int displayTime;

    /**
     * 广告是否可点击
     */
    public boolean clickEnabled;

    public List<String> trackUrls;
    public List<String> clickTrackUrls;

    public ImageInfo image;
    public EndPatchVideoTrack videoInfo;

    public String downloadUrl;
    public String appName;
    public String packageName;

    public String title;
    public int titleDisplayTime;
    public boolean autoOpen;

    public int guideTime;
    public String guideWords;

    public boolean isEnabled;

    /**
     * Seconds already counted by CountDownRunnable and TitleHideRunnable; kept on the ad so
     * stopping and restarting the view's timers resumes the count instead of starting over.
     */
    public int countdownElapsed;
    public int titleElapsed;

    public boolean showCloseButton;

    /**
     * playStartTime is 0 while no segment is being timed; elapsedMillis holds the total of
     * finished segments.
     */
    private long playStartTime;
    private long elapsedMillis;

    /**
     * Private, so instances come only from parse, where optString makes type a non-null string.
     */
    private EndPatchAd() {
    }

    /**
     * Returns null for a null input. Missing keys fall back to org.json defaults (0, empty
     * string), so an absent ad_id or type later fails isValid. enable_click and auto_open count as
     * true only when exactly 1.
     */
    public static EndPatchAd parse(JSONObject json) {

        EndPatchAd patchAd = null;

        if (json != null) {
            patchAd = new EndPatchAd();

            patchAd.adId = json.optLong("ad_id");
            patchAd.type = json.optString("type");
            patchAd.logExtra = json.optString("log_extra");

            patchAd.openUrl = json.optString("open_url");
            patchAd.webUrl = json.optString("web_url");
            patchAd.webTitle = json.optString("web_title");

            patchAd.buttonText = json.optString("button_text");
            patchAd.displayTime = json.optInt("display_time");
            patchAd.clickEnabled = json.optInt("enable_click") == 1;

            patchAd.trackUrls = TrackUrlParser.parseTrackUrl(json.opt("track_url_list"), null);
            patchAd.clickTrackUrls = TrackUrlParser.parseTrackUrl(json.opt("click_track_url_list"), null);

            // Only the first entry of image_list is used; an empty or missing list leaves image
            // null.
            JSONArray images = json.optJSONArray("image_list");
            if (images != null && images.length() > 0) {
                patchAd.image = ImageInfo.fromJson(images.optJSONObject(0), true);
            }
            patchAd.videoInfo = EndPatchVideoTrack.parse(json.optJSONObject("video_info"));

            patchAd.downloadUrl = json.optString("download_url");
            patchAd.appName = json.optString("app_name");
            patchAd.packageName = json.optString("package");

            patchAd.title = json.optString("title");
            patchAd.titleDisplayTime = json.optInt("title_display_time");
            patchAd.autoOpen = json.optInt("auto_open") == 1;

            patchAd.guideTime = json.optInt("guide_time");
            patchAd.guideWords = json.optString("guide_words");
        }

        return patchAd;
    }

    /**
     * Needs a valid video or image, a positive display time and ad id, and a type of exactly "app"
     * or "web"; compareTo is case-sensitive, so "App" fails.
     */
    public boolean isValid() {
        return (videoInfo != null && videoInfo.isValid()
                || (image != null && image.isValid()))
                && displayTime > 0
                && adId > 0
                && (type.compareTo("app") == 0 || type.compareTo("web") == 0);
    }

    public boolean hasVideoInfo() {
        return videoInfo != null && videoInfo.isValid();
    }

    public boolean hasImage() {
        return image != null && image.isValid();
    }

    /**
     * An app ad needs both type "app" and a non-empty download URL; an "app" ad without a URL
     * takes the ad-click path in TargetClickListener instead of downloading.
     */
    public boolean isAppAd() {
        if (!TextUtils.isEmpty(downloadUrl) && type.compareTo("app") == 0) {
            return true;
        }
        return false;
    }

    public void startTiming() {
        playStartTime = SystemClock.elapsedRealtime();
    }

    public void stopTiming() {
        // The playStartTime guard makes a second stop add nothing; a start at 1000 ms and a stop
        // at 4000 ms add 3000.
        if (playStartTime > 0) {
            elapsedMillis = SystemClock.elapsedRealtime() - playStartTime + elapsedMillis;
            playStartTime = 0;
        }
    }

    public long getElapsedMillis() {
        // Includes the segment still running: with 3000 ms banked and a segment started at 10000,
        // a query at 12000 gives 5000.
        return playStartTime > 0 ? (elapsedMillis + SystemClock.elapsedRealtime() - playStartTime)
                : elapsedMillis;
    }
}
