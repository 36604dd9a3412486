/*
 * Shows the live quiz page. onCreate makes its LiveRootView the listener and callback of
 * FantasyController, sets up comments, enters the live session, and picks a start mode from
 * FantasyStateManager's live status, using the count_down_time extra while counting down.
 * Lifecycle events are passed on to the view. finish() is overridden so that leaving may first
 * show a host confirmation dialog, while finishWithoutConfirm releases the view and closes
 * directly.
 */
package com.alvabex.feature.fantasy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.feature.fantasy.base.AbsFantasyActivity;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.LiveRootView;
import com.alvabex.feature.fantasy.network.FantasyLiveManager;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.NumberFormatter;
import com.zenretor.android.R;

public class FantasyLiveActivity extends AbsFantasyActivity {

    private LiveRootView liveRootView;

    /**
     * The countdown goes in seconds as a long extra; onCreate reads a missing extra as 0.
     */
    public static void start(Context context, long countDown) {
        Intent intent = new Intent(context, FantasyLiveActivity.class);
        intent.putExtra("count_down_time", countDown);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fantasy_live);
        liveRootView = findViewById(R.id.live_player_root_view);
        liveRootView.setupViews(savedInstanceState);
        FantasyController.getInstance().addListener(liveRootView);
        FantasyController.getInstance().setCallback(liveRootView);
        FantasyLiveManager.getInstance().setupComment();
        FantasyLiveManager.getInstance().enterLive();
        Intent intent = getIntent();
        if (intent != null) {
            long countDown = intent.getLongExtra("count_down_time", 0);
            // Statuses 0 and 1 show the countdown, 2, 4 and 6 start playback, and 3 also calls
            // onReady. Switch labels match by value, not position, so 6 still reaches its own case
            // after default; any other status closes through the overridden finish.
            switch (FantasyStateManager.getInstance().getLiveStatus()) {
                case 0:
                case 1:
                    liveRootView.onCountingDown(countDown);
                    break;
                case 2:
                    liveRootView.startPlayback();
                    break;
                case 3:
                    liveRootView.startPlayback();
                    liveRootView.onReady();
                    break;
                case 4:
                    liveRootView.startPlayback();
                    break;
                default:
                    finish();
                    break;
                case 6:
                    liveRootView.startPlayback();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (liveRootView != null) {
            liveRootView.onPageShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveRootView != null) {
            liveRootView.resumeReliveTask();
            // The screen is kept on only between onResume and onPause.
            liveRootView.setKeepScreenOn(true);
        }
    }

    @Override
    protected void onPause() {
        if (liveRootView != null) {
            liveRootView.onPageHide();
            liveRootView.setKeepScreenOn(false);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (liveRootView != null) {
            liveRootView.onPageStop();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        FantasyHost host = FantasySdk.getHost();
        FantasyProvider provider = FantasySdk.getProvider();
        // With no host, provider or first invite, the page closes directly. In idle or ready state
        // a leave dialog is shown. In state three or four, a logged-in user at level 0 gets a quit
        // confirmation. A logged-in user who cannot play the guide leaves directly. Otherwise the
        // page closes only if the view's handleBackPressed returns false.
        if (host != null && provider != null && FantasyStateManager.getInstance().getFirstInvite() != null) {
            if (FantasyStateManager.getInstance().isIdleOrReady()) {
                if (FantasySettings.getInstance().exitLivePage.isEnabled()) {
                }
                String tip = FantasySettings.getInstance().leaveLiveRoomTipText.get();
                // An empty configured tip falls back to the default text filled with the first
                // invite's prize, formatted as money.
                host.showAlertDialog(this, null, TextUtils.isEmpty(tip) ? String.format(getString(R.string.fantasy_default_leave_live_tip), NumberFormatter.formatMoney(FantasyStateManager.getInstance().getFirstInvite().prize)) : tip, "留下", "离开", null, new LiveLeaveDialogListener(this), true);
            } else if (FantasyStateManager.getInstance().isStateThreeOrFour() && provider.isLoggedIn() && FantasyStateManager.getInstance().getUserLevel() == 0) {
                host.showAlertDialog(this, null, getString(R.string.fantasy_quit_confirm), "确认", "取消", new LiveRetryDialogListener(this), null, true);
            } else if (!FantasyStateManager.getInstance().isGuidePlayable() && provider.isLoggedIn()) {
                finishWithoutConfirm();
            } else if (!liveRootView.handleBackPressed()) {
                finishWithoutConfirm();
            }
        } else {
            finishWithoutConfirm();
        }
    }

    /**
     * Each direct close in finish() comes through here, so the view is always released before the
     * real finish.
     */
    public void finishWithoutConfirm() {
        if (liveRootView != null) {
            liveRootView.release();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The view is unregistered before it is released so that no controller event reaches it
        // afterwards.
        if (liveRootView != null) {
            FantasyController.getInstance().removeListener(liveRootView);
            FantasyController.getInstance().setCallback(null);
            liveRootView.release();
        }
        // Asks the live manager to recover the question whose id FantasyStateManager recorded,
        // then closes the log session.
        FantasyLiveManager.getInstance().recoverQuestion(FantasyStateManager.getInstance().getRecordedId());
        MillionPoundLog.markClosed();
        MillionPoundLog.markLiveEnd();
        MillionPoundLog.markWatchEnd();
        MillionPoundLog.reportLiveStay();
        super.onDestroy();
    }

    @Override
    protected void onResumeRefresh() {
        MillionPoundLog.reportEnterClosed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
