package com.zenretor.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ss.ttm.mm.Mp4Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's media store (Robolectric has none): its tables (videos, audio, pictures) keep the rows that are put
 * there and answer queries with the asked columns, in the asked order of one column. put(file) puts a video file
 * there as the device's media scanner does, with its length and size from its MP4 header.
 */
public class DeviceMediaStore extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    /** The media store of a new start: empty. */
    static void install() {
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    /** The video file in the store, as the media scanner puts it there. */
    static void put(File video) {
        Mp4Header header = Mp4Header.read(video.getPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getPath());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.VideoColumns.DURATION, header == null ? 0 : header.duration);
        values.put(MediaStore.MediaColumns.WIDTH, header == null ? 0 : header.width);
        values.put(MediaStore.MediaColumns.HEIGHT, header == null ? 0 : header.height);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        row.put("table", uri.getPath());
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> table = new ArrayList<>();
        for (ContentValues row : rows) {
            if (uri.getPath().equals(row.getAsString("table"))) {
                table.add(row);
            }
        }
        if (sortOrder != null && !sortOrder.isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> by = Comparator.comparingLong(row -> row.getAsLong(order[0]) == null ? 0 : row.getAsLong(order[0]));
            table.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : table) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
