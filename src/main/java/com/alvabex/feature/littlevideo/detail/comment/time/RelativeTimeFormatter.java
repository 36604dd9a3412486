/*
 * Turns a millisecond timestamp into short text relative to the current time. It gives a "now"
 * label under one minute and whole minutes under one hour. It gives whole hours when the time is
 * within the last day and after today's local midnight, and otherwise a month-day hour-minute
 * date. One shared instance reuses a single Date, Calendar and SimpleDateFormat, and each call
 * overwrites their state.
 */
package com.alvabex.feature.littlevideo.detail.comment.time;

import android.content.Context;

import com.zenretor.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelativeTimeFormatter {
    final Date date;
    /**
     * Lazily created shared instance, filled by getInstance.
     */
    private static RelativeTimeFormatter fomatter;
    final Calendar calendar;
    final String hourText;
    final String minuteText;
    final String nowText;

    private final SimpleDateFormat ds;

    public RelativeTimeFormatter(Context context) {
        // The pattern-only SimpleDateFormat constructor uses the default locale and time zone of
        // the JVM.
        ds = new SimpleDateFormat("MM-dd HH:mm");
        minuteText = context.getString(R.string.ss_time_minute);
        hourText = context.getString(R.string.ss_time_hour);
        nowText = context.getString(R.string.ss_time_now);
        date = new Date();
        calendar = Calendar.getInstance();
    }

    /**
     * Double-checked creation: the unlocked first check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it. Only the
     * application context is handed to the constructor, which reads the labels from it without
     * storing it.
     */
    public static RelativeTimeFormatter getInstance(Context context) {
        if (fomatter == null) {
            synchronized (RelativeTimeFormatter.class) {
                if (fomatter == null) {
                    fomatter = new RelativeTimeFormatter(context.getApplicationContext());
                }
            }
        }
        return fomatter;
    }

    public String formatTime(long value) {
        String text;
        long now = System.currentTimeMillis();
        // Elapsed whole seconds, truncated. A timestamp in the future gives a negative value and
        // falls into the "now" branch.
        long time = (now - value) / 1000;
        if (time < 60) {
            text = nowText;
        } else if (time < 60 * 60) {
            // Whole minutes: for example, 150 s elapsed gives 2 followed by the minute label.
            text = time / 60 + minuteText;
        } else if (time < 24 * 3600) {
            // Moves the calendar to 00:00:00 of today in the default time zone. The millisecond
            // field keeps its current value.
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Times within the last 24 hours but before midnight fall through to the date form. At
            // 10:00, a value from 08:30 gives 5400 s and "1" plus the hour label, while a value
            // from 23:00 yesterday gives the date text.
            if (value >= calendar.getTimeInMillis()) {
                text = time / 3600 + hourText;
            } else {
                date.setTime(value);
                text = ds.format(date);
            }
        } else {
            date.setTime(value);
            text = ds.format(date);
        }
        return text;
    }
}
