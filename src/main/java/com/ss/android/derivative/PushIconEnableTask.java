/*
 * Reports a package to the push_icon_enable endpoint with an empty POST body, using the device id
 * from the singleton manager's config and the item's package name. It runs in the background and
 * returns null.
 */
package com.ss.android.derivative;

import android.content.Context;
import android.os.AsyncTask;

import com.bytedance.common.utility.NetworkClient;
import com.ss.android.derivative.bean.InstallInfo;
import com.ss.android.derivative.util.DerivativeUtils;

import java.util.HashMap;
import java.util.Map;

class PushIconEnableTask extends AsyncTask<Object, Void, Object> {

    final NotificationActionBroadcastReceiver receiver;
    final Context context;
    final InstallInfo info;

    PushIconEnableTask(NotificationActionBroadcastReceiver receiver, Context context, InstallInfo info) {
        this.receiver = receiver;
        this.context = context;
        this.info = info;
    }

    // execute on child thread
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> parameters = new HashMap<>();
            // Needs a config with API params in the singleton. If they are missing, the exception
            // is caught and no request is sent.
            parameters.put("device_id", DerivativeManager.getInstance(context).getConfig().getApiParams().deviceId);
            parameters.put("package_name_derivative", info.packageName);

            String requestUrl = DerivativeUtils.buildUrl("api.example", "/weasel/push_icon_enable/", parameters);

            // The response is ignored, and a failure is only printed.
            NetworkClient.getDefault().post(requestUrl, new byte[0], false, "", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
