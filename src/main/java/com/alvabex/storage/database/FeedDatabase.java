package com.alvabex.storage.database;

import android.content.Context;

import java.util.List;

/**
 * The feed cache of the lite database: cells per category and one extra row per category. Runs on
 * the caller's thread.
 */
public class FeedDatabase {
    private static final FeedDatabase sInstance = new FeedDatabase();

    public static FeedDatabase getInstance() {
        return sInstance;
    }

    private DBHelper db() {
        return DBHelper.getInstance();
    }

    public <T> List<T> queryCells(Context context, DBTable<T> table) {
        return db().queryList(context, table);
    }

    public <T> T queryExtra(Context context, DBTable<T> table) {
        List<T> list = db().queryList(context, table);
        return list.isEmpty() ? null : list.get(0);
    }

    public void clearCells(Context context, DBTable<?> table) {
        db().deleteRows(context, table);
    }

    public <T> void saveCells(Context context, DBTable<T> table, List<T> cells) {
        if (cells != null && !cells.isEmpty()) {
            db().insertList(context, table, cells);
        }
    }

    /**
     * Replaces the row that the table selects, or adds it when there is none.
     */
    public <T> void saveExtra(Context context, DBTable<T> table, T extra) {
        if (db().updateRow(context, table, extra) <= 0) {
            db().insertList(context, table, java.util.Collections.singletonList(extra));
        }
    }
}
