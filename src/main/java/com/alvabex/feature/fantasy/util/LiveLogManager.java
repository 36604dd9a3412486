/*
 * Static log collector. Each entry gets a timestamp and is printed when Logger debug is on. A
 * recorded entry is also kept in a bounded in-memory list and sent to the host's status monitor.
 * flushLogs drains the list into PushLogBuffer under "Fantasy" and resets the three counters that
 * limit logSingle, logCounted and logLimited. All shared state is guarded by the class lock.
 */
package com.alvabex.feature.fantasy.util;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.sdk.FantasySdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLogManager {
    private static final List<String> pendingLogs = new ArrayList<>();

    /**
     * Copies and clears the list in one locked step, so entries logged during a flush go into the
     * next batch. Returns null when the list is empty.
     */
    private static synchronized JSONArray takePendingLogs(){
        JSONArray logs = null;
        if(pendingLogs.size() > 0){
            logs = new JSONArray(pendingLogs);
            pendingLogs.clear();
        }
        return logs;
    }

    private static synchronized void logEntry(String entry, boolean record){
        if(!TextUtils.isEmpty(entry)){
            String log = entry + "; ct: " + System.currentTimeMillis();
            logDebug(log);
            if(record){
                // One entry is dropped from the front only when more than 200 are held, so the
                // list never exceeds 201 entries.
                if(pendingLogs.size() > 200){
                    pendingLogs.remove(0);
                }
                pendingLogs.add(log);
                try{
                    JSONObject logExtra = new JSONObject();
                    logExtra.put("fantasy", log);
                    // Each recorded entry is also reported at once, and monitor failures are
                    // ignored.
                    FantasySdk.getHost().monitorStatus("fantasy_info", 0, logExtra);
                }catch(Exception ignored){

                }
            }
        }
    }

    public static void flushLogs(){
        try{
            JSONObject logJson = new JSONObject();
            JSONArray logs = takePendingLogs();
            if(logs != null && logs.length() > 0){
                logJson.put("Fantasy", logs);
                PushLogBuffer.getInstance().addLog(logJson);
            }
        }catch(Exception ignored){}
        // The counters reset even if building the batch failed.
        synchronized(LiveLogManager.class){
            stateCount = 0;
            pendingCount = 0;
            eventCount = 0;
        }
    }

    public static synchronized void logInfo(String info){
        logEntry(info, true);
    }

    public static synchronized void logWithPrefix(String info, String prefix){
        logEntry(prefix + " " + info, true);
    }

    private static int stateCount = 0;
    /**
     * Only the first call after a flush is recorded; later calls are just printed.
     */
    public static synchronized void logSingle(String info){
        stateCount++;
        if(stateCount <= 1){
            logEntry(info, true);
        }else{
            logEntry(info, false);
        }
    }

    private static int pendingCount = 0;
    /**
     * Calls 1 to 4 after a flush are recorded; later calls are only printed.
     */
    public static synchronized void logCounted(String info){
        pendingCount++;
        if(pendingCount < 5){
            logEntry(info, true);
        }else{
            logEntry(info, false);
        }
    }

    private static int eventCount = 0;
    /**
     * Records calls 1 to 4 after a flush like logCounted, but later calls are dropped entirely and
     * not even printed.
     */
    public static synchronized void logLimited(String info){
        eventCount++;
        if(eventCount < 5){
            logEntry(info, true);
        }
    }

    private static void logDebug(String info){
        if(Logger.debug()){
            Logger.d("FantasyLiveManager", info);
        }
    }
}
