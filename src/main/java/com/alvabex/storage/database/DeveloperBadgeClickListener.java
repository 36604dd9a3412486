/*
 * Singleton that forwards to DBHelper's synchronous methods; the rows read or deleted are
 * whichever ones the table's prepare hooks select.
 */
package com.alvabex.storage.database;

import android.content.Context;

import java.util.List;

/**
 * Whole-table reads and writes of the lite database, on the caller's thread.
 */
public class DeveloperBadgeClickListener {
    private static final DeveloperBadgeClickListener sInstance = new DeveloperBadgeClickListener();

    public static DeveloperBadgeClickListener getInstance() {
        return sInstance;
    }

    public <T> List<T> queryAll(Context context, DBTable<T> table) {
        return DBHelper.getInstance().queryList(context, table);
    }

    public <T> void insertAll(Context context, DBTable<T> table, List<? extends T> list) {
        // A null or empty list skips the call entirely, so no database is opened and no empty
        // transaction runs.
        if (list != null && !list.isEmpty()) {
            DBHelper.getInstance().insertList(context, table, list);
        }
    }

    public void deleteAll(Context context, DBTable<?> table) {
        DBHelper.getInstance().deleteRows(context, table);
    }
}
