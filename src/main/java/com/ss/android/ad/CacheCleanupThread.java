/*
 * Thread that deletes the cached video files of splash ads whose videoInfo is flagged mNeedDelete,
 * finding each file through VideoCacheManager.getCachePath.
 */
package com.ss.android.ad;

import com.ss.android.ad.model.SplashAd;

import java.io.File;
import java.util.List;

class CacheCleanupThread extends Thread {
     final VideoCacheManager manager;
     final List files;

     CacheCleanupThread(VideoCacheManager manager, List files) {
        this.manager = manager;
        this.files = files;
    }

    public void run() {
        // Null entries, ads without videoInfo and unflagged videos are skipped; the result of
        // delete is ignored.
        for (SplashAd info : (List<SplashAd>)files) {
            if (info != null && info.videoInfo != null && info.videoInfo.mNeedDelete) {
                new File(manager.getCachePath(info.videoInfo.videoId)).delete();
            }
        }
    }

}
