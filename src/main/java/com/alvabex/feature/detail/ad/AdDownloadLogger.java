/*
 * Logs download and install milestones for one ad, each at most once per instance, and tags every
 * event with the ad's id and its log extra parsed as JSON.
 */
package com.alvabex.feature.detail.ad;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.common.event.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadLogger {
    private BaseAd ad;
    private Context context;
    private boolean downloadFailed;
    private boolean downloadFinished;
    private boolean installFinished;

    public AdDownloadLogger(Context context, BaseAd baseAd) {
        installFinished = false;
        downloadFinished = false;
        downloadFailed = false;
        this.context = context;
        ad = baseAd;
    }

    private void logEvent(String label, String eventName) {
        // Nothing is logged without a label, an event name or an ad; log extra that is not valid
        // JSON is printed, and the event is still sent with null extra.
        if (!StringUtils.isEmpty(label) && !StringUtils.isEmpty(eventName) && ad != null) {
            JSONObject extra = null;
            try {
                extra = new JSONObject(ad.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventTracker.onEvent(context, label, eventName, ad.mId, 0L, extra);
        }
    }

    public void onStatusChanged(int status) {
    }

    public void onDownloadEvent(String label, int status) {
        // Status 8 maps to download_finish, 32 to install_finish and 16 to download_failed;
        // repeats and any other status are ignored.
        if (status == 8 && !downloadFinished) {
            logEvent(label, "download_finish");
            downloadFinished = true;
        } else if (status == 32 && !installFinished) {
            logEvent(label, "install_finish");
            installFinished = true;
        } else if (status == 16 && !downloadFailed) {
            logEvent(label, "download_failed");
            downloadFailed = true;
        }
    }
}
