package com.ss.android.download;

import android.content.Context;

/**
 * What the host app tells the download module about permissions, storage and its own screens.
 */
public interface DownloadSettings {
    boolean isDownloadPermitted(Context context);

    boolean isMobileDownloadAllowed();

    boolean isDelayInitEnabled();

    String getDownloadPath();

    boolean isNetworkAvailable(Context context);

    boolean isExternalStorageAvailable();

    String getSizeLimitActivityName();

    boolean isTitleColorSimilar(Context context);

    void notifyActivityHook(Context context);

    Class<?> getDownloadDeleteActivityClass();
}
