/*
 * Receives banner fetch results and posts them through the host's handler, so setClarityItems runs
 * on that handler's thread and not on the caller's.
 */
package com.alvabex.feature.video.core.mediaview;

import com.alvabex.feature.video.banner.BannerFetchTask;
import com.alvabex.feature.video.banner.BannerItem;

class DataReadyCallback implements BannerFetchTask.ResultCallback {
    final MediaViewLayout host;
    DataReadyCallback(MediaViewLayout host) {
        this.host = host;
    }
    @Override
    public void onResult(BannerItem[] data) {
        this.host.handler.post(new DataReadyRunnable(this, data));
    }
}
