package com.ss.android.download;

import android.content.Context;

/**
 * Host callback for download events. Event 1 is download finished, 2 open clicked, 3 install
 * clicked and 4 install finished; errorCode carries the click source or the failure reason.
 */
public interface DownloadEventCallback {
    void onPackageInstalled(Context context, String packageName);

    void onDownloadEvent(long id, int event, int errorCode);
}
