/*
 * Drives the guide screen's practice round: a question view, a dimming mask and a helper view,
 * with timed hides scheduled on handler. init must run before the show methods, because it creates
 * handler and looks up the views and the constructors do neither. showQuestion and showResult each
 * vibrate, clear pending messages, reset the question view and FantasyController, and show the
 * mask. showResult then hides the question and the mask after a delay, and showControls dismisses
 * the tip after 1.5 s. Most player callbacks are empty; the invite callbacks only update
 * FantasyStateManager and log.
 */
package com.alvabex.feature.fantasy.feature;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvabex.feature.fantasy.FantasyController;
import com.alvabex.feature.fantasy.FantasyGuideActivity;
import com.alvabex.feature.fantasy.base.ControlListener;
import com.alvabex.feature.fantasy.feature.question.QuestionView;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.zenretor.android.R;

public class GuideLiveRootView extends RelativeLayout
        implements com.bytedance.common.utility.collection.WeakHandler.MessageCallback, ControlListener,
        InviteInputDialog.InviteCallback {
    private Context context;
    private com.bytedance.common.utility.collection.WeakHandler handler;

    QuestionView questionView;
    View helperView;
    private View maskView;
    TextView optionView;
    LottieAnimationView guideAnimation;

    public GuideLiveRootView(Context context) {
        super(context);
        this.context = context;
    }

    public GuideLiveRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GuideLiveRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The lookups assume the layout is already inflated into this view.
     */
    public void init(Bundle extras) {
        handler = new com.bytedance.common.utility.collection.WeakHandler(this);
        questionView = (QuestionView) this.findViewById(R.id.fantasy_question_view);
        helperView = this.findViewById(R.id.guide_helper);
        maskView = this.findViewById(R.id.mask_view);

        optionView = (TextView) this.findViewById(R.id.select_option);
        guideAnimation = (LottieAnimationView) this.findViewById(R.id.guide_lottie_view);

        // Gives the question view a reference back to this root.
        questionView.setLiveRootView(this);
        optionView.setOnClickListener(new GuideQuestionClickListener(this));
    }

    public void showQuestion(int type) {
        FantasyController.getInstance().vibrate(context, 200);
        // Clearing messages first stops a hide queued by an earlier showResult from closing the
        // new question.
        handler.removeCallbacksAndMessages(null);
        questionView.reset();

        questionView.show(new GuideOptionAnimListener(this, type));
        questionView.showQuestion(type);

        FantasyController.getInstance().reset();
        // The score request passes 1024 here and 1025 in showControls.
        FantasyController.getInstance().getScore(1024);

        com.bytedance.common.utility.UIUtils.setViewVisibility(maskView, View.VISIBLE);
    }

    public void showResult(int type) {
        FantasyController.getInstance().vibrate(context, 200);
        FantasyController.getInstance().reset();
        handler.removeCallbacksAndMessages(null);

        questionView.reset();
        questionView.show(new GuideAnimEndListener(this, type));
        questionView.showResult(type);
        // Message 1028 hides the question and the mask: after 4500 ms for type 0, 3000 ms
        // otherwise.
        handler.sendEmptyMessageDelayed(1028, (type==0) ? 4500 : 3000);
        com.bytedance.common.utility.UIUtils.setViewVisibility(maskView, View.VISIBLE);
    }

    public void finishGuide() {
        // Only a guide activity context is resumed; the tip is dismissed either way.
        if (context instanceof FantasyGuideActivity) {
            ((FantasyGuideActivity)context).resume();
        }
        questionView.dismissTip();
    }

    public void hideGuide() {
        // The null check covers calls made before init.
        if (questionView != null) {
            questionView.hide();
            com.bytedance.common.utility.UIUtils.setViewVisibility(maskView, View.GONE);
            helperView.setVisibility(GONE);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1028: {
                questionView.hide();
                com.bytedance.common.utility.UIUtils.setViewVisibility(maskView, View.GONE);
                break;
            }
            // 1027 comes from showControls and 1028 from showResult.
            case 1027: {
                // hide
                questionView.dismissTip();
                break;
            }
        }
    }

    @Override
    public void showControls() {
        questionView.hideProgress();
        questionView.setTipState(1024, true);
        FantasyController.getInstance().reset();
        FantasyController.getInstance().getScore(1025);

        handler.sendEmptyMessageDelayed(1027, 1500);
    }

    @Override
    public void hideControls() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void setMuted(boolean mute) {

    }

    @Override
    public void setScreenMode(int screenMode) {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onInviteSuccess() {
        FantasyStateManager.getInstance().clearMark();
        if (FantasyStateManager.getInstance().getOwner() != null) {
            FantasyStateManager.getInstance().getOwner().lifes += 1;
            FantasyStateManager.getInstance().getOwner().canUseLifes = true;
        }
        MillionPoundLog.reportInviteCodeDone("forcast_page");
    }

    @Override
    public void onInviteError() {

    }

    @Override
    public void onInviteAlreadyUsed() {
        FantasyStateManager.getInstance().clearMark();
    }
}
