/*
 * Reads a channel record for preinstalled builds and reports it as an analytics event.
 * PreInstallHelper.readHwChannel supplies a file path from a system property, and the file is
 * parsed as JSON. The pre_install_check event carries position app_start and the channel. Any
 * Throwable along the way is printed and dropped, so a missing property, file or field just sends
 * nothing.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.json.EventParamsBuilder;

import org.json.JSONObject;

final class PreInstallChannelTask extends BackgroundTask {
    PreInstallChannelTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            String hwChannelFile = PreInstallHelper.readHwChannel();
            if (!TextUtils.isEmpty(hwChannelFile)) {
                String data = FileUtils2.readFileToString(hwChannelFile);
                if (!TextUtils.isEmpty(data)) {
                    final JSONObject json = EventParamsBuilder.parseJson(data);
                    if (null != json) {
                        String channel = json.optString("channel");
                        String productName = json.optString("product_name");
                        // A record with an empty channel or empty product_name is ignored, and so
                        // is one whose product_name differs from this app's product name.
                        if (!TextUtils.isEmpty(channel)
                                && !TextUtils.isEmpty(productName)
                                && productName.equals(BaseApplication.getInstance().getProductName())) {
                            AppLogger2.onEvent("pre_install_check",
                                    EventParamsBuilder.build("position", "app_start", "system_record_channel",
                                            channel));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
