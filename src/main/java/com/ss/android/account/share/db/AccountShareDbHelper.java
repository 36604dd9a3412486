/*
 * SQLiteOpenHelper for the account_share database. onCreate builds one account_share table keyed
 * by account_type, and onUpgrade drops and rebuilds it, losing stored rows. COLUMNS names the
 * table's columns in the order they are created.
 */
package com.ss.android.account.share.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountShareDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "account_share.db";
    /**
     * Raising this number makes onUpgrade run on existing databases, which discards every row.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String[] COLUMNS = {"account_type", "user_id",
            "user_name", "user_avatar", "user_session", "account_online",
            "from_install_id"};

    public AccountShareDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database
                .execSQL(" CREATE TABLE IF NOT EXISTS account_share ( "
                        + "account_type INTEGER PRIMARY KEY, "
                        + "user_id VARCHAR, "
                        + "user_name VARCHAR, "
                        + "user_avatar VARCHAR, "
                        + "user_session VARCHAR, "
                        + "account_online INTEGER, "
                        + "from_install_id VARCHAR " + ") ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // Downgrades never reach this check, because SQLiteOpenHelper sends them to onDowngrade
        // instead.
        if (oldVersion < newVersion) {
            database.execSQL("DROP TABLE IF EXISTS account_share");
            onCreate(database);
        }
    }
}
