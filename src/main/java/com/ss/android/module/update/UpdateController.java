/*
 * Declares the app-update operations: whether the update is forced, its version code, status,
 * download progress and file, starting or cancelling the download, and showing the update dialog.
 */
package com.ss.android.module.update;

import android.app.Activity;

import java.io.File;

/**
 * App Update Controller
 *
 */

public interface UpdateController {

    boolean isForceUpdate();

    int getVersionCode();

    boolean isUpdating();

    int getStatus();

    void showUpdateDialog(Activity activity, boolean showToast);

    boolean isDownloaded();

    int getProgress();

    File getApkFile();

    void startDownload();

    void cancel();

    /** Seconds to wait before the update hint is shown. */
    int getHintDelaySeconds();

    long getDownloadedBytes();

    void resetState();

    interface UpdateListener {
        void onUpdateFinished();
    }

}
