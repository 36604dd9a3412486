/*
 * Process-wide holder for the play-heartbeat and leave event payloads, plus a Handler that drives
 * a repeating HeartbeatTask. The task and stopHeartbeat both fill liveId and playerConfig on the
 * current play payload, then replace it with a fresh one through resetPlayPayload. The task posts
 * itself again every 60 seconds, and stopHeartbeat clears every pending post on the handler, which
 * ends that loop.
 */
package com.alvabex.feature.fantasy.util;

import android.os.Handler;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.ss.ttm.player.TTPlayerConfiger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HeartbeatReporter {
    /**
     * Built during field initialisation with this instance, so the task always posts again through
     * this reporter's handler.
     */
    public Runnable heartbeatTask = new HeartbeatTask(this);
    private static HeartbeatReporter instance;
    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so the first
     * getInstance() call must run on a thread that has one.
     */
    Handler handler = new Handler();
    public HeartbeatPayload playPayload = new HeartbeatPayload();
    public LeavePayload leavePayload = new LeavePayload();

    public static HeartbeatReporter getInstance() {
        if (instance == null) {
            instance = new HeartbeatReporter();
        }
        return instance;
    }

    public void onStart() {
    }

    public void stopHeartbeat() {
        playPayload.liveId = String.valueOf(FantasyStateManager.getInstance().getFantasyId());
        playPayload.playerConfig = TTPlayerConfiger.getValue(14, "");
        this.resetPlayPayload();
        // Passing null removes every pending callback and message, including a queued
        // heartbeatTask.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void resetPlayPayload() {
        if (this.playPayload != null) {
            ;
        }

        // Swaps in a new payload with an empty liveId, empty playerConfig and empty lists; any
        // reference kept to the old payload still sees its values.
        this.playPayload = new HeartbeatPayload();
    }

    public void resetLeavePayload() {
        if (this.leavePayload != null) {
            ;
        }

        this.leavePayload = new LeavePayload();
    }

    public static class LeavePayload {
        public final String eventName = "fantasy_video_live_leave";
        public final String version = "0.4.2-app-fix3";
        public String playerConfig = "";
        public final String sourceTag = "fantasy";
        public String liveId = "";
        public String reserveOne = "";
        public String reserveTwo = "";

        public LeavePayload() {
        }
    }

    public static class HeartbeatPayload {
        public final String eventName = "fantasy_video_live_play_heartbeat";
        public final String version = "0.4.2-app-fix3";
        public String playerConfig = "";
        public final String sourceTag = "fantasy";
        public String liveId = "";
        public List<String> startTimes = new ArrayList();
        public List<TimeRange> timeRanges = new ArrayList();
        public List<String> endTimes = new ArrayList();

        public HeartbeatPayload() {
        }
    }

    public static class TimeRange {
        String startTs = "";
        String endTs = "";

        public TimeRange(String start) {
            this.startTs = start;
        }

        public void setEndTs(String endTs) {
            this.endTs = endTs;
        }

        @Override
        public String toString() {
            // Serialises as a JSON object with start_ts and end_ts in no fixed key order; endTs
            // stays "" until setEndTs is called.
            Map m = new HashMap();
            m.put("start_ts", this.startTs);
            m.put("end_ts", this.endTs);
            return (new JSONObject(m)).toString();
        }
    }
}
