/*
 * Runs the per-question flow of the game. It implements FantasyListener and forwards each event to
 * the registered listeners after updating FantasyStateManager and CoreEventManager. The countdown
 * is made of a ValueAnimator for progress and a QuestionCountDownTimer for second ticks. Delayed
 * work goes through the WeakHandler: when the timer finishes, message 1027 leads to a timed-out
 * answer with option -1, which passes through MSG_ANSWER_TIME_OUT and message 1024 to
 * FantasyLiveManager. A failed life-card deduction moves the user level to 1 via message 1025. One
 * shared instance comes from getInstance until release clears it.
 */
package com.alvabex.feature.fantasy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.view.animation.LinearInterpolator;

import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.AnswerResult;
import com.alvabex.feature.fantasy.model.AnswerResult2;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.model.CommentBrowResult;
import com.alvabex.feature.fantasy.model.Option;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.model.UserInfo2;
import com.alvabex.feature.fantasy.network.CoreEventManager;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.util.EventLogger;
import com.alvabex.feature.fantasy.util.IntervalTimer;
import com.alvabex.feature.fantasy.util.LiveLogManager;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for fantasy game logic
 *
 */
public class FantasyController implements WeakHandler.MessageCallback, FantasyListener {
    /**
     * Created lazily by getInstance and cleared by release; the next getInstance after release
     * builds a fresh instance with a new SoundPlayer.
     */
    private static FantasyController sInstance = null;

    public interface CountDownListener {
        void onCountDownStart(long total);

        void onCountDownFinished();

        void onCountDownProgress(float progress);

        void onCountDownTick(int seconds);
    }

    private boolean enabled = true;
    private boolean submitting = false;
    private SoundPlayer scoreHelper;
    private static final int MSG_ANSWER_TIME_OUT = 1026;

    /**
     * All delayed work goes through this handler into handleMsg; codes 1024, 1025,
     * MSG_ANSWER_TIME_OUT and 1027 are the only ones it acts on.
     */
    final WeakHandler handler = new WeakHandler(this);

    /**
     * An ArrayList, so a listener added twice receives every event twice. Callbacks must not add
     * or remove listeners, since the for-each loops would then throw
     * ConcurrentModificationException.
     */
    private final List<FantasyListener> listeners = new ArrayList<>();

    private ControlListener listener;

    /**
     * Package-visible because CountDownUpdateListener and QuestionCountDownTimer read it on every
     * frame and tick; it may be null, and both check.
     */
    CountDownListener countDownListener;
    private ValueAnimator countDownAnimator;
    private IntervalTimer countDownTimer;

    public static FantasyController getInstance() {
        if (sInstance == null) {
            synchronized (FantasyController.class) {
                if (sInstance == null) {
                    sInstance = new FantasyController();
                }
            }
        }
        return sInstance;
    }

    private FantasyController() {
        scoreHelper = new SoundPlayer(FantasySdk.getApplication());
    }

    /**
     * Must only be called after getInstance has created an instance, since sInstance is used
     * directly; stops the countdown and frees the sound player before dropping the instance.
     */
    static void release() {
        sInstance.stopCountDown();
        if (sInstance.scoreHelper != null) {
            sInstance.scoreHelper.release();
            sInstance.scoreHelper = null;
        }
        sInstance = null;
    }

    void addListener(FantasyListener listener) {
        listeners.add(listener);
    }

    void removeListener(FantasyListener feature) {
        listeners.remove(feature);
    }

