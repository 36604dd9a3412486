/*
 * Background job that rewrites the whole table from memory: under the cache's lock it trims the
 * list to maxCount, deletes every stored row and inserts the current entries.
 */
package com.alvabex.feature.video.statistics;

import com.alvabex.storage.database.DeveloperBadgeClickListener;
import com.ss.android.common.app.BaseApplication;

class VideoLogSaveTask implements Runnable {
    final VideoLogCache cache;
    VideoLogSaveTask(VideoLogCache VideoLogCache)
    {
        cache = VideoLogCache;
    }

    @Override
    public void run() {
        synchronized (cache) {
            try {
                while(cache.logs.size() > cache.maxCount)
                    cache.logs.remove(0);
                // Deleting before inserting keeps rows from earlier saves from being duplicated,
                // so the table matches the list.
                DeveloperBadgeClickListener.getInstance().deleteAll(BaseApplication.getInstance(), new VideoLogCache.VideoLogDBInfo());
                DeveloperBadgeClickListener.getInstance().insertAll(BaseApplication.getInstance(), new VideoLogCache.VideoLogDBInfo(), cache.logs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }}
