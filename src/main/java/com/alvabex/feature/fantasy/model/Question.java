/*
 * Holds the current quiz question and works out how much answer time is left. onHeartBeat accepts
 * a heart beat whose question matches the heart beat's activity, records the server timestamp and
 * the local receive time, then copies the question through copyFrom. getRemainingTime combines
 * those times with the question's start and limit, and publishes the result to the shared question
 * event.
 */
package com.alvabex.feature.fantasy.model;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.network.CoreEventManager;
import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Question {
    public long activityId;

    public long questionId;
    public long questionStartTimeMs;
    public long uuQuestionId;

    public long timeLimit;
    public String text;
    public long commitDelay;
    public List<String> imageUrls;
    public List<String> videoUrls;
    public List<Option> options;
    public int random;
    /**
     * Server time of the last accepted heart beat. This and receiveTimeMs stay 0 until onHeartBeat
     * accepts one, since copyFrom alone sets neither.
     */
    private long heartBeatTimeMs;
    private long receiveTimeMs;

    public void onHeartBeat(Common.HeartBeatStruct heartBeat) {
        // Heart beats with no question, or whose question has a different activityId, are ignored
        // and leave every field as it was.
        if (heartBeat != null && heartBeat.question != null && heartBeat.activityId == heartBeat.question.activityId) {
            heartBeatTimeMs = heartBeat.timestampMs;
            receiveTimeMs = System.currentTimeMillis();

            Logger.d("question htTime: "+ heartBeatTimeMs + "; questionTime: " + heartBeat.question.questionStartTsMs);
            copyFrom(heartBeat.question);
        }
    }

    public void copyFrom(Common.QuestionStruct questionStruct) {
        if (questionStruct != null) {
            activityId = questionStruct.activityId;

            questionId = questionStruct.questionId;
            questionStartTimeMs = questionStruct.questionStartTsMs;
            uuQuestionId = questionStruct.uuQuestionId;
            random = questionStruct.random;
            // Limits under 10000 ms are raised to 10000, so a limit of 8000 becomes 10000 while
            // 15000 is kept.
            if (questionStruct.timeLimit >= 10000) {
                timeLimit = questionStruct.timeLimit;

            } else {
                timeLimit = 10000;

            }
            text = questionStruct.text;
            commitDelay = questionStruct.commitDelay;

            this.imageUrls = new ArrayList<>();
            if (questionStruct.imageUrl != null && questionStruct.imageUrl.length > 0) {
                Collections.addAll(this.imageUrls, questionStruct.imageUrl);
            }

            this.videoUrls = new ArrayList<>();
            if (questionStruct.videoUrl != null && questionStruct.videoUrl.length > 0) {
                Collections.addAll(this.videoUrls, questionStruct.videoUrl);
            }

            // Each option is converted in order; a null or empty array gives an empty list.
            this.options = new ArrayList<>();
            if (questionStruct.options != null && questionStruct.options.length > 0) {
                for (Common.OptionStruct optionStruct : questionStruct.options) {
                    Option option = new Option();
                    option.copyFrom(optionStruct);

                    this.options.add(option);
                }
            }
        }
    }

    // Time left to answer, clamped to the range 0..10000 ms
    public long getRemainingTime() {
        // Time already used is the server's elapsed time since the question started plus the local
        // time since the heart beat arrived. For example, with timeLimit 12000 and a heart beat
        // sent 3000 ms after the start and received 1000 ms ago, 12000 - 3000 - 1000 = 8000 ms
        // remain.
        long actualTimeDiff = heartBeatTimeMs - questionStartTimeMs;
        long receiveTimeDiff = System.currentTimeMillis() - receiveTimeMs;
        long remainingTime = timeLimit - actualTimeDiff - receiveTimeDiff;
        if (remainingTime < 0) {
            remainingTime = 0;
        }

        if (remainingTime > 10000) {
            remainingTime = 10000;
        }

        // Every call also stores the clamped value as leftT on the shared question event.
        CoreEventManager.getInstance().getQuestionEvent().leftT = remainingTime;

        return remainingTime;
    }

    @Override
    public String toString() {
        return "Question activityId: " + this.activityId
                + "; questionId: " + this.questionId
                + "; questionStartTimeMs: " + this.questionStartTimeMs
                + "; timeLimit: " + this.timeLimit
                + "; text: " + this.text
                + "; heartBeatTimeMs: " + this.heartBeatTimeMs
                + "; receiveTimeMs: " + this.receiveTimeMs
                + "; commitDelay: " + this.commitDelay
                + "; mOptionList: " + (this.options == null ? "null" : this.options.toString());
    }
}
