/*
 * Sends the analytics events and tracking URL pings for an end-patch ad's lifecycle: show, click,
 * pause and continue, fullscreen, close, break and finish. Position 0 maps to feed labels and any
 * other value to detail labels. Two flags on the ad gate the output. isEnabled must be set for the
 * timed events, and showCloseButton makes close, break and finish log only the first of them per
 * ad. The effective-play tracking URLs fire once, the first time a timed event sees enough elapsed
 * play.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.newmedia.util.DownloadUtils;

import org.json.JSONObject;

public class EndPatchAdLogger {

    public EndPatchAdLogger() {
    }

    public void reportGuideShow(long duration, String logExtra) {
        AppLogger.logEvent(BaseApplication.getInstance(), "embeded_ad", "guide_show", duration, 0,
                EventParamsBuilder.build("log_extra", logExtra));
    }

    public void reportShow(EndPatchAd ad, int position) {
        if (ad != null) {
            boolean hasVideo = ad.hasVideoInfo();
            Context context = BaseApplication.getInstance();
            JSONObject object = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject();
                // ad_extra_data holds the inner object serialized as text, e.g.
                // {"trigger_position":"feed"}, not a nested JSON object.
                jsonObject.putOpt("trigger_position", position == 0 ? "feed" : "detail");
                object.putOpt("ad_extra_data", jsonObject.toString());
                object.putOpt("log_extra", ad.logExtra);
            } catch (Throwable t) {
                // do nothing
            }
            AppLogger.logEvent(context, "embeded_ad", "show", ad.adId, 0, object);
            DownloadUtils.sendTrackUrls(ad.trackUrls, context, false, 0);
            // Video ads also log an auto-play event with the same params and ping the play
            // tracking URLs.
            if (hasVideo) {
                AppLogger.logEvent(context, "embeded_ad", position == 0 ?
                        "feed_auto_play" : "detail_auto_play", ad.adId, 0, object);
                DownloadUtils.sendTrackUrls(ad.videoInfo.playTrackUrls, context, false, 0);
            }
        }
    }

    public void reportClick(EndPatchAd ad, boolean clickAd, int position) {
        if (ad != null) {
            Context context = BaseApplication.getInstance();
            JSONObject object = new JSONObject();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("trigger_position", position == 0 ? "feed" : "detail");
                object.putOpt("ad_extra_data", jsonObject.toString());
                object.putOpt("log_extra", ad.logExtra);
            } catch (Throwable t) {
                // do nothing
            }
            AppLogger.logEvent(context, "embeded_ad", "click", ad.adId, 0, object);
            // Each click logs two events: a generic click and one that records whether the ad
            // itself or the screen was tapped.
            AppLogger.logEvent(context, "embeded_ad", clickAd ? "ad_click" : "click_screen",
                    ad.adId, 0, object);
            DownloadUtils.sendTrackUrls(ad.clickTrackUrls, context, true, 0);
        }
    }

    public void reportClose(EndPatchAd ad, int position) {
        if (ad != null) {
            // Video ads log a break with the current play time on every close, outside the
            // once-only latch, before the latched close event.
            if (ad.hasVideoInfo()) {
                reportEvent(ad, position == 0 ? "feed_break" : "detail_break");
            }
        }
        reportShowOnce(ad, position == 0 ? "feed_close" : "detail_close");
    }

    public void reportBreak(EndPatchAd ad, int position) {
        reportShowOnce(ad, position == 0 ? "feed_break" : "detail_break");
    }

    public void reportOver(EndPatchAd ad, int position) {
        reportShowOnce(ad, position == 0 ? "feed_over" : "detail_over");
        // The play-over pings are not behind the once-only latch, so they go out on every call for
        // an ad with video info.
        if (ad != null && ad.videoInfo != null) {
            Context context = BaseApplication.getInstance();
            DownloadUtils.sendTrackUrls(ad.videoInfo.playOverTrackUrls, context, false, 0);
        }
    }

    public void reportPlayPause(EndPatchAd ad, int position, boolean isPause) {
        if (ad != null) {
            if (isPause) {
                reportEvent(ad, position == 0 ? "feed_pause" : "detail_pause");
            } else {
                reportEvent(ad, position == 0 ? "feed_continue" : "detail_continue");
            }
        }
    }

    public void reportFullscreen(EndPatchAd ad, int position) {
        if (ad != null) {
            Context context = BaseApplication.getInstance();
            JSONObject object = new JSONObject();
            try {
                object.putOpt("log_extra", ad.logExtra);
            } catch (Throwable t) {

            }
            AppLogger.logEvent(context, "embeded_ad", position == 0 ?
                    "feed_fullscreen" : "detail_fullscreen", ad.adId, 0, object);
        }
    }

    private void reportEvent(EndPatchAd ad, String label) {
        if (ad != null && ad.isEnabled) {
            Context context = BaseApplication.getInstance();
            JSONObject object = new JSONObject();
            // Elapsed play time is sent in milliseconds as a string, while the effective-play
            // check below compares whole seconds. For example, 3999 ms gives 3 and passes a
            // threshold of 3, but 2999 ms gives 2 and does not.
            long playTime = ad.getElapsedMillis();
            try {
                object.put("duration", String.valueOf(playTime));
                object.putOpt("log_extra", ad.logExtra);
            } catch (Throwable t) {
                // do nothing
            }
            AppLogger.logEvent(context, "embeded_ad", label, ad.adId, 0, object);
            if (ad.hasVideoInfo() && (playTime / 1000 >= ad.videoInfo.effectivePlayTime) && ad.videoInfo.enabled) {
                // Clearing the video's enabled flag before sending makes these pings one-shot for
                // this ad.
                ad.videoInfo.enabled = false;
                DownloadUtils.sendTrackUrls(ad.videoInfo.effectivePlayTrackUrls, context, false, 0);
            }
        }
    }

    private void reportShowOnce(EndPatchAd ad, String label) {
        // showCloseButton works as a once-only latch: the first close, break or over call logs its
        // label plus show_over, and later calls do nothing.
        if (ad != null && ad.isEnabled && !ad.showCloseButton) {
            ad.showCloseButton = true;
            reportEvent(ad, label);
            reportEvent(ad, "show_over");
        }
    }

}