    void setCallback(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(boolean showToast, String msg) {
        // Listeners are notified first; the enter report runs after every listener has returned.
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onError(showToast, msg);
            }
        }
        MillionPoundLog.reportEnter();
    }

    @Override
    public void onLoading() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onLoading();
            }
        }
    }

    @Override
    public void onReset() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onReset();
            }
        }
    }

    @Override
    public void onShow() {
        log("onUpdateUserAuth");
        //更新用户权限
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onShow();
            }
        }
    }

    @Override
    public void onToggle(boolean hide) {
        log("onUpdateLiveCardStatus");
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onToggle(hide);
            }
        }
    }

    @Override
    public void onReady() {
        Question question = FantasyStateManager.getInstance().getDisplayState();
        // A question with no remaining time starts no countdown and notifies no listener.
        if (question == null || question.getRemainingTime() <= 0) { //作答时间为0
            log("onQuestionStart: question is null!");
            return;
        }
        log("onQuestionStart answerAuth: " + FantasyStateManager.getInstance().getUserLevel() + ", Question: " + question.toString());
        // Started before the listeners are notified, so onCountDownStart arrives before any
        // FantasyListener.onReady.
        startCountDown(question.getRemainingTime());
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onReady();
            }
        }
    }

    @Override
    public void onFinish() {
        Question question = FantasyStateManager.getInstance().getDisplayState();
        Answer answer = FantasyStateManager.getInstance().getRoom();
        // Listeners are notified only when the question and the room answer exist and
        // countDownTime is positive; the early returns skip them.
        if (question == null || answer == null) {
            log("onPublishAnswer: question or answer is null!");
            return;
        }
        if (answer.countDownTime <= 0) {
            log("onPublishAnswer: countDownTime is 0!");
            return;
        }
        // Only the first question stores the room's total count as the start time.
        if (answer.questionId == 1) {
            FantasyStateManager.getInstance().setStartTime(answer.getTotalCount());
        }

        CoreEventManager.getInstance().getAnswerEvent().auth = FantasyStateManager.getInstance().getUserLevel();
        stopCountDown();
        // Only a level-0 user is judged here. A selected answer counts as right and syncs the end
        // time; otherwise a life card is tried.
        if (FantasyStateManager.getInstance().getUserLevel() == 0) {
            if (FantasyStateManager.getInstance().isUserSelected()) {
                CoreEventManager.getInstance().getAnswerEvent().isRight = true;
                syncLifeCard();
            } else {
                tryDeductLifeCard();
            }
        }

        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onFinish();
            }
        }
    }

    @Override
    public void onQuestion(final AnswerResult res) {
        // Ignored responses reach no listener. An error with errorNo 1 records the question, marks
        // the state loaded and disables life cards, and any error moves the user to level 1;
        // listeners still receive error results.
        if (res == null || res.answer == null || res.answer.isUnanswered()) {
            return ;
        }
        if (res.hasError()) {
            if (res.errorNo == 1) {
                FantasyStateManager.getInstance().setRecordedId(res.questionId);
                FantasyStateManager.getInstance().setLoaded(true);
                if(FantasyStateManager.getInstance().getOwner() != null) {
                    FantasyStateManager.getInstance().getOwner().canUseLifes = false;
                }
            }

            FantasyStateManager.getInstance().setUserLevel(1);
        }

        for (final FantasyListener l : listeners) {
            if (l != null) {
                l.onQuestion(res);
            }
        }

    }

    @Override
    public void onAnswer(final Answer answer) {
        if (answer == null || answer.isUnanswered()) {
            return ;
        }
        // An accepted answer always records its question, marks the state loaded, disables life
        // cards and moves the user to level 1 before the listeners are told.
        FantasyStateManager.getInstance().setRecordedId(answer.questionId);
        FantasyStateManager.getInstance().setLoaded(true);
        if(FantasyStateManager.getInstance().getOwner() != null) {
            FantasyStateManager.getInstance().getOwner().canUseLifes = false;
        }
        FantasyStateManager.getInstance().setUserLevel(1);

        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onAnswer(answer);
            }
        }
    }

    @Override
    public void onBegin() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onBegin();
            }
        }
    }

    @Override
    public void onHide() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onHide();
            }
        }
    }

    @Override
    public void onRetry() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onRetry();
            }
        }
    }

    @Override
    public void onClose() {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onClose();
            }
        }
    }

    @Override
    public void onResult(CommentBrowResult result) {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onResult(result);
            }
        }
    }

    @Override
    public void onTimer(AnswerResult2 result) {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onTimer(result);
            }
        }
        // Listeners get every result, even null or failed ones; only a result with a comment is
        // logged as a posted comment.
        if (result == null || result.isError() || result.comment == null) return;
        EventLogger.logEventWithArgs("rt_post_comment", "comment_id",
                String.valueOf(result.comment.commentId), "category_name", "million_pound",
                "oppo", MillionPoundLog.getOppoStatus(), "million_pound_id",
                String.valueOf(FantasyStateManager.getInstance().getFantasyId()), "comment_text",
                result.comment.content, "enter_from", MillionPoundLog.getEnterFrom());
    }

    @Override
    public void onStatus(ClientIndexInfo clientIndex) {
        for (FantasyListener l : listeners) {
            if (l != null) {
                l.onStatus(clientIndex);
            }
        }
    }

    public void startCountDown(long total) {
        log("startCountingDown " + total);
        // total is in milliseconds, the animator duration; values below 0 or above 10000 are
        // ignored and leave any running countdown as it is.
        if(total < 0 || total > 10000){
            return;
        }
        // Stopping first keeps a single animator and timer driving the listener.
        stopCountDown();

        if (countDownListener != null) {
            countDownListener.onCountDownStart(total);
        }

        // Animates linearly from total down to 0 over total milliseconds, so the value is the
        // remaining time; 6000 gives 3000 halfway.
        countDownAnimator = ValueAnimator.ofFloat(total, 0);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.setDuration(total);
        countDownAnimator.addUpdateListener(new CountDownUpdateListener(this));
        countDownAnimator.start();

        // Ticks every 1000 ms; its finish posts message 1027, which leads to the timed-out
        // submission.
        countDownTimer = new QuestionCountDownTimer(this, total, 1000);
        countDownTimer.start();
    }

    private void stopCountDown() {
        // Only a running animator is cancelled, and its update listeners are removed first so it
        // reports no more progress; the timer is cancelled whenever one exists.
        if (countDownAnimator != null && countDownAnimator.isRunning()) {
            log("stopCountingDown");
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.cancel();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void trySubmitQuestionTimeUp() {
        // Submits a timeout only for a level-0 user with no UserInfo and a displayed question.
        if (FantasyStateManager.getInstance().getUserLevel() != 0
                || FantasyStateManager.getInstance().getUserInfo() != null
                || FantasyStateManager.getInstance().getDisplayState() == null) {
            return;
        }
        // Random delay in [0, 3000) ms before MSG_ANSWER_TIME_OUT; handleMsg then calls
        // submitAnswer with followStrategy true, which adds a second random delay.
        long delay = (long) (Math.random() * 3000);
        log("trySubmitQuestionTimeUp, delay = " + delay);

        CoreEventManager.getInstance().getQuestionEvent().isTout = true;
        CoreEventManager.getInstance().getQuestionEvent().outTime = System.currentTimeMillis();

        Answer answer = new Answer();
        answer.activityId = FantasyStateManager.getInstance().getFantasyId();
        answer.questionId = FantasyStateManager.getInstance().getDisplayState().questionId;
        answer.options = new ArrayList<>();

        // an option id of -1 stands for "no option chosen"
        Option option = new Option();
        option.optionId = -1;
        answer.options.add(option);

        Message msg = handler.obtainMessage(MSG_ANSWER_TIME_OUT, answer);
        handler.sendMessageDelayed(msg, delay);
        // Marks the state loaded at once, before the delayed answer is sent.
        FantasyStateManager.getInstance().setLoaded(true);
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public int getScore(int score) {
        // Returns the SoundPlayer result, or -1 once release has cleared the player.
        return scoreHelper != null ? scoreHelper.playSound(score, false) : -1;
    }

    public int getBonusScore(int score) {
        return scoreHelper != null ? scoreHelper.playSound(score, true) : -1;
    }

    public void reset() {
        if (scoreHelper != null) scoreHelper.pause();
    }

    public void vibrate(Context context, long time) {
        // A null context or a non-positive duration does nothing.
        if (context == null || time <= 0) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(time);
    }

    public void submitAnswer(Answer answer, boolean followStrategy) {
        log("submitAnswer answer=" + answer + ", useServerDelay=" + followStrategy);

        Question question = FantasyStateManager.getInstance().getDisplayState();
        if (answer == null || question == null) {
            return;
        }
        // With followStrategy, the answer is reposted as message 1024 after a random delay in [0,
        // commitDelay × 1000) ms, so commitDelay 2 gives up to 2000 ms. handleMsg then calls back
        // with false, which posts it. The question is checked again on that second call, so the
        // answer is dropped if no question is displayed by then.
        if (followStrategy) {
            Message msg = new Message();
            msg.what = 1024;
            msg.obj = answer;
            long delay = (long) (Math.random() * question.commitDelay * 1000);
            handler.sendMessageDelayed(msg, delay);
        } else {
            FantasyLiveManager.getInstance().postAnswer(answer);
        }
    }

    private void tryDeductLifeCard() {
        UserInfo2 userInfo = FantasyStateManager.getInstance().getOwner();
        // 如果当前已经扣除过了， 直接跳过
        if (userInfo != null && userInfo.canUseLifes && userInfo.lifes > 0) {
            CoreEventManager.getInstance().getAnswerEvent().useLife = true;
            userInfo.canUseLifes = false;
            userInfo.lifes--;

            if (listener != null) {
                listener.hideControls();
            }
            syncLifeCard();

            log("tryToDeductLifeCard: deduct success! current lifes=" + userInfo.lifes);
        } else {
            // Without a usable life, message 1025 after 2400 ms moves the user to level 1 and
            // calls onPlayStart.
            handler.sendEmptyMessageDelayed(1025, 2400);
            log("tryToDeductLifeCard: deduct failed, You are out!");
        }
    }

    private void syncLifeCard() {
        Answer answer = FantasyStateManager.getInstance().getRoom();
        // The end time changes only when the room answer has a correct option.
        Option option = answer != null ? answer.getCorrectOption() : null;
        if (option != null) {
            FantasyStateManager.getInstance().setEndTime(option.choosenUsers);
        }
    }

    private void log(String message) {
        LiveLogManager.logWithPrefix(message, "FantasyController");
    }

    @Override
    public void handleMsg(Message msg) {
        // Unknown codes are ignored.
        switch (msg.what) {
            case 1024://Answer submit
                if (msg.obj instanceof Answer) {
                    submitAnswer((Answer) msg.obj, false);
                }
                break;

            case 1025:
                FantasyStateManager.getInstance().setUserLevel(1);
                if (listener != null) {
                    listener.onPlayStart();
                }
                break;
            case MSG_ANSWER_TIME_OUT:
                log("submitQuestionTimeUp");
                if (msg.obj instanceof Answer) {
                    submitAnswer((Answer) msg.obj, true);
                }
                break;
            case 1027:
                // Arrives 1500 ms after the timer finishes; disables the state manager before the
                // timeout submission.
                FantasyStateManager.getInstance().setEnabled(false);
                trySubmitQuestionTimeUp();
                break;
        }
    }

    /**
     * enabled and submitting are only stored and returned here; this class reads neither.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

}
