/*
 * Keeps two change-only reports in multi-process shared storage. The first is a daily
 * process-alive event, gated by a stored switch and by the day it last fired. The second is the
 * device's next system alarm time, logged only when it differs from the last value logged.
 */
package com.ss.android.common.schedule;

import android.content.Context;

import com.ss.android.common.applog.AppLogEvents;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.MultiProcessSharedProvider;

import java.util.Calendar;

import org.json.JSONObject;

public class AliveReportHelper {

    /**
     * 上报开关打开且今天尚未记录过存活时返回 true
     */
    public static boolean shouldReportAlive(Context context) {
        boolean should = false;
        try {
            MultiProcessSharedProvider.Reader sharedPreferences = MultiProcessSharedProvider.getReader(context);
            // The switch defaults to 1, so reporting is on unless a stored value of 0 or less
            // turns it off.
            if (sharedPreferences.getInt("report_process_alive", 1) > 0) {
                // A missing stamp of 0 falls on a 1970 date, so the first check on a device
                // returns true.
                long datestamp = sharedPreferences.getLong("local_process_alive_datestamp", 0l);
                Calendar datestampTime = Calendar.getInstance();
                datestampTime.setTimeInMillis(datestamp);
                Calendar nowCal = Calendar.getInstance();
                // Days are compared by calendar fields in the default time zone, not by a 24-hour
                // gap: a stamp at 23:59 and a check at 00:01 the next day count as different days.
                if (datestampTime.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR)
                        || datestampTime.get(Calendar.MONTH) != nowCal.get(Calendar.MONTH)
                        || datestampTime.get(Calendar.DAY_OF_MONTH) != nowCal.get(Calendar.DAY_OF_MONTH)) {
                    should = true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return should;
    }

    public static void recordProcessAlive(Context context) {
        try {
            //当确认需要发送心跳的时候发送
            if (shouldReportAlive(context)) {
                // Writing the current time before logging the event makes later shouldReportAlive
                // checks on the same calendar day return false.
                MultiProcessSharedProvider.edit(context).putLong("local_process_alive_datestamp", System.currentTimeMillis()).apply();
                AppLogEvents.onEvent("is_background");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 系统闹钟时间变化时记录并上报
     */
    public static void recordSystemAlarmTime(Context context) {
        try {
            long alarmSystemTime = DeviceUtils.getNextAlarmTime(context);
            // Values of 0 or below are skipped and leave the stored time as it is.
            if (alarmSystemTime > 0) {
                long lastTime = MultiProcessSharedProvider.getReader(context).getLong("last_alarm_time", 0L);
                // Only a change from the stored value is logged, so the same alarm time seen
                // repeatedly is reported once.
                if (alarmSystemTime != lastTime) {
                    MultiProcessSharedProvider.edit(context).putLong("last_alarm_time", alarmSystemTime).apply();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("time", alarmSystemTime);
                    AppLogEvents.onEvent("push_sys_alarm_time", jsonObject);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
