/*
 * Runs the lite database for DBTable definitions. open lazily builds one SQLiteOpenHelper over a
 * single file and creates each table the first time its name is seen. queryList, insertList,
 * updateRow and deleteRows let the table fill in selection, values or where clause before calling
 * SQLite. The public query, update and delete queue those same calls on one worker thread, so they
 * run one at a time in submission order, and they post results to the main looper.
 */
package com.alvabex.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.alvabex.storage.database.statement.DeleteStatement;
import com.alvabex.storage.database.statement.QueryStatement;
import com.alvabex.storage.database.statement.UpdateStatement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The lite database. The plain methods run on the caller's thread; query, update and delete run on
 * one worker thread and report back on the main thread.
 */
public class DBHelper {
    private static final String DB_NAME = "lite_storage.db";
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DBHelper sInstance;

    public interface QueryCallback<T> {
        void onResult(T result);
    }

    public interface DeleteCallback {
        void onDeleted(int count);
    }

    /**
     * A single thread, so queued operations never overlap and finish in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Names whose CREATE TABLE IF NOT EXISTS has already run in this process; only touched inside
     * the synchronized open.
     */
    private final Set<String> createdTables = new HashSet<String>();
    /**
     * Built on the first open and then kept, so contexts passed to later calls are not used to
     * open the file.
     */
    private SQLiteOpenHelper openHelper;

    public static DBHelper getInstance() {
        if (sInstance == null) {
            synchronized (DBHelper.class) {
                if (sInstance == null) {
                    sInstance = new DBHelper();
                }
            }
        }
        return sInstance;
    }

    synchronized SQLiteDatabase open(Context context, DBTable<?> table) {
        if (openHelper == null) {
            // Version 1 with empty onCreate and onUpgrade: tables are created per name in open
            // instead, and since that SQL uses IF NOT EXISTS, a changed column list does not alter
            // a table already on disk.
            openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // add returns true only for a name not yet seen, so the create statement runs once per
        // name per process; two DBTable objects sharing a name get only the first one's columns.
        if (createdTables.add(table.name)) {
            db.execSQL(table.createSql());
        }
        return db;
    }

    <T> List<T> queryList(Context context, DBTable<T> table) {
        QueryStatement statement = new QueryStatement();
        table.prepareQuery(statement);
        List<T> list = new ArrayList<T>();
        // Null columns select all; selection, arguments and order come from the table's
        // prepareQuery.
        Cursor cursor = open(context, table).query(table.name, null, statement.selection,
                statement.selectionArgs, null, null, statement.orderBy);
        try {
            while (cursor.moveToNext()) {
                T obj = table.readObject(cursor);
                // Rows that readObject turns into null, such as those with no data value, are left
                // out of the list.
                if (obj != null) {
                    list.add(obj);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    <T> void insertList(Context context, DBTable<T> table, List<? extends T> list) {
        SQLiteDatabase db = open(context, table);
        // One transaction, so when any step throws, none of the rows are committed.
        db.beginTransaction();
        try {
            for (T obj : list) {
                ContentValues values = new ContentValues();
                table.fillContentValues(values, obj);
                db.insert(table.name, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    <T> int updateRow(Context context, DBTable<T> table, T obj) {
        UpdateStatement statement = new UpdateStatement();
        ContentValues values = new ContentValues();
        table.prepareUpdate(statement, values, obj);
        // With nothing to write, no SQL runs and the result is zero rows changed.
        if (values.size() == 0) {
            return 0;
        }
        // When the table sets no whereClause, every row of the table is updated.
        return open(context, table).update(table.name, values, statement.whereClause, statement.whereArgs);
    }

    int deleteRows(Context context, DBTable<?> table) {
        DeleteStatement statement = new DeleteStatement();
        table.prepareDelete(statement);
        // A null whereClause deletes every row; the result is the number of rows removed.
        return open(context, table).delete(table.name, statement.whereClause, statement.whereArgs);
    }

    /**
     * Hands the first row that the table selects, or null, to the callback.
     */
    public <T> void query(final Context context, final DBTable<T> table, final QueryCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Every matching row is read and decoded, though only the first is handed on.
                List<T> list = queryList(context, table);
                final T result = list.isEmpty() ? null : list.get(0);
                // Without a callback the work still runs and its result is dropped.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hands the number of updated rows to the callback.
     */
    public <T> void update(final Context context, final DBTable<T> table, final T obj, final QueryCallback<Integer> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = updateRow(context, table, obj);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(count);
                        }
                    });
                }
            }
        });
    }

    public void delete(final Context context, final DBTable table, final DeleteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int count = deleteRows(context, table);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDeleted(count);
                        }
                    });
                }
            }
        });
    }
}
