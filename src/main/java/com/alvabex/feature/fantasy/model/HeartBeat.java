/*
 * Snapshot of one heartbeat. loadFrom copies the counters and timestamp, then builds the question,
 * answer, control settings, stream list and ceremony from the nested structs. Each nested model is
 * created anew on every non-null load, even when its struct is absent, so afterwards none of these
 * references is null. Question and Answer receive the whole heartbeat rather than their own
 * sub-struct, so they can use its timestamp.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.List;

public class HeartBeat {

    public long activityId;
    public long timestampMs;
    public long currentUsers;
    public long currentQuestionId;
    public int currentActivityStatus;

    public Question question;
    public Answer answer;
    public GeneralControl generalControl;

    public List<LivingStreamUrl> livingStreams;
    public CeremonyInfo ceremony;

    /**
     * isLocked defaults to false and isEnabled to true, and loadFrom changes neither.
     */
    public boolean isLocked = false;
    public boolean isEnabled = true;

    public void loadFrom(Common.HeartBeatStruct heartbeat) {
        if (null != heartbeat) {
            activityId = heartbeat.activityId;
            currentUsers = heartbeat.currentUsers;
            currentQuestionId = heartbeat.currentQuestionId;
            currentActivityStatus = heartbeat.currentActivityStatus;
            timestampMs = heartbeat.timestampMs;

            // The Question is only updated through onHeartBeat when the heartbeat carries a
            // question; otherwise a default Question remains.
            question = new Question();
            if (heartbeat.question != null) {
                question.onHeartBeat(heartbeat);
            }

            answer = new Answer();
            if (heartbeat.answer != null) {
                // updateFromHeartBeat also checks that the answer belongs to this heartbeat's
                // activity. On a mismatch the Answer stays default, with countDownTime 5 and null
                // options.
                answer.updateFromHeartBeat(heartbeat);
            }

            // Without a control struct, the GeneralControl defaults apply.
            generalControl = new GeneralControl();
            if (heartbeat.generalControl != null) {
                generalControl.loadFrom(heartbeat.generalControl);
            }

            livingStreams = new ArrayList<>();
            if (heartbeat.livingStreamUrl != null && heartbeat.livingStreamUrl.length > 0) {
                for (Common.LivingStreamUrlStruct streamUrlStruct : heartbeat.livingStreamUrl) {
                    LivingStreamUrl livingStreamUrl = new LivingStreamUrl();
                    livingStreamUrl.copyFrom(streamUrlStruct);
                    livingStreams.add(livingStreamUrl);
                }
            }

            ceremony = new CeremonyInfo();
            if (heartbeat.ceremonyContent != null) {
                ceremony.loadFrom(heartbeat.ceremonyContent);
            }
        }
    }



    @Override
    public String toString() {
        return "HeartBeat activityId："
                + activityId + "; timestampMs: " + timestampMs
                + "; currentUsers: " + currentUsers + "; currentQuestionId: "
                + currentQuestionId + "; currentActivityStatue: "
                + currentActivityStatus
                + "; question: " + (null == question ? "null" : question.toString())
                + "; answer: " + (answer == null ? "null" : answer.toString())
                + "; generalControl: " + (generalControl == null ? "null" : generalControl.toString())
                + "; livingStreamUrls: " + (livingStreams == null ? "null" : livingStreams.toString())
                + "; ceremony: " + (ceremony == null ? "null" : ceremony.toString());
    }
}
