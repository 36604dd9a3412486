/*
 * Turns the reason code of a download into a short label for logs.
 */
package com.ss.android.download;

import android.content.Context;

public class DownloadErrorHelper {

    /**
     * Why the download failed or is paused, as a short label; empty when it has neither.
     */
    public static String getFailStatus(Context context, long id) {
        DownloadInfo info = DownloadManager2.getInstance(context).getDownloadInfo(id);
        // An unknown id gives an empty label, the same as having no reason.
        if (info == null) {
            return "";
        }
        switch (info.reason) {
            case 0:
                return "";
            case DownloadManager2.PAUSED_WAITING_FOR_NETWORK:
                return "waiting_for_network";
            case DownloadManager2.PAUSED_QUEUED_FOR_WIFI:
                return "queued_for_wifi";
            case DownloadManager2.PAUSED_BY_APP:
                return "paused_by_app";
            case DownloadManager2.ERROR_FILE_ERROR:
                return "file_error";
            case DownloadManager2.ERROR_HTTP_DATA_ERROR:
                return "http_data_error";
            case DownloadManager2.ERROR_UNHANDLED_HTTP_CODE:
                return "unhandled_http_code";
            default:
                // Any other reason becomes http_ plus its number, e.g. 404 gives http_404.
                return "http_" + info.reason;
        }
    }
}
