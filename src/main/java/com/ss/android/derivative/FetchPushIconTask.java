/*
 * Fetches the push_icon item list for this device in the background and passes the raw JSON to
 * handleApiResponse. The start time is saved only when no exception escapes, so a failed request
 * leaves the six-hour lock open for the next start(). A non-success reply or a JSONException is
 * handled inside handleApiResponse, so the start time is still saved in those cases.
 */
package com.ss.android.derivative;

import android.os.AsyncTask;

import com.bytedance.common.utility.NetworkClient;
import com.ss.android.derivative.util.DerivativeUtils;

import java.util.HashMap;
import java.util.Map;

class FetchPushIconTask extends AsyncTask<Object, Void, Object> {

    final DerivativeManager manager;

    FetchPushIconTask(DerivativeManager manager) {
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("device_id", manager.config.getApiParams().deviceId);
            String requestUrl = DerivativeUtils.buildUrl("api.example", "/weasel/push_icon/", parameters);
            String jsonString = NetworkClient.getDefault().get(requestUrl);
            manager.handleApiResponse(jsonString);
            manager.saveLong(System.currentTimeMillis(), DerivativeManager.DERIVATIVE_LAST_START_TIME);
        } catch (Exception e) {
            e.printStackTrace();
            manager.reportEvent("error", e.getMessage());
        }
        return null;
    }

}
