/*
 * Sends a string as the body of a JSON POST to a fixed event endpoint, printing any exception
 * instead of throwing it.
 */
package com.alvabex.feature.video.banner;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.NetworkUtils;

final class LogUploadTask implements Runnable {

    final String payload;

    LogUploadTask(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            String url = "http://events.example/log/event/";

            // The body is the string's bytes in the platform default charset, sent uncompressed.
            LoginHelper.executePost(
                    -1,
                    url,
                    payload.getBytes(),
                    NetworkUtils.CompressType.NONE,
                    "application/json; charset=utf-8"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
