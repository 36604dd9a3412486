/*
 * Tells the server about an item by sending a POST with an empty body to push_icon_ack. The
 * package name, experiment ids and device id are passed to buildUrl. sendPushIconAck starts this
 * task when an installed package is already active or when a notification is shown.
 */
package com.ss.android.derivative;

import android.os.AsyncTask;

import com.bytedance.common.utility.NetworkClient;
import com.ss.android.derivative.bean.InstallInfo;
import com.ss.android.derivative.util.DerivativeUtils;

import java.util.HashMap;
import java.util.Map;

class PushIconAckTask extends AsyncTask<Object, Void, Object> {

    final DerivativeManager manager;

    final InstallInfo info;

    PushIconAckTask(DerivativeManager manager, InstallInfo info) {
        this.manager = manager;
        this.info = info;
    }

    // execute on child thread
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("package_name_derivative", info.packageName);
            parameters.put("exp_id", String.valueOf(info.expId));
            parameters.put("exp_group_id", String.valueOf(info.expGroupId));
            // Needs the manager's config with API params set. If they are not set, this line
            // throws, the catch prints the error and no request is sent.
            parameters.put("device_id", manager.config.getApiParams().deviceId);
            String requestUrl = DerivativeUtils.buildUrl("api.example", "/weasel/push_icon_ack/", parameters);
            // The response is ignored, and a failed POST is only printed by the catch.
            NetworkClient.getDefault().post(requestUrl, new byte[0], false, "", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
