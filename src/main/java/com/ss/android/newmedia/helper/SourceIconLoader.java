/*
 * Extends the shared relative-time formatter with a process-wide instance and a plain
 * year-month-day form of a millisecond time.
 */
package com.ss.android.newmedia.helper;

import android.content.Context;

import com.alvabex.feature.littlevideo.detail.comment.time.RelativeTimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The relative-time formatter of the feed and comment rows, with a plain date form as well.
 */
public class SourceIconLoader extends RelativeTimeFormatter {
    private static SourceIconLoader instance;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SourceIconLoader(Context context) {
        super(context);
    }

    /**
     * Creates the single instance on the first call and gives it the application context, so no
     * activity is held by it; later calls ignore their argument.
     */
    public static synchronized SourceIconLoader getInstance(Context context) {
        if (instance == null) {
            instance = new SourceIconLoader(context.getApplicationContext());
        }
        return instance;
    }

    public String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }
}
