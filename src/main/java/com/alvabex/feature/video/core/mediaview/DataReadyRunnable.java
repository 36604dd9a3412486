/*
 * Posted by DataReadyCallback; when it runs on the host handler's thread, it passes the fetched
 * banner items to the host as clarity items.
 */
package com.alvabex.feature.video.core.mediaview;

import com.alvabex.feature.video.banner.BannerItem;

class DataReadyRunnable implements Runnable {
    final DataReadyCallback parent;
    final BannerItem[] data;

    DataReadyRunnable(DataReadyCallback parent, BannerItem[] data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        this.parent.host.setClarityItems(this.data);
    }
}
