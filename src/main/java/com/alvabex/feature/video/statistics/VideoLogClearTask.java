/*
 * Background job that, under the cache's lock, deletes every row of the video_log_cache table and
 * then empties the in-memory list, so both end up empty together.
 */
package com.alvabex.feature.video.statistics;

import com.alvabex.storage.database.DeveloperBadgeClickListener;
import com.ss.android.common.app.BaseApplication;

class VideoLogClearTask implements Runnable {
    final VideoLogCache cache;
    VideoLogClearTask(VideoLogCache VideoLogCache)
    {
        cache = VideoLogCache;
    }

    @Override
    public void run() {
        synchronized (cache) {
            DeveloperBadgeClickListener.getInstance().deleteAll(BaseApplication.getInstance(), new VideoLogCache.VideoLogDBInfo());
            cache.logs.clear();
        }
    }}
