/*
 * Builds a form post from whichever of the helper's location and data sources are enabled and
 * encode to non-null, sends it to the location path, and writes the outcome back on the shared
 * LocationUploadHelper. lastLocationTime, shouldRetry and uploading are set from this worker
 * thread, and uploading is cleared last on every path.
 */
package com.ss.android.common.location;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.util.ApiUrls;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One location upload, run on a worker thread: the device location and the location data,
 * encoded, go to the location api. A failure schedules a retry.
 */
class ActivityStateListener implements Runnable {

    final LocationUploadHelper helper;
    final long startTime;

    ActivityStateListener(LocationUploadHelper helper, long startTime) {
        this.helper = helper;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject location = helper.locationEnabled ? helper.locationHelper.getLocationData() : null;
            helper.normalizeLocTime(location);
            String encodedLocation = LocationUploadHelper.encodeLocation(location);
            if (encodedLocation != null) {
                params.add(new BasicNameValuePair("location", encodedLocation));
            }
            JSONObject data = helper.dataEnabled ? helper.dataManager.getLocationData() : null;
            String encodedData = LocationUploadHelper.encodeLocation(data);
            if (encodedData != null) {
                params.add(new BasicNameValuePair("data", encodedData));
            }
            // With neither part present no request is sent, success stays false, and the run takes
            // the retry path.
            if (!params.isEmpty()) {
                String response = LoginHelper.executePost(-1, ApiUrls.suliteLocationPath, params);
                JSONObject json = EventParamsBuilder.parseJson(response);
                // Success needs a parsed body whose message is exactly "success"; an unparseable
                // or other response counts as failure.
                success = json != null && "success".equals(json.optString("message"));
            }
        } catch (Throwable ignored) {
        }
        // Any exception caught above also arrives here with success false, so it is retried too.
        if (success) {
            helper.lastLocationTime = startTime;
            helper.shouldRetry = false;
        } else {
            helper.updateRetryState(startTime);
        }
        helper.uploading = false;
    }
}
