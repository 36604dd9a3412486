package com.ss.android.ad.model;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A splash (launch screen) ad: an image (adType 0), a video (2) or a video with a cover image
 * (3), when and how often it may show, and how it is shown. Times are milliseconds; the server
 * sends seconds, except the display times, which are milliseconds. Child ads are the
 * alternatives of a rotation and are tried before their parent.
 */
public class SplashAd extends BaseAd {
    public int adType;
    public int adStyle;
    public int buttonStyle;
    public int clickMode;
    public int skipMode;
    public int gifLoop;
    public boolean forbidJump;
    public boolean isPaused;
    public long displayTime;
    public long minDisplayTime;
    public long videoDisplayTime;
    public int maxShowCount;
    public int showCount;
    public ImageInfo imageInfo;
    public VideoInfo videoInfo;
    public List<SplashAd> childAds;
    /** The same image and video as imageInfo and videoInfo, under the names the splash page uses. */
    public ImageInfo image;
    public VideoInfo video;

    private long maxDisplayTime;
    private long startTime;
    private long endTime;
    private long showInterval;
    private long dismissInterval;
    private boolean bannerShown;
    private boolean preloadOnWifiOnly;

    /**
     * Reads the ad; fetchTime is when the batch was fetched, the base of the display window.
     */
    public void extractFields(JSONObject json, long fetchTime) {
        if (json == null) {
            return;
        }
        extractFields(json);
        adType = json.optInt("splash_type");
        adStyle = json.optInt("ad_style");
        buttonStyle = json.optInt("button_style");
        clickMode = json.optInt("click_mode");
        skipMode = json.optInt("skip_mode", 1);
        gifLoop = json.optInt("gif_loop", 1);
        forbidJump = json.optInt("forbid_jump") > 0;
        isPaused = json.optInt("is_paused") > 0;
        displayTime = json.optLong("display_time", 3000);
        minDisplayTime = json.optLong("min_display_time", 1000);
        videoDisplayTime = json.optLong("video_display_time", displayTime);
        maxDisplayTime = json.optLong("max_display_time", displayTime);
        maxShowCount = json.optInt("max_show_count", Integer.MAX_VALUE);
        showCount = json.optInt("show_count");
        startTime = fetchTime + json.optLong("display_after") * 1000;
        long expire = json.optLong("expire_seconds");
        endTime = expire > 0 ? fetchTime + expire * 1000 : Long.MAX_VALUE;
        showInterval = json.optLong("show_interval") * 1000;
        dismissInterval = json.optLong("dismiss_interval") * 1000;
        bannerShown = json.optInt("banner_mode", 1) > 0;
        preloadOnWifiOnly = json.optInt("predownload_wifi_only", 1) > 0;
        imageInfo = ImageInfo.fromJson(json.optJSONObject("image_info"), true);
        JSONObject videoJson = json.optJSONObject("video_info");
        if (videoJson != null) {
            videoInfo = new VideoInfo();
            videoInfo.parse(videoJson);
        }
        image = imageInfo;
        video = videoInfo;
        JSONArray children = json.optJSONArray("child_ads");
        if (children != null) {
            childAds = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.optJSONObject(i);
                if (child != null) {
                    SplashAd ad = new SplashAd();
                    ad.extractFields(child, fetchTime);
                    childAds.add(ad);
                }
            }
        }
    }

    /**
     * An ad needs an id and the content of its kind: an image, a video, or both.
     */
    @Override
    public boolean isValid() {
        if (mId <= 0) {
            return false;
        }
        boolean hasImage = imageInfo != null && imageInfo.isValid();
        boolean hasVideo = videoInfo != null && videoInfo.videoUrls != null && !videoInfo.videoUrls.isEmpty();
        switch (adType) {
            case 0:
                return hasImage;
            case 2:
                return hasVideo;
            case 3:
                return hasVideo && hasImage;
            default:
                return false;
        }
    }

    /**
     * Whether its media may be fetched ahead on this network.
     */
    public boolean canPreload(NetworkUtils.NetworkType type) {
        return type == NetworkUtils.NetworkType.WIFI
                || (!preloadOnWifiOnly && type != null && type != NetworkUtils.NetworkType.NONE);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public long getDismissInterval() {
        return dismissInterval;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public long getVideoDisplayTime() {
        return videoDisplayTime;
    }

    /**
     * How long the page waits before it ends the ad by itself.
     */
    public long getDelayMillis() {
        return Math.max(displayTime, minDisplayTime);
    }

    /**
     * The longest the page shows the ad.
     */
    public long getCurrentTime() {
        return maxDisplayTime;
    }

    public boolean showBanner() {
        return bannerShown;
    }
}
