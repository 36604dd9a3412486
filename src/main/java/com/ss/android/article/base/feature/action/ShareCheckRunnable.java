/*
 * Task posted to the main handler by ShareCheckCallback, which opens the red packet through that
 * callback's helper.
 */
package com.ss.android.article.base.feature.action;

class ShareCheckRunnable implements Runnable {
    final ShareCheckCallback outer;

    ShareCheckRunnable(ShareCheckCallback shareCheckCallback) {
        outer = shareCheckCallback;
    }

    public void run() {
        outer.host.openRedPacket();
    }
}
