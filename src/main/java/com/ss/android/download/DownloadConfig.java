package com.ss.android.download;

/**
 * Listener of downloads. A listener registered for one download is told that download's id
 * first; a listener added for all downloads hears every change.
 */
public interface DownloadConfig {

    void onDownloadStatusChanged(DownloadInfo info, int status, long totalBytes, long currentBytes, long id);

    default void setDownloadId(long id) {
    }

    default void onDownloadRemoved(long id) {
    }
}
