/*
 * Hosts the live quiz screen: it binds child views, drives the stream player, and turns state
 * callbacks into view changes. setupViews must run first, because it creates both message
 * handlers, looks up every child view and builds the window animator; release undoes the playback
 * side. Question, answer, countdown and comment callbacks arrive through the listener interfaces,
 * and each updates the question panel, overlay, countdown and tip views. Delayed work goes through
 * handler messages (1024 to 1030), which handleMsg turns back into view actions. Player errors and
 * buffer downgrades retry with URLs from the current stream guide.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.FantasyLiveActivity;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.network.CoreEventManager;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.feature.question.QuestionView;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;
import com.alvabex.feature.fantasy.feature.success.SuccessView;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.AnswerResult;
import com.alvabex.feature.fantasy.model.AnswerResult2;
import com.alvabex.feature.fantasy.model.ClientIndexInfo;
import com.alvabex.feature.fantasy.model.CommentBrowResult;
import com.alvabex.feature.fantasy.model.LiveStreamInfo;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.player.AudioFocusController;
import com.alvabex.feature.fantasy.player.ILivePlayer;
import com.alvabex.feature.fantasy.player.LivePlayerManager;
import com.alvabex.feature.fantasy.player.PlayerControl;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.LiveLogManager;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ToastUtils;
import com.alvabex.feature.fantasy.widget.LoadingDrawable;
import com.alvabex.feature.fantasy.widget.RatioTextureView;
import com.alvabex.feature.fantasy.widget.RoundRelativeLayout;
import com.alvabex.feature.fantasy.widget.utils.ElasticOutInterpolator;
import com.zenretor.android.R;

/**
 * Serves as the listener for game state, controls, relive tasks and player messages at once, so
 * all of these callbacks meet on the same view fields.
 */
public class LiveRootView extends RelativeLayout implements WeakHandler.IHandler, FantasyListener, ControlListener, ReliveTaskView.ReliveCallback, ILivePlayer.MessageListener {

    /**
     * Only the self-repeating logo animation message (1029) goes through this handler. release
     * clears it apart from uiHandler.
     */
    WeakHandler timerHandler;
    /**
     * Carries the quiz timing messages (1024, 1025, 1027, 1028, 1030). onReady and onFinish clear
     * all of its queued messages before they show a new panel.
     */
    WeakHandler uiHandler;
    private PlayerControl livePlayer;
    /**
     * Holds audio focus for the current stream. startPlayback replaces it and release gives up its
     * focus, so at most one instance is held by this field.
     */
    private AudioFocusController playerAdapter;
    private LiveWindowAnimator layoutHelper;
    private LottieAnimationView logoView;
    private RatioTextureView videoView;
    private Context context;
    QuestionView questionView;
    private ReliveTaskView reliveTaskView;
    CountDownView countDownView;
    private LiveOverlayView overlayView;
    private EliminateView eliminateView;
    private ProgressBar loadingProgress;
    /**
     * Set only by onToggle and read nowhere in this class.
     */
    private boolean resumed;
    private LateView lateView;
    ShareDialog shareDialog;
    TextView watchTipView;
    private SuccessView successView;

    public LiveRootView(Context context) {
        super(context);
        this.context = context;
    }

    public LiveRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public LiveRootView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    public void onPageToggleDummy() {
    }

    /**
     * The fadeOut call is on the window animator alone. Playback and handler messages stay as they
     * are.
     */
    @Override
    public void onRetry() {
        layoutHelper.fadeOut();
    }

    private void logTrace(String s) {
        LiveLogManager.logWithPrefix(s, "LiveRootView");
    }

    public void onPlayEnd() {
    }

