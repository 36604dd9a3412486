/*
 * Models the answer phase of one question. loadFrom copies a protocol AnswerStruct and derives
 * each option's share of the votes, updateFromHeartBeat also computes the seconds left from the
 * heartbeat clock, and toStruct turns the options back into a struct. getCorrectOption,
 * getTotalCount and isUnanswered all read the options list that loadFrom builds.
 */
package com.alvabex.feature.fantasy.model;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.pb.Common;

import java.util.ArrayList;
import java.util.List;

public class Answer {
    public long activityId;
    public long questionId;
    public long answerStartTsMs;
    public long uuQuestionId;

    /**
     * Seconds left in the answer window: 5 by default, and recomputed by updateFromHeartBeat into
     * the range 0 to 5.
     */
    public long countDownTime = 5;

    public long useLifeUsers;

    public List<Option> options;

    public void updateFromHeartBeat(Common.HeartBeatStruct heartbeat) {
        // Acts only when the heartbeat carries an answer for the same activity as the heartbeat;
        // otherwise the countdown and every other field stay unchanged.
        if (heartbeat != null && heartbeat.answer != null && heartbeat.activityId == heartbeat.answer.activityId) {

            // Whole seconds elapsed, truncated by integer division. With answerStartTsMs 10000 and
            // timestampMs 12700, passTime is 2 and countDownTime becomes 3.
            long passTime = (heartbeat.timestampMs - heartbeat.answer.answerStartTsMs) / 1000;

            if (passTime > 5) {
                countDownTime = 0;
            } else {
                countDownTime = 5 - passTime;
                // A heartbeat clock earlier than the answer start makes passTime negative, so 5 -
                // passTime would exceed 5; this cap holds it at 5.
                if (countDownTime > 5) {
                    countDownTime = 5;
                }
            }

            Logger.d("answer time countDown： " + countDownTime + "; passTime: "
                + passTime + "; htTime: " + heartbeat.timestampMs
                + "; questionTime: " + (heartbeat.question == null ? "null" : String.valueOf(heartbeat.question.questionStartTsMs)));

            loadFrom(heartbeat.answer);
        }
    }

    public void loadFrom(Common.AnswerStruct answerStruct) {
        if (answerStruct != null) {
            this.activityId = answerStruct.activityId;
            this.questionId = answerStruct.questionId;
            this.answerStartTsMs = answerStruct.answerStartTsMs;
            this.uuQuestionId = answerStruct.uuQuestionId;
            this.useLifeUsers = answerStruct.useLifeUsers;

            this.options = new ArrayList<>();

            if (answerStruct.options != null && answerStruct.options.length > 0) {

                long choosenUsers = 0;
                for (Common.OptionStruct optionStruct : answerStruct.options) {
                    Option optionItem = new Option();
                    optionItem.copyFrom(optionStruct);
                    choosenUsers += optionItem.choosenUsers;
                    this.options.add(optionItem);
                }
                // percent is a fraction from 0 to 1: votes of 30 and 10 give 0.75 and 0.25. With
                // zero total votes, percent is not assigned here, which avoids dividing by zero.
                if (choosenUsers > 0) {
                    for (Option option : options) {
                        option.percent = (float) option.choosenUsers / choosenUsers;
                    }
                }
            }
        }
    }

    public Common.AnswerStruct toStruct() {

        Common.AnswerStruct answerStruct = null;
        // Returns null when there are no options. Only activityId, questionId and the options are
        // carried into the struct.
        if (options != null && options.size() > 0) {
            answerStruct = new Common.AnswerStruct();
            answerStruct.activityId = activityId;
            answerStruct.questionId = questionId;
            answerStruct.options = new Common.OptionStruct[options.size()];
            for (int i = 0; i < options.size(); i++) {
                answerStruct.options[i] = options.get(i).toStruct();
            }

        }

        return answerStruct;

    }

    public Option getCorrectOption() {
        if (options != null) {
            for (Option option : options) {
                if (option.right) {
                    return option;
                }
            }
        }
        return null;
    }

    public long getTotalCount() {
        long count = 0;
        if (options != null) {
            for (Option option : options) {
                count += option.choosenUsers;
            }
        }
        return count;
    }

    public boolean isUnanswered() {
        // True only for exactly one option whose optionId is -1; a null list, an empty list or
        // several options all give false.
        return options != null && options.size() == 1 && options.get(0).optionId == -1L;
    }

    @Override
    public String toString() {
        return "Answer activityId: " + activityId
                + "; questionId: " + questionId
                + "; answerStartTsMs: " + answerStartTsMs
                + "; uuQuestionId: " + uuQuestionId
                + "; countDownTime: " + countDownTime
                + "; options: " + (options == null ? "null" : options.toString());
    }
}
