/*
 * Hosts the pre-live page: it reads the activity id and entry source from its launch intent,
 * starts the live session through FantasyLiveManager, and listens to FantasyController through
 * FantasyActivityCallback, which writes back into this activity's package-private fields.
 * Depending on the countdown, the page either opens FantasyLiveActivity at once or posts message
 * 1024, which handleMsg later turns into the same launch. When the new-user guide is due, it opens
 * FantasyGuideActivity first, and onGuideFinished then resumes the countdown. onDestroy tears down
 * what onCreate registered.
 */
package com.alvabex.feature.fantasy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.base.FantasyListener;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.forecast.ForecastPage;
import com.alvabex.feature.fantasy.feature.forecast.ForecastPageView;
import com.alvabex.feature.fantasy.feature.forecast.OverlayController;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.FantasyWidgetManager;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.zenretor.android.R;

public class FantasyActivity extends AbsFantasyActivity implements WeakHandler.MessageCallback, FantasyGuideActivity.OnGuideFinishListener {

    /**
     * Set when onCreate opens the guide and zeroed by FantasyActivityCallback; only a positive
     * value lets onGuideFinished start the live page.
     */
    long startTimeMillis;
    int countdownSeconds;
    WeakHandler handler;
    OverlayController liveController;
    /**
     * Guards the launch of FantasyLiveActivity: handleMsg, FantasyActivityCallback.onError and
     * onReset each check it before launching and set it when they do.
     */
    boolean liveStarted;
    boolean playWhenReady;
    private FantasyApi dataHolder;
    private boolean isFirstResume = true;
    private FantasyListener liveCallback = new FantasyActivityCallback(this);

    public static void start(Context context, long activityId, String from) {
        context.startActivity(createIntent(context, activityId, from));
    }

