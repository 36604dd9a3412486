/*
 * Formats planned times given in Unix seconds. One method gives a relative day label measured
 * against midnight today in GMT+8, and the other gives an hour:minute string.
 */
package com.alvabex.feature.fantasy.predict;

import android.text.format.DateUtils;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
    
    public static String getRelativeDayLabel(long unixTimeInSecond) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        // Counts whole days between the time and today's midnight, truncated toward zero. For
        // example, 36 hours after midnight gives 1, while anything before tomorrow's midnight
        // gives 0, including past times up to a day back.
        return getDayLabel((int) (((unixTimeInSecond * 1000) - calendar.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS));
    }
    
    /**
     * Only offsets 1 and 2 have a label; every other offset returns null.
     */
    private static String getDayLabel(int dayOffset) {
        String dayLabel = null;
        switch (dayOffset) {
            case 1:
                dayLabel = "明天";
                break;
            case 2:
                dayLabel = "后天";
                break;
        }
        return dayLabel;
    }
    
    public static String formatTime(long unixTimeInSecond) {
        Date date = new Date(unixTimeInSecond * 1000);
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(2);
        // Hours and minutes are read in the default time zone, not GMT+8. The two-digit minimum
        // turns 9:05 into "09:05".
        return nf.format(date.getHours()) + ":" + nf.format(date.getMinutes());
    }
}
