/*
 * Process-wide buffer of recent push log records. addLog stamps each record with a pushLogTime and
 * appends it, dropping the oldest once the list passes 10. flushLogs returns everything as one
 * JSON string and empties the list.
 */
package com.alvabex.feature.fantasy.util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushLogBuffer {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PushLogBuffer instance = null;
    public ArrayList<JSONObject> pendingLogs = new ArrayList();

    private PushLogBuffer() {
    }

    public static PushLogBuffer getInstance() {
        if (instance == null) {
            synchronized(PushLogBuffer.class) {
                if (instance == null) {
                    instance = new PushLogBuffer();
                }
            }
        }

        return instance;
    }

    public synchronized void addLog(JSONObject record) {
        if (record != null) {
            // The check runs before the add, so the list grows to 11 and stays there: at 11, one
            // record is removed and one added.
            if (this.pendingLogs.size() > 10) {
                this.pendingLogs.remove(0);
            }

            try {
                record.put("pushLogTime", formatTime(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.pendingLogs.add(record);
        }
    }

    public synchronized String flushLogs() {
        if (this.pendingLogs.size() == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();

            try {
                JSONObject json = new JSONObject();
                // The result has the shape {"logs":[{...},{...}]}.
                json.put("logs", new JSONArray(this.pendingLogs));
                sb.append(json.toString());
            } catch (Throwable ignored) {
            }

            // The list is cleared even if serialising failed; in that case "" is returned and the
            // records are gone.
            this.pendingLogs.clear();
            return sb.toString();
        }
    }

    private static String formatTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        if (timestamp >= 0L) {
            calendar.setTimeInMillis(timestamp);
            // Uses the pattern MM-dd HH:mm:ss.SSS in the default time zone; a negative timestamp
            // is returned as the plain number.
            return String.format("%tm-%td %tH:%tM:%tS.%tL", calendar, calendar, calendar, calendar, calendar, calendar);
        }
        return Long.toString(timestamp);
    }
}