    /**
     * Both handlers are cleared first, so no queued message can reach the views during or after
     * teardown. The player is then set to null, so any later startPlayback skips start and
     * attachView until the field is filled again. The fields this method dereferences directly are
     * set in setupViews, so that must have run first.
     */
    public void release() {
        uiHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        FantasyController.getInstance().reset();
        countDownView.stopCountDown();
        successView.cancelMessages();
        if (playerAdapter != null) {
            playerAdapter.abandonFocus();
            playerAdapter = null;
        }
        if (questionView != null) {
            questionView.reset();
        }
        UIUtils.setViewVisibility(loadingProgress, View.GONE);
        if (livePlayer != null) {
            livePlayer.release();
            livePlayer = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1024: {
                onLiveStarting();
                return;
            }
            case 1025: {
                layoutHelper.expand();
                return;
            }
            case 1027: {
                questionView.dismissTip();
                return;
            }
            // Reschedules itself every 30000 ms, so once one 1029 arrives the logo replays every
            // 30 seconds until release clears timerHandler. The removeMessages before the resend
            // keeps at most one copy queued.
            case 1029: {
                logoView.playAnimation();
                timerHandler.removeMessages(1029);
                timerHandler.sendEmptyMessageDelayed(1029, 30000);
                return;
            }
            // Polling loop started by onCountingDown: while getBonusScore(1031) is 0 or less, it
            // checks again every 500 ms. A positive score ends the loop, and so does clearing
            // uiHandler in release or onReady.
            case 1030:
                FantasyController.getInstance().reset();
                if (FantasyController.getInstance().getBonusScore(1031) <= 0) {
                    uiHandler.sendEmptyMessageDelayed(1030, 500);
                }
                break;
            case 1028:
                dismissWatchTip(true);
                break;
        }
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    /**
     * Retry order: with no stream guide, retry with the player's default resource. With a guide
     * whose retry URL is empty, also use the default. Otherwise retry with the guide's retry URL.
     * The spinner is hidden first, so it does not stay on while a retry is under way.
     */
    private void onPlayError(String str) {
        LiveLogManager.logInfo("onLiveplayError: " + str);
        UIUtils.setViewVisibility(loadingProgress, View.GONE);
        onBufferStart();
        if (FantasyStateManager.getInstance().getGuide() == null) {
            if (livePlayer != null) {
                livePlayer.retryWithDefaultRes();
            }
        } else {
            str = FantasyStateManager.getInstance().getGuide().getRetryUrl();
            if (TextUtils.isEmpty(str)) {
                if (livePlayer != null) {
                    livePlayer.retryWithDefaultRes();
                }
            } else if (livePlayer != null) {
                livePlayer.retry(str);
            }
        }
    }

    public void onPageStop() {
    }

    @Override
    public void onMessage(ILivePlayer.PlayerMessage playerMessage, Object obj) {
        switch (playerMessage) {
            case MEDIA_CAN_HORIZONTAL: {
                Log.d("LivePlayerRootView", "MEDIA_CAN_HORIZONTAL");
                return;
            }
            case DISPLAYED_PLAY: {
                // First displayed frame: the spinner shown by startPlayback is hidden and audio
                // focus is requested again.
                UIUtils.setViewVisibility(loadingProgress, View.GONE);
                if (playerAdapter != null) {
                    playerAdapter.requestFocus();
                }
                Log.d("LivePlayerRootView", "DISPLAYED_PLAY");
                return;
            }
            case MEDIA_ERROR: {
                Log.d("LivePlayerRootView", "MEDIA_ERROR");
                LiveLogManager.logInfo("LiveRootView onPlayerMessage MEDIA_ERROR");
                onPlayError((String) obj);
                return;
            }
            case STOP_WHEN_PLAYING_OTHER: {
                Log.d("LivePlayerRootView", "STOP_WHEN_PLAYING_OTHER");
                return;
            }
            case MEDIA_DEFAULT_ERROR: {
                Log.d("LivePlayerRootView", "MEDIA_DEFAULT_ERROR");
                return;
            }
            case MEDIA_BUFFER_DOWNGRADE:
                onBufferDowngrade();
                break;
            case COMPLETE_PLAY:
                Log.d("LivePlayerRootView", "COMPLETE_PLAY");
                LiveLogManager.logInfo("LiveRootView onPlayerMessage COMPLETE_PLAY");
                onPlayError((String) obj);
                break;
            case MEDIA_BUFFER_START:
                onBufferStart();
                break;
            default:
                break;
        }
    }

    /**
     * Must be called once the child views exist in the hierarchy. The handlers, every child view
     * field and the window animator are all created here, and most other methods dereference them
     * without null checks.
     */
    public void setupViews(Bundle savedInstanceState) {
        this.uiHandler = new WeakHandler(this);
        this.timerHandler = new WeakHandler(this);
        this.livePlayer = LivePlayerManager.getInstance();
        this.countDownView = (CountDownView) this.findViewById(R.id.fantasy_count_down_view);
        this.videoView = (RatioTextureView) this.findViewById(R.id.video_view);
        this.logoView = (LottieAnimationView) this.findViewById(R.id.logo);
        RoundRelativeLayout liveLayout = (RoundRelativeLayout) this.findViewById(R.id.fantasy_live_layout);
        this.overlayView = (LiveOverlayView) this.findViewById(R.id.live_overlay_view);
        this.questionView = (QuestionView) this.findViewById(R.id.fantasy_question_view);
        this.lateView = (LateView) this.findViewById(R.id.late_view);
        this.eliminateView = (EliminateView) this.findViewById(R.id.result_view);
        this.successView = (SuccessView) this.findViewById(R.id.success_view);
        this.watchTipView = (TextView) this.findViewById(R.id.watch_tip);
        this.loadingProgress = (ProgressBar) this.findViewById(R.id.loading_progress);
        this.reliveTaskView = (ReliveTaskView) this.findViewById(R.id.live_relive_task_view);
        this.layoutHelper = new LiveWindowAnimator(this.context, liveLayout, this.videoView, this.logoView);
        this.questionView.setLiveRootView(this);
        this.reliveTaskView.setReliveListener(this);
        // The countdown and overlay views are given references to each other, so from here on each
        // can reach the other directly.
        this.countDownView.setLiveOverView(this.overlayView);
        this.overlayView.setCountDownView(this.countDownView);
        if (this.overlayView != null) {
            this.overlayView.updateLifeInfo();
        }
        this.setupLoadingIndicator(this.context, liveLayout);
        FantasyHost host = FantasySdk.getHost();
        FantasyProvider provider = FantasySdk.getProvider();
        // The login prompt is shown only if all of these hold: the enter-page setting is on, the
        // host and provider exist, the user is logged out, the state is active and the controller
        // is enabled. The page value is "count_down_page" in state zero or one, otherwise
        // "live_page".
        if (FantasySettings.getInstance().enterLivePage.isEnabled() && host != null && provider != null && !provider.isLoggedIn() && FantasyStateManager.getInstance().isActiveState() && FantasyController.getInstance().isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack", false);
            bundle.putString("section", "login_enter_window");
            Object obj = "count_down_page";
            if (!FantasyStateManager.getInstance().isStateZeroOrOne()) {
                obj = "live_page";
            }
            bundle.putString("page", (String) obj);
            bundle.putString("oppo", MillionPoundLog.getOppoStatus());
            bundle.putString("enter_from", MillionPoundLog.getEnterFrom());
            provider.showLogin(this.context, bundle, new LiveRootResumeAction(this));
        }
    }

    /**
     * A provider that reports push disabled resets the countdown hint. A missing provider, or push
     * enabled, refreshes the invite state instead. The invite request is sent on every resume, but
     * only once countDownView exists.
     */
    public void onResume() {
        if (this.countDownView != null) {
            if (FantasySdk.getProvider() != null && !FantasySdk.getProvider().isPushEnabled()) {
                this.countDownView.resetHint();
            } else {
                this.countDownView.refreshInviteState();
            }
            new FantasyApi().invite(new LiveRootInviteCallback(this));
            if (this.overlayView != null) {
                this.overlayView.updateShareButtons();
            }
        }
    }

    // Shows the relive-task prompt at most once per activity id; returns true when it was shown.
    public boolean handleBackPressed() {
        FantasyHost host = FantasySdk.getHost();
        FantasyProvider provider = FantasySdk.getProvider();
        boolean shown = false;
        // Every one of these must hold: the exit hint setting is on, the stored last-exit id
        // differs from the current id, it is not the same day, and the host and provider exist.
        // The current id is stored before the dialog opens, so a second back press on the same id
        // skips the dialog and returns false.
        if (FantasySettings.getInstance().exitShareHintEnabled.isEnabled() && FantasySettings.getInstance().lastExitActivity.getValue().longValue() != FantasyStateManager.getInstance().getFantasyId() && !FantasyStateManager.getInstance().isSameDay() && host != null && provider != null) {
            FantasySettings.getInstance().lastExitActivity.setValue(Long.valueOf(FantasyStateManager.getInstance().getFantasyId()));
            host.showAlertDialog(getContext(), null, getContext().getString(R.string.fantasy_relive_task_exit), "去获取", "退出", new LiveRootExitClickListener(this, provider), new LiveRootDialogClickListener(this), true);
            shown = true;
        }
        return shown;
    }

    /**
     * Does nothing unless there is a stream guide, a player, and a non-empty downgrade URL. In
     * that case the player retries on the downgrade URL.
     */
    private void onBufferDowngrade() {
        LiveLogManager.logInfo("onLiveBufferDowngrade");
        String downgradeUrl = null;
        if (FantasyStateManager.getInstance().getGuide() != null && this.livePlayer != null) {
            downgradeUrl = FantasyStateManager.getInstance().getGuide().getDowngradeUrl();
            if (!TextUtils.isEmpty(downgradeUrl)) {
                this.livePlayer.retry(downgradeUrl);
            }
        }
    }

    /**
     * Asks for the reward only while the relive task view is visible. Hidden views are ignored.
     */
    public void resumeReliveTask() {
        if (UIUtils.isViewVisible(this.reliveTaskView)) {
            this.reliveTaskView.requestReward();
        }
    }

    @Override
    public void onError(boolean z, String str) {
        if (this.countDownView != null) {
            this.countDownView.refreshInviteState();
        }
        if (this.overlayView != null) {
            this.overlayView.updateLiveCount();
            this.overlayView.updateLifeInfo();
        }
    }

    @Override
    public void onBegin() {
        this.successView.refresh();
    }

    @Override
    public void onReset() {
        startPlayback();
    }

    @Override
    public void onShow() {
        if (this.countDownView != null) {
            this.countDownView.refreshInviteState();
        }
        if (this.overlayView != null) {
            this.overlayView.updateLiveCount();
            this.overlayView.updateLifeInfo();
        }
    }

    /**
     * Only an AbsFantasyActivity context is handled. The update is skipped when that activity is
     * not resumed and the top activity is not a FantasyLiveActivity.
     */
    @Override
    public void onToggle(boolean z) {
        if (this.context instanceof AbsFantasyActivity) {
            if (!((AbsFantasyActivity) this.context).isResumed() && !(AbsFantasyActivity.getTopActivity() instanceof FantasyLiveActivity)) {
                return;
            }
            FantasyLiveManager.getInstance().updateAuthOnLogin();
            this.resumed = z;
        }
    }

    public void onCountingDown(long remainingTime) {
        logTrace("onCountingDown: " + remainingTime);
        // Clamp the remaining time to [0, 3600]
        if (remainingTime < 0) {
            remainingTime = 0;
        }
        // Example: remainingTime 5000 becomes 3600, -5 becomes 0, and 120 stays 120.
        long clampedTime = remainingTime > 3600 ? 3600 : remainingTime;
        remainingTime = clampedTime;
        this.countDownView.startCountDown(remainingTime);
        // Starts the 500 ms bonus polling loop in handleMsg (message 1030).
        this.uiHandler.sendEmptyMessageDelayed(1030, 500);
        boolean loggedIn = FantasySdk.getProvider() != null && FantasySdk.getProvider().isLoggedIn();
        // The relive task view is shown only when the user is logged in, both the relive-task and
        // life-tip settings are on, and it is not the same day.
        if (!loggedIn || !FantasySettings.getInstance().reliveTaskEnabled.isEnabled() || !FantasySettings.getInstance().lifeTipShown.isEnabled() || FantasyStateManager.getInstance().isSameDay()) {
            return;
        }
        this.reliveTaskView.show();
    }

    @Override
    public void onReady() {
        Question question = FantasyStateManager.getInstance().getDisplayState();
        CoreEventManager.getInstance().getQuestionEvent().showT = System.currentTimeMillis();
        if (question != null && question.questionId > 0) {
            CoreEventManager.getInstance().getQuestionEvent().qid = question.questionId;
            if (FantasyStateManager.getInstance().getLiveStatus() == 0) {
                // The 200 ms vibration happens only when the live status is 0.
                FantasyController.getInstance().vibrate(this.context, 200);
            }
            dismissWatchTip(false);
            this.layoutHelper.advance();
            // Clears every pending uiHandler message, including a scheduled 1024 collapse and the
            // 1030 polling. A new question therefore cannot be hidden by an earlier timer.
            this.uiHandler.removeCallbacksAndMessages(null);
            this.questionView.reset();
            this.questionView.show(null);
            if (FantasyStateManager.getInstance().getOwner() != null) {
                CoreEventManager.getInstance().getQuestionEvent().lefes = FantasyStateManager.getInstance().getOwner().lifes;
                CoreEventManager.getInstance().getQuestionEvent().canUse = FantasyStateManager.getInstance().getOwner().canUseLifes;
            }
            CoreEventManager.getInstance().getQuestionEvent().auth = FantasyStateManager.getInstance().getLiveStatus();
            this.questionView.showServerQuestion();
            FantasyController.getInstance().reset();
            // FLAG_ANSWER_RESULT is 1024. showControls asks for score 1025 instead.
            FantasyController.getInstance().getScore(FLAG_ANSWER_RESULT);
        }
    }

    @Override
    public void onFinish() {
        Question question = FantasyStateManager.getInstance().getDisplayState();
        Answer answer = FantasyStateManager.getInstance().getRoom();
        if (!(question == null || answer == null || answer.countDownTime <= 0)) {
            dismissWatchTip(false);
            this.layoutHelper.advance();
            this.uiHandler.removeCallbacksAndMessages(null);
            this.questionView.reset();
            this.questionView.revealAnswer();
            CoreEventManager.getInstance().getAnswerEvent().showT = System.currentTimeMillis();
            this.questionView.show(new LiveRootAnimEndListener(this));
            FantasyController.getInstance().reset();
            // The panel collapses through message 1024 after the answer's countdown. Example:
            // countDownTime 10 gives 10 * 1000L = 10000 ms. The long literal keeps the multiply in
            // long arithmetic.
            this.uiHandler.sendEmptyMessageDelayed(1024, answer.countDownTime * 1000L);
        }
    }

    @Override
    public void onQuestion(AnswerResult answerResult) {
        if (answerResult != null && answerResult.hasError()) {
            if (this.overlayView != null) {
                this.overlayView.updateLifeInfo();
            }
            if (answerResult.errorNo == 1) {
                ToastUtils.showToastById(this.context, R.string.fantasy_submit_timeout);
            } else {
                ToastUtils.showToast(this.context, answerResult.errorTip);
            }
        }
    }

    @Override
    public void onAnswer(Answer answer) {
        if (answer != null) {
            if (this.overlayView != null) {
                this.overlayView.updateLifeInfo();
            }
            ToastUtils.showToastById(this.context, R.string.fantasy_submit_timeout);
        }
    }

    @Override
    public void onLoading() {
        if (this.overlayView != null) {
            this.overlayView.updateLifeInfo();
        }
    }

    @Override
    public void onStatus(ClientIndexInfo clientIndexInfo) {

    }

    @Override
    public void onTimer(AnswerResult2 answerResult2) {
        // nothing to do
    }

    @Override
    public void onResult(CommentBrowResult commentBrowResult) {
        if (commentBrowResult != null) {
            if (commentBrowResult.isSuccess) {
                int size = 0;
                if (commentBrowResult.commentList != null) {
                    size = commentBrowResult.commentList.size();
                }
                if (size > 0) {
                    this.overlayView.addComments(commentBrowResult.commentList);
                }
            }
        }
    }

    @Override
    public void onHide() {
        // Closes the screen by finishing the host activity. With a non-Activity context the call
        // has no effect.
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }

    @Override
    public void onClose() {
        this.overlayView.updateLiveCount();
    }

    /**
     * Audio focus is requested before play starts. With no URL the view is bound to the player
     * without starting a new stream. The buffer length falls back to 0 when there is no stream
     * info.
     */
    public void startPlayback() {
        // The window fades in over 150 ms before the stream starts.
        this.logTrace("onLiveStart");
        this.layoutHelper.fadeIn(150, new LiveRootTimerListener(this));
        LiveStreamInfo streamInfo = FantasyStateManager.getInstance().getGuide();
        String url = streamInfo == null ? null : streamInfo.getSupportLiveUrl();
        long bufferMs = streamInfo == null ? 0 : streamInfo.defaultBufferMs;
        if (!TextUtils.isEmpty(url)) {
            // The previous controller gives up focus before it is replaced, so two controllers
            // never hold focus at once.
            if (this.playerAdapter != null) {
                this.playerAdapter.abandonFocus();
            }
            this.playerAdapter = new AudioFocusController(this.context, this.livePlayer);
            this.playerAdapter.requestFocus();
            if (this.livePlayer != null) {
                // The isOnlyAudio flag goes to the player, and also decides the spinner below: it
                // is shown only for video streams, and DISPLAYED_PLAY hides it again.
                this.livePlayer.start(url, this.videoView, bufferMs, this, streamInfo.isOnlyAudio());
            }
            UIUtils.setViewVisibility(this.loadingProgress, streamInfo.isOnlyAudio() ? View.GONE : View.VISIBLE);
        } else if (this.livePlayer != null) {
            this.livePlayer.attachView(this.videoView, this);
        }
        if (this.overlayView != null) {
            this.overlayView.updateLiveCount();
            this.overlayView.updateLifeInfo();
        }
        // The late notice appears only in normal mode with live status 2.
        if (FantasyStateManager.getInstance().isNormalMode() && FantasyStateManager.getInstance().getLiveStatus() == 2) {
            this.lateView.show();
        }
        FantasyController.getInstance().reset();
        MillionPoundLog.reportLivePageEnter();
        MillionPoundLog.markLiveStart();
        // markLiveStart is always recorded here, but markWatchStart only when the live status is
        // not 0.
        if (FantasyStateManager.getInstance().getLiveStatus() != 0) {
            MillionPoundLog.markWatchStart();
        }
    }

    /**
     * Reached directly or through message 1024, scheduled by onFinish and showControls. It returns
     * the layout to its collapsed no-question state and hides the watch tip at once, without
     * animation.
     */
    public void onLiveStarting() {
        dismissWatchTip(false);
        this.questionView.hide();
        this.layoutHelper.collapse();
        hideQuestion();
        this.watchTipView.setVisibility(View.GONE);
    }

    @Override
    public void hideControls() {
        if (this.overlayView != null) {
            this.overlayView.playLifeUseAnimation();
        }
    }

    @Override
    public void showControls() {
        this.questionView.hideProgress();
        this.questionView.setTipState(1024, false);
        FantasyController.getInstance().reset();
        FantasyController.getInstance().getScore(1025);
        this.uiHandler.sendEmptyMessageDelayed(1027, 1500);
        this.uiHandler.removeMessages(1024);
        this.uiHandler.sendEmptyMessageDelayed(1024, 1500);
    }

    @Override
    public void setScreenMode(int i) {
        this.overlayView.setCommentListHeight(i);
    }

    @Override
    public void onPlayStart() {
        this.logTrace("onResultFailed");
        if (FantasyStateManager.getInstance().getRoom() != null) {
            long t = FantasyStateManager.getInstance().getStartTime() - FantasyStateManager.getInstance().getEndTime();
            if (t > 0 && !(Math.random() > 0.5)) {
                this.eliminateView.setContent(1025, t);
            } else {
                this.eliminateView.setContent(1024, 0);
            }
            MillionPoundLog.markWatchStart();
            MillionPoundLog.recordItemCount();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        FantasyController.getInstance().vibrate(this.context, 10);
        if (muted) {
            this.watchTipView.setBackgroundResource(R.drawable.bg_fantasy_watch_tip);
            this.watchTipView.setTextColor(ContextCompat.getColor(getContext(), R.color.fantasy_white));
        } else {
            this.watchTipView.setBackgroundResource(R.drawable.bg_fantasy_watch_tip_gray);
            this.watchTipView.setTextColor(ContextCompat.getColor(getContext(), R.color.fantasy_text_color_dark_blue));
        }
        // obj is null only when the live status is 0, and only then does the tip hide itself after
        // 1400 ms.
        Object obj = FantasyStateManager.getInstance().getLiveStatus() != 0 ? 1 : null;
        // Status 0 with the tip already visible only pushes its hide back to 1400 ms. Otherwise
        // the tip pops in with a 600 ms elastic scale and fade. An auto-hide is queued only at
        // status 0. With a non-zero status and the tip already visible, only the colours change.
        if (obj == null && this.watchTipView.getVisibility() == View.VISIBLE) {
            this.uiHandler.removeMessages(1028);
            this.uiHandler.sendEmptyMessageDelayed(1028, 1400);
        } else if (obj == null || this.watchTipView.getVisibility() != View.VISIBLE) {
            this.watchTipView.setVisibility(View.VISIBLE);
            this.watchTipView.setAlpha(0.0f);
            this.watchTipView.setScaleX(0.0f);
            this.watchTipView.setScaleY(0.0f);
            this.watchTipView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(600).setInterpolator(new ElasticOutInterpolator(0.8f)).setListener(null).start();
            this.uiHandler.removeMessages(1028);
            if (obj == null) {
                this.uiHandler.sendEmptyMessageDelayed(1028, 1400);
            }
        }
    }

    @Override
    public void onBuffering() {
        dismissWatchTip(false);
    }

    private void onBufferStart() {
    }

    /**
     * Does nothing if the tip is not visible, and then any queued 1028 stays queued. The animated
     * path shrinks and fades over 600 ms and hands completion to LiveRootHideListener. The direct
     * path cancels any running animation first, so it cannot revive the view after it is set to
     * GONE.
     */
    private void dismissWatchTip(boolean animated) {
        if (this.watchTipView.getVisibility() == View.VISIBLE) {
            if (animated) {
                this.watchTipView.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(600).setInterpolator(new ElasticOutInterpolator(0.8f)).setListener(new LiveRootHideListener(this)).start();
            } else {
                this.watchTipView.animate().cancel();
                this.watchTipView.setVisibility(View.GONE);
            }
            this.uiHandler.removeMessages(1028);
        }
    }

    @Override
    public void onRelease() {
        if (this.questionView != null) {
            this.questionView.showHint();
        }
    }

    public void hideQuestion() {
        if (this.questionView != null) {
            this.questionView.hideHint();
        }
    }

    /**
     * Below Lollipop, a LoadingDrawable is built and configured by hand. From Lollipop on, the
     * drawable comes from the platform's large Material progress bar style, and the TypedArray is
     * recycled after the read. The result is tinted white and used as both the indeterminate and
     * the progress drawable. A null context or null drawable leaves the default spinner.
     */
    private void setupLoadingIndicator(Context context, View view) {
        if (context != null) {
            Drawable drawable = null;
            int i = Build.VERSION.SDK_INT;
            if (i < Build.VERSION_CODES.LOLLIPOP) {
                LoadingDrawable loadingDrawable = new LoadingDrawable(context, view);
                loadingDrawable.setSizeType(1);
                loadingDrawable.setAlpha(255);
                loadingDrawable.setTrim(0.0f, 0.8f);
                loadingDrawable.setProgressRotation(1.0f);
                drawable = loadingDrawable.mutate();
            } else {
                TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Widget_Material_Light_ProgressBar_Large, new int[]{16843154});
                if (obtainStyledAttributes != null) {
                    drawable = obtainStyledAttributes.getDrawable(0);
                    obtainStyledAttributes.recycle();
                }
            }
            if (drawable != null) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.fantasy_white));
                this.loadingProgress.setIndeterminateDrawable(drawable);
                this.loadingProgress.setProgressDrawable(drawable);
            }
        }
    }

    @Override
    public void onReliveComplete() {
        if (this.overlayView != null) {
            this.overlayView.updateLifeInfo();
            this.overlayView.playLifeGetAnimation();
        }
        if (this.countDownView != null) {
            this.countDownView.refreshInviteState();
        }
    }

    /**
     * Score key passed to getScore from onReady.
     */
    private static final int FLAG_ANSWER_RESULT = 1024;

}
