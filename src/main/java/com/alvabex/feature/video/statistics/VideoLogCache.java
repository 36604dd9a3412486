/*
 * Keeps a bounded in-memory list of JSON video log entries and mirrors it into the video_log_cache
 * table on one background thread. addLog stamps and appends entries, trims the oldest beyond
 * maxCount and, after every flushThreshold additions, queues a full rewrite of the table;
 * drainLogs returns the list as a JSONArray and queues clearing. init must run first: it creates
 * the executor, reads the limits from AppSettings and queues a load of stored rows, and before it
 * no database task is submitted. The Save, Load and Clear tasks lock this same instance, so they
 * never interleave with addLog or drainLogs.
 */
package com.alvabex.feature.video.statistics;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvabex.storage.database.DBData;
import com.alvabex.storage.database.FantasyActivityCallback;
import com.alvabex.storage.database.query.QueryInfo;
import com.bytedance.common.utility.concurrent.DefaultThreadFactory;
import com.ss.android.article.base.app.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLogCache {
    private static class InstanceHolder {
        static VideoLogCache INSTANCE = new VideoLogCache();
    }

    public static VideoLogCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final int defaultMaxCount = 20;
    private final int defaultFlushCount = 3;
    /**
     * maxCount and flushThreshold keep these defaults only until init replaces them with
     * AppSettings values.
     */
    int maxCount = defaultMaxCount;
    private int flushThreshold = defaultFlushCount;
    private boolean enabled = true;
    /**
     * Static and single-threaded, so queued tasks run one at a time in submission order; null
     * before init and after release.
     */
    static ExecutorService executor;
    /**
     * Package-visible because the task classes trim, clear or replace it while holding this
     * object's lock.
     */
    ArrayList<VideoLogItem> logs = new ArrayList<>();

    @DBData
    public static class VideoLogItem
    {
        public long logId;
        public long logTime;
        public String logContent;

        public VideoLogItem(String content, long time)
        {
            // logId and logTime both take the same timestamp, so the row key is the creation time
            // in milliseconds.
            logId = time;
            logContent = content;
            logTime = time;
        }
    }

    /**
     * Describes the table to the storage layer: its name, item class and three columns, plus an
     * optional one-row filter.
     */
    public static class VideoLogDBInfo extends FantasyActivityCallback
    {
        enum QueryType
        {
            DEFAULT,
            DELETE_ONE
        };

        private QueryType queryType;
        private long queryId = -1;

        public VideoLogDBInfo(QueryType type, long id) {
            super("video_log_cache", VideoLogItem.class, true);
            queryType = type;
            queryId = id;
            addColumn("log_id", "INTEGER NOT NULL DEFAULT 0");
            addColumn("log_content", "TEXT");
            addColumn("log_time", "INTEGER NOT NULL DEFAULT 0");
        }

        public VideoLogDBInfo()
        {
            this(QueryType.DEFAULT ,-1);
        }

        @Override
        protected void configureQuery(QueryInfo q) {
            // DEFAULT adds no selection, so deleteAll and queryAll act on every row; DELETE_ONE
            // limits the query to the row whose log_id equals queryId.
            switch (queryType)
            {
                case DELETE_ONE:
                {
                    q.selection = "log_id=?";

                    q.selectionArgs = com.alvabex.storage.database.gson.SqlArgs.of(queryId);
                    break;
                }
            }
        }

        public void fillValues(ContentValues contentvalues, VideoLogItem item) {
            // Base class values are bound first, then the three columns are written.
            super.bindValues(contentvalues, item);
            contentvalues.put("log_id", item.logId);
            contentvalues.put("log_content", item.logContent);
            contentvalues.put("log_time", item.logTime);
        }

        public VideoLogItem readLogItem(Cursor cursor) {
            int idLogId = cursor.getColumnIndex("log_id");
            int idContent = cursor.getColumnIndex("log_content");
            int idLogTime = cursor.getColumnIndex("log_time");

            long logId = cursor.getInt(idLogId);
            long time = cursor.getLong(idLogTime);
            String content = cursor.getString(idContent);

            // The rebuilt item gets both logId and logTime from the log_time column, since the
            // constructor copies time into both.
            return new VideoLogItem(content, time);
        }

        @Override
        public void bindValues(ContentValues arg2, Object arg3) {
            fillValues(arg2, (VideoLogItem)arg3);
        }

        @Override
        public Object readObject(Cursor arg2) {
            return  readLogItem(arg2);
        }
    }

    private VideoLogCache()
    {
    }

    public synchronized void addLog(JSONObject log) {
        if(log != null && enabled)
        {
            try {
                // Stamps the entry with a month-day hour:minute:second.millisecond string; a
                // failure here is printed and the entry is still stored.
                log.put("pushLogTime", formatTimestamp(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VideoLogItem item = new VideoLogItem(log.toString(), System.currentTimeMillis());
            logs.add(item);
            pendingCount++;
            // Drops the oldest entries first; with maxCount 20, adding a 21st removes index 0.
            while(logs.size() > maxCount) {
                logs.remove(0);
            }

            // With flushThreshold 3, the third, sixth and ninth additions each queue a save, and
            // pendingCount returns to 0 each time.
            if(pendingCount >= flushThreshold)
            {
                flushToDb();
                pendingCount = 0;
            }
        }
    }

    public synchronized JSONArray drainLogs() {
        // Returns null, not an empty array, when nothing is cached.
        if(logs == null || logs.size() == 0) {
            return null;
        }
        else {
            JSONArray result = new JSONArray();
            try {
                // A content string that fails to parse ends the loop there; entries already
                // converted are still returned.
                for(VideoLogItem item : logs)
                    result.put(new JSONObject(item.logContent));
            }
            catch (Throwable t)
            {
            }
            // Clearing is only queued, so the list and the table are emptied later on the executor
            // thread, after this method returns and releases the lock.
            clearDb();
            return result;
        }
    }

    private void flushToDb() {
        if (enabled)
            submitTask(new VideoLogSaveTask(this));
    }

    private void loadFromDb() {
        if (enabled)
            submitTask(new VideoLogLoadTask(this));
    }

    public void clearDb() {
        if (enabled)
            submitTask(new VideoLogClearTask(this));
    }

    public void init() {
        // The executor is created only if absent, so init after release builds a fresh one, while
        // a repeated init without release reuses it.
        if(executor == null)
            executor = Executors.newFixedThreadPool(1,new DefaultThreadFactory("VideoLog-Thread", true));
        // If the settings disable caching, loadFromDb and every later submit do nothing.
        enabled = AppSettings.getInstance().isLogCacheEnabled();
        maxCount = AppSettings.getInstance().getLogCacheLength();
        flushThreshold = AppSettings.getInstance().getLogNeedSyncLength();
        loadFromDb();
    }

    private void submitTask(Runnable task) {
        if(!enabled || executor == null)
            return;
        try {
            // Tasks submitted after release or shutdown are dropped, as are any exceptions thrown
            // by submit.
            if(!executor.isShutdown() && !executor.isTerminated())
                executor.submit(task);
        }
        catch (Throwable t)
        {
        }
    }

    public void release() {
        if(executor != null)
        {
            // Tasks already queued still run after shutdown; only new submissions are refused.
            executor.shutdown();
            executor = null;
        }
    }


    private static String formatTimestamp(long timestamp) {
        Calendar cal = Calendar.getInstance();
        // Negative timestamps come back as plain digits instead of a formatted time.
        if (timestamp >= 0L) {
            cal.setTimeInMillis(timestamp);
            return String.format("%tm-%td %tH:%tM:%tS.%tL", new Object[]{cal, cal, cal, cal, cal, cal});
        } else {
            return Long.toString(timestamp);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Counts additions since the last queued save; only addLog reads and resets it, under the
     * instance lock.
     */
    private int pendingCount = 0;
}
