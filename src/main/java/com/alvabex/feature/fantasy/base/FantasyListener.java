/*
 * Callback set for the feature's lifecycle: loading, begin, reset, finish, errors, show and hide,
 * background toggles and retries. It also delivers the status, result, timer, question and answer
 * model objects as they arrive.
 */
package com.alvabex.feature.fantasy.base;

import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.AnswerResult;
import com.alvabex.feature.fantasy.model.AnswerResult2;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.model.CommentBrowResult;

public interface FantasyListener {
    void onLoading();

    void onClose();

    void onBegin();

    void onReset();

    void onFinish();

    void onError(boolean enabled, String tip);

    void onReady();

    void onShow();

    void onHide();

    void onToggle(boolean isBackground);

    void onRetry();

    void onStatus(ClientIndexInfo statusObject);

    void onResult(CommentBrowResult commentBrowResult);

    void onTimer(AnswerResult2 result2);

    void onQuestion(AnswerResult answerResult);

    void onAnswer(Answer answer);

    /**
     * Implements every method as a no-op, so a listener can extend it and override only the
     * callbacks it needs.
     */
    class DefaultListener implements FantasyListener {
        @Override
        public void onLoading() {

        }

        @Override
        public void onClose() {

        }

        @Override
        public void onBegin() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(boolean enabled, String tip) {

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {

        }

        @Override
        public void onToggle(boolean isBackground) {

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onStatus(ClientIndexInfo statusObject) {

        }

        @Override
        public void onResult(CommentBrowResult commentBrowResult) {

        }

        @Override
        public void onTimer(AnswerResult2 result2) {

        }

        @Override
        public void onQuestion(AnswerResult answerResult) {

        }

        @Override
        public void onAnswer(Answer answer) {

        }
    }
}
