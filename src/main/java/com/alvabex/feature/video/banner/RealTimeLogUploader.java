/*
 * Sends a click acknowledgement URL on a worker thread through LogUploadTask, skipping empty input
 * and offline devices.
 */
package com.alvabex.feature.video.banner;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.concurrent.WorkerThread;

public class RealTimeLogUploader {

    public static void upload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!LoginHelper.isNetworkAvailable()) {
            // 网络不可用时不上报
            return;
        }

        // The URL itself becomes the request body.
        new WorkerThread(new LogUploadTask(url), "RealTimeUploadLogUtils", false).launch();
    }
}
