/*
 * Stores offline video tasks in a single SQLite table and converts rows to and from
 * OfflineVideoInfo through toContentValues and readFromCursor. The holder class creates one
 * instance lazily on the first getInstance call. Its constructor opens a writable database and
 * keeps it for every later call. Rows are matched by video_id for update, delete and lookup, and
 * the two list queries split them by whether the state column is 5.
 */
package com.ss.android.offline.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.module.offline.OfflineVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDatabase {
    /**
     * Opened once in the constructor; every method below runs on this one connection.
     */
    private SQLiteDatabase database;

    private TaskDatabase() {
        Context context = BaseApplication.getInstance();
        DatabaseHelper helper = new DatabaseHelper(context);
        openDatabase(helper);
    }

    public static TaskDatabase getInstance() {
        return InstanceHolder.instance;
    }

    private void openDatabase(DatabaseHelper helper) {
        database = helper.getWritableDatabase();
    }

    public long insertTask(OfflineVideoInfo task) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return database.insert("tasks", null, task.toContentValues());
    }

    public boolean updateTask(OfflineVideoInfo task) {
        // Rewrites every row with this video_id; returns true when at least one row changed and
        // false when none matched.
        int res = database.update("tasks", task.toContentValues(), "video_id=?", new String[]{String.valueOf(task.videoId)});
        return (res != 0);
    }

    public boolean deleteTask(String videoId) {
        // A null id is bound as the text null by String.valueOf, so it matches only a row stored
        // with that literal.
        int ret = database.delete("tasks", "video_id=?", new String[]{String.valueOf(videoId)});
        return ret != 0;
    }

    public boolean hasTask(String videoId) {
        String sql = "SELECT * FROM tasks WHERE video_id=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(videoId)});

        boolean exists = false;
        // Any matching row counts; the cursor is closed before returning in both cases.
        if ((cursor != null) && (cursor.getCount() != 0)) {
            exists = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }

    public List<OfflineVideoInfo> getFinishedTasks() {
        List<OfflineVideoInfo> tasks = new ArrayList<OfflineVideoInfo>();
        // The quoted literal '5' still matches the integer 5, because SQLite applies the column's
        // INTEGER affinity when comparing; the newest finish_time comes first.
        String sql = "SELECT * FROM tasks WHERE state=" + quoteInt(5) + " ORDER BY finish_time DESC";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            // On an empty result moveToFirst fails, isAfterLast is already true, and an empty list
            // is returned.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                OfflineVideoInfo task = new OfflineVideoInfo();
                task.readFromCursor(cursor);
                tasks.add(task);
            }
            cursor.close();
        }
        return tasks;
    }

    public List<OfflineVideoInfo> getUnfinishedTasks() {
        List<OfflineVideoInfo> tasks = new ArrayList<OfflineVideoInfo>();
        // Complement of getFinishedTasks, with no ordering; a row whose state is NULL makes NOT
        // state='5' NULL, so it appears in neither list.
        String sql = "SELECT * FROM tasks WHERE NOT state=" + quoteInt(5);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                OfflineVideoInfo task = new OfflineVideoInfo();
                task.readFromCursor(cursor);
                tasks.add(task);
            }
            cursor.close();
        }
        return tasks;
    }

    public static String quoteInt(int value) {
        // Wraps the value in single quotes for splicing into SQL text; for example, 5 becomes '5'.
        return "'" + value + "'";
    }

    public static String quoteString(String value) {
        return "'" + value + "'";
    }

    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first accessed; JVM class initialization runs this once,
         * even when several threads call getInstance.
         */
        public static final TaskDatabase instance = new TaskDatabase();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final String createTableSql;

        public DatabaseHelper(Context context) {
            // Version 1. Raising the version triggers onUpgrade, which drops and recreates the
            // table and discards every stored task.
            super(context, "com.ss.android.article.base.offline", null, 1);
            // 创建数据库表
            createTableSql = "CREATE TABLE IF NOT EXISTS tasks ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "video_id VARCHAR( 128 ) NOT NULL, "
                    + "title VARCHAR( 256 ), "
                    + "image_path VARCHAR( 256 ), "
                    + "size INTEGER, "
                    + "time INTEGER, "
                    + "video_file_path VARCHAR( 256 ), "
                    + "state INTEGER, "
                    + "is_watch INTEGER, "
                    + "break_point INTEGER, "
                    + "finish_time INTEGER, "
                    + "width INTEGER, "
                    + "height INTEGER, "
                    + "other TEXT, "
                    + "article TEXT"
                    + "); ";
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS tasks");
            this.onCreate(db);
        }
    }
}