    public static Intent createIntent(Context context, long activityId, String from) {
        Intent intent = new Intent(context, FantasyActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("enter_from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransitionType(1025);
        super.onCreate(savedInstanceState);
        // The launching intent itself is retargeted, so the guide receives the same extras.
        // FantasyGuideActivity.onCreate clears isGuideShowAlready, so later launches skip this
        // branch unless that flag is set again. The controller stays disabled while the guide
        // runs, which keeps the callbacks from opening the live page behind it.
        if (FantasySettings.getInstance().isGuideShowAlready.get() && FantasySettings.getInstance().isNewUserGuideOpen.isEnabled()) {
            Intent intent = getIntent();
            intent.setClass(this, FantasyGuideActivity.class);
            FantasyController.getInstance().setEnabled(false);
            startActivity(intent);
            startTimeMillis = System.currentTimeMillis();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new WeakHandler(this);
        // Only the target class of this intent was changed above, so its extras still read back; a
        // missing id reads as 0.
        long activityId = getIntent().getLongExtra("activity_id", 0);
        String enterFrom = getIntent().getStringExtra("enter_from");
        FantasyStateManager.getInstance().setGuideVisible(getIntent().getBooleanExtra("is_standalone_app", false));
        // Read from the debug-mode extra; this flag gates both the developer badge below and its
        // click handler.
        FantasyStateManager.getInstance().setReady(getIntent().getBooleanExtra("is_standalone_debug_mode", false));
        MillionPoundLog.setEnterFrom(enterFrom == null ? "others" : enterFrom);
        // Both listeners are registered before startLive, so the chain from the live manager
        // through the controller to liveCallback is in place when the session begins; onDestroy
        // removes both.
        FantasyLiveManager.getInstance().addListener(FantasyController.getInstance());
        FantasyController.getInstance().addListener(liveCallback);
        FantasyLiveManager.getInstance().startLive(activityId);
        FantasyLiveManager.getInstance().scheduleRoomRefresh();
        MillionPoundLog.setLivePageFlag(1);
        // Both implementations are bound to the same not_started_view, and every later callback
        // and lifecycle method drives the page through liveController.
        if (FantasySettings.getInstance().secondDashboardViewEnabled.isEnabled()) {
            setContentView(R.layout.activity_fantasy_new);
            liveController = new ForecastPageView(this, findViewById(R.id.not_started_view), true);
        } else {
            setContentView(R.layout.activity_fantasy);
            liveController = new ForecastPage(this, findViewById(R.id.not_started_view), true);
        }
        if (FantasyStateManager.getInstance().isReady()) {
            showDeveloperBadge();
        }
        // The guide holds this listener only weakly.
        FantasyGuideActivity.setGuideListener(this);
        FantasyChannelManager.openConnection(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While recording is false, handleMsg ignores message 1024, so a delayed launch that
        // arrives while this page is stopped is dropped.
        FantasyStateManager.getInstance().setRecording(true);
    }

    @Override
    protected void onStop() {
        FantasyStateManager.getInstance().setRecording(false);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        }
        if (dataHolder == null) {
            dataHolder = new FantasyApi();
        }
        if (liveController != null) {
            liveController.show();
            liveController.reset();
            liveController.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages, including a delayed 1024, are removed first so that no live launch
        // fires during teardown.
        handler.removeCallbacksAndMessages(null);
        FantasyLiveManager.getInstance().exitLive();
        liveController.hide();
        FantasyLiveManager.getInstance().removeListener(FantasyController.getInstance());
        FantasyLiveManager.getInstance().onDestroy();
        FantasyController.getInstance().removeListener(liveCallback);
        FantasyController.release();
        FantasyStateManager.release();
        MillionPoundLog.reset();
        FantasySettings.getInstance().countdownLastPlayPosition.set(0L);
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 1024:
                // FantasyActivityCallback.onError posts message 1024 with the live duration as a
                // Long, delayed by the countdown minus that duration. With a 600 s countdown and a
                // 120 s duration, it arrives after 480 s and opens FantasyLiveActivity with 120.
                // The live page opens only if the controller is enabled, but liveStarted is set
                // and the widget is hidden either way.
                if (!liveStarted && msg.obj instanceof Long) {
                    if (FantasyStateManager.getInstance().isRecording()) {
                        long remainingSeconds = (Long) msg.obj;
                        liveStarted = true;
                        liveController.play();
                        if (FantasyController.getInstance().isEnabled()) {
                            FantasyLiveActivity.start(this, remainingSeconds);
                        }
                        FantasyWidgetManager.getInstance().hide();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MillionPoundLog.markClosed();
    }

    @Override
    protected void onResumeRefresh() {
        MillionPoundLog.reportEnterClosed();
    }

    private void showDeveloperBadge() {
        View contentView = findViewById(android.R.id.content);
        if (contentView != null && contentView instanceof ViewGroup) {
            TextView badgeView = new TextView(this);
            badgeView.setText(R.string.fantasy_developer_mode);
            badgeView.setTextColor(ContextCompat.getColor(this, R.color.fantasy_white));
            badgeView.setTextSize(16);
            badgeView.setTypeface(null, Typeface.BOLD);
            // Converts the 15 dp padding to pixels for the current screen density.
            int padding = (int) UIUtils.dip2Px(this, 15);
            badgeView.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom gravity pins the badge to the lower edge of the content view, and because it
            // is added after the layout it is drawn over the page.
            params.gravity = Gravity.BOTTOM;
            ((ViewGroup) contentView).addView(badgeView, params);
            badgeView.setOnClickListener(new DeveloperBadgeClickListener(this));
        }
    }

    @Override
    public void onGuideFinished() {
        // Called from FantasyGuideActivity.onDestroy. The whole seconds spent in the guide are
        // subtracted from the stored countdown: 400 s with 90.5 s in the guide gives 310. The live
        // page starts only if that result is positive and below getCountDownSeconds().
        if (startTimeMillis > 0) {
            long elapsed = System.currentTimeMillis() - startTimeMillis;
            long remainingSeconds = countdownSeconds - (elapsed / 1000);
            if (remainingSeconds > 0 && remainingSeconds < FantasySettings.getInstance().getCountDownSeconds()) {
                liveStarted = true;
                FantasyLiveActivity.start(this, remainingSeconds);
            }
        }
    }

}
