/*
 * Wraps a context and rewrites every database name passed to the open, path and delete calls
 * through one prefixing rule. Callers keep their usual names while the files land under prefixed
 * ones.
 */
package com.ss.android.newmedia.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Base context of the ad process: its databases get an "ad_" prefix so they never share files with
 * the main process.
 */
public class BaseContextWrapper extends ContextWrapper {
    public BaseContextWrapper(Context base) {
        super(base);
    }

    private static String prefixed(String name) {
        // Names that already start with the prefix are left alone, so "ad_x" and "x" both map to
        // "ad_x"; null is passed through unchanged to the base class.
        return name == null || name.startsWith("ad_") ? name : "ad_" + name;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(prefixed(name), mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(prefixed(name), mode, factory, errorHandler);
    }

    @Override
    public File getDatabasePath(String name) {
        // Overridden together with open and delete so all three resolve to the same file for a
        // given name.
        return super.getDatabasePath(prefixed(name));
    }

    @Override
    public boolean deleteDatabase(String name) {
        return super.deleteDatabase(prefixed(name));
    }
}
