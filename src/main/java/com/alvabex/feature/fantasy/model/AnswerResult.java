/*
 * Carries the outcome of an answer submission: the question id, the returned answer, and an error
 * number and tip. hasError treats any nonzero errorNo as an error.
 */
package com.alvabex.feature.fantasy.model;

public class AnswerResult {
    public long questionId;
    public Answer answer;
    public int errorNo = 0;
    public String errorTip;

    @Override
    public String toString() {
        return "AnswerResult questionId: " + questionId + "; answer: " + answer
                + "; errorNo: " + errorNo + "; errorTip: " + errorTip;
    }

    public boolean hasError() {
        return errorNo != 0;
    }
}
