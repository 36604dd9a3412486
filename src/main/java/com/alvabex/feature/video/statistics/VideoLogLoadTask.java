/*
 * Background job that, under the cache's lock, reads every stored row and replaces the cache's
 * list object with the result, rather than appending to the entries it already holds.
 */
package com.alvabex.feature.video.statistics;

import com.alvabex.storage.database.DeveloperBadgeClickListener;
import com.ss.android.common.app.BaseApplication;

import java.util.ArrayList;

class VideoLogLoadTask implements Runnable {
    final VideoLogCache cache;
    VideoLogLoadTask(VideoLogCache VideoLogCache)
    {
        cache = VideoLogCache;
    }

    @Override
    public void run() {
        synchronized (cache) {
            cache.logs = (ArrayList) DeveloperBadgeClickListener.getInstance().queryAll(BaseApplication.getInstance(), new VideoLogCache.VideoLogDBInfo());
        }
    }}
