/*
 * Copies the user's last answer from the index response: the question id, the chosen option ids
 * and the useLife value.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.AnswerV1Index;

import java.util.ArrayList;
import java.util.List;

public class LastAnswer {
    public long questionId;
    public List<Long> options;
    public long useLife;

    /**
     * A null argument leaves all fields untouched, so options stays null. Otherwise options
     * becomes a new list of the boxed ids, which is empty when the array is null or empty.
     */
    public void copyFrom(AnswerV1Index.LastAnswerInfo lastAnswerInfo) {
        if(lastAnswerInfo != null) {
            this.questionId = lastAnswerInfo.questionId;

            this.options = new ArrayList<>();
            if(lastAnswerInfo.options != null && lastAnswerInfo.options.length > 0) {
                for(long item : lastAnswerInfo.options) {
                    this.options.add(item);
                }
            }

            this.useLife = lastAnswerInfo.useLife;
        }
    }

    @Override
    public String toString() {
        return "LastAnserInfo QID: " + this.questionId + "; useLife: " + this.useLife + "; option: " + (this.options == null ? "null" : this.options.toString());
    }
}
