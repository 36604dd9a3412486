// Stand-in for the video upload SDK (not served): what the uploader reports.
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    /** infoType: 0 done, 1 progress (value in percent), 2 failed (value the error code). */
    void onNotify(int infoType, long value, TTVideoInfo info);

    void onLog(int level, int functionType, String msg);
}
