/*
 * Holds client timing settings with defaults. loadFrom overwrites a setting only when the server
 * value passes a lower bound.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

public class GeneralControl {
    /**
     * The defaults are a heartbeat every 10 s, comments every 3 s, no submit retries and a 10 s
     * submit timeout.
     */
    public long heartbeatIntervalMs = 10000;
    public long commentIntervalMs = 3000;
    public long answerSubmitRetryNum = 0;
    public long answerSubmitTimeOutMs = 10000;

    public void loadFrom(Common.GeneralControlStruct generalControlStruct) {

        if (generalControlStruct != null) {

            // Each server value is range-checked. Intervals below 1000 ms, negative retry counts
            // and timeouts below 5000 ms are ignored and the current value is kept; for example, a
            // heartbeat of 500 leaves 10000.
            if (generalControlStruct.hearbeatIntervalMs >= 1000) {
                this.heartbeatIntervalMs = generalControlStruct.hearbeatIntervalMs;
            }
            if (generalControlStruct.commentIntervalMs >= 1000) {
                this.commentIntervalMs = generalControlStruct.commentIntervalMs;
            }
            if (generalControlStruct.answerSubmitRetryNum >= 0) {
                this.answerSubmitRetryNum = generalControlStruct.answerSubmitRetryNum;
            }
            if (generalControlStruct.answerSubmitTimeOutMs >= 5000) {
                this.answerSubmitTimeOutMs = generalControlStruct.answerSubmitTimeOutMs;
            }
        }
    }

    @Override
    public String toString() {
        return "GeneralControl heartbeatInterval: " + heartbeatIntervalMs
                + "; commentInterval: " + commentIntervalMs
                + "; answerSubmitRetryNum: " + answerSubmitRetryNum
                + "; answerSubmitTimeOutMs: " + answerSubmitTimeOutMs;
    }
}
