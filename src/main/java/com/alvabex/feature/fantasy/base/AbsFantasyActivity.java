/*
 * Base activity for the feature's screens that adds shared lifecycle behavior. Every instance
 * joins a static stack on create and leaves it on destroy, so getTopActivity returns the most
 * recently created live one. A static started counter shared by all instances marks when the first
 * of these activities starts and the last one stops, which drives the stay, live and watch timing
 * calls. It picks slide-left or slide-up enter and exit animations, postpones startActivity calls
 * made within 300 ms of creation through a Handler, has the host attach on pause and detach on
 * resume, and shows a share dialog for screenshots taken while resumed.
 */
package com.alvabex.feature.fantasy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.util.ActivityStyler;
import com.alvabex.feature.fantasy.util.MillionPoundLog;
import com.alvabex.feature.fantasy.util.ScreenshotDetector;
import com.ss.android.common.util.AppInstallUtils;
import com.zenretor.android.R;

import java.util.LinkedList;

public abstract class AbsFantasyActivity extends AppCompatActivity {

    static {
        // Turns on AppCompat vector drawable support for resource drawables across the process
        // once this class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The slide-left pair is used when transitionType is 1024 and the slide-up pair for any other
     * value; the keep animation goes to the activity that stays still.
     */
    private static int slideLeftEnterAnim = R.anim.fantasy_activity_slide_left_enter;
    private static int slideLeftExitAnim = R.anim.fantasy_activity_slide_left_exit;

    private static int slideUpEnterAnim = R.anim.fantasy_activity_slide_up_enter;
    private static int slideUpExitAnim = R.anim.fantasy_activity_slide_up_exit;

    private static int transitionKeepAnim = R.anim.fantasy_transition_keep;

    /**
     * A subclass must set this to false before super.onCreate runs to skip ActivityStyler.
     */
    protected boolean statusBarEnabled = true;

    /**
     * Read in onCreate for the enter animation and in finish for the exit one, so it has to be set
     * before onCreate to change how the activity enters.
     */
    private int transitionType = 1024;
    private boolean resumed;
    /**
     * Static, so it counts started instances across all subclasses: onStart adds one and onStop
     * takes one away.
     */
    private static int startedCount = 0;
    /**
     * Set by onStop when the counter reaches zero and cleared by the next onResume.
     */
    private boolean needsRefresh;
    /**
     * Creation time in milliseconds, the reference point for the 300 ms launch delay.
     */
    private long lastStartTime;

    /**
     * Ordered by creation, so the tail is the newest instance still alive.
     */
    static final LinkedList<Activity> activityStack = new LinkedList<Activity>();

    public void setTransitionType(int type) {
        this.transitionType = type;
    }

    /**
     * Runs postponed launches: message code 1024 carries the Intent, which goes to
     * superStartActivity so it skips the delay check. A message whose object is not an Intent is
     * consumed without launching anything.
     */
    private Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.d("AbsFantasyActivity", "Get Message: " + msg.what);
            switch (msg.what) {
                case 1024:
                    if (msg.obj instanceof Intent) {
                        Intent intent = (Intent) msg.obj;
                        Logger.d("AbsFantasyActivity", "Start Activity Really: " + (intent.getComponent() == null ? "" : intent.getComponent().getShortClassName()));
                        superStartActivity(intent);
                    }
                    return true;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (statusBarEnabled) {
            ActivityStyler.apply(this);
        }
        // The enter animation goes to this activity and the keep animation to the one underneath.
        overridePendingTransition(transitionType == 1024 ? slideLeftEnterAnim : slideUpEnterAnim, transitionKeepAnim);
        lastStartTime = System.currentTimeMillis();
        // Registered here and removed in onDestroy, so a destroyed activity stops receiving
        // screenshots.
        ScreenshotDetector.getInstance(this).addListener(stateListener);
        synchronized (this) {
            // Removing first leaves this instance exactly once, at the tail.
            activityStack.remove(this);
            activityStack.add(this);
        }
    }

    /**
     * Hook for subclasses, called once from onResume after every one of these activities had
     * stopped.
     */
    protected void onResumeRefresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
        FantasyHost host = FantasySdk.getHost();
        if (host != null) {
            host.detach(this);
        }
        if (needsRefresh) {
            // The flag is cleared before the hook runs, so the refresh happens once per return.
            needsRefresh = !needsRefresh;
            onResumeRefresh();
        }
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        FantasyHost host = FantasySdk.getHost();
        if (host != null) {
            host.attach(this);
        }
    }

    /**
     * Calls the framework launch directly, bypassing the delay check.
     */
    private void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        long current = System.currentTimeMillis();
        long duration = current - lastStartTime;
        // Launches within 300 ms of this activity's creation are postponed until that time has passed
        if (duration < 300) {
            Message msg = new Message();
            msg.what = 1024;
            msg.obj = intent;
            // For example, a call 120 ms after onCreate waits 300 - 120 = 180 ms, while a call at
            // 300 ms or later launches at once. Only this single-argument overload is delayed.
            long delay = 300 - duration;
            Logger.d("AbsFantasyActivity", "Start Activity Delay: " + delay + ", " + (intent.getComponent() == null ? "" :intent.getComponent().getShortClassName()));
            delayHandler.sendMessageDelayed(msg, delay);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if(!isFinishing()) {
            if (FantasyStateManager.getInstance().isGuideVisible()) {
                super.onBackPressed();
            } else {
                Intent intent = null;
                try {
                    // When this is the task root, the app's launch intent is read before going
                    // back and started afterwards through the delaying startActivity.
                    if (isTaskRoot()) {
                        intent = AppInstallUtils.getLaunchIntent(this, getPackageName());
                    }
                    super.onBackPressed();
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (IllegalStateException ignored) {
                    // An IllegalStateException from reading the launch intent or from going back
                    // just finishes the activity.
                    finish();
                }
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Exceptions go to Logger.throwException instead of reaching the caller.
            Logger.throwException(e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // While the guide is visible, no exit animation override is applied.
        if (!FantasyStateManager.getInstance().isGuideVisible()) {
            int exit = transitionType == 1024 ? slideLeftExitAnim : slideUpExitAnim;
            overridePendingTransition(transitionKeepAnim, exit);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start, stay timing begins. If the state manager is active, live timing
        // begins too, plus watch timing when the user level is nonzero.
        if (startedCount == 0) {
            if (FantasyStateManager.getInstance().isActiveState()) {
                MillionPoundLog.markLiveStart();
                if (FantasyStateManager.getInstance().getUserLevel() != 0) {
                    MillionPoundLog.markWatchStart();
                }
            }
            MillionPoundLog.markStayStart();
        }
        startedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        startedCount--;
        // When the last instance stops, live and watch timing end if the state is active, and the
        // stay is reported.
        if (startedCount == 0) {
            if (FantasyStateManager.getInstance().isActiveState()) {
                MillionPoundLog.markLiveEnd();
                MillionPoundLog.markWatchEnd();
            }
            MillionPoundLog.reportStay();
        }
        // True only when this stop brought the counter to zero.
        needsRefresh = isAppInBackground();
    }

    public static boolean isAppInBackground() {
        return startedCount == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenshotDetector.getInstance(this).removeListener(stateListener);
        synchronized (this) {
            activityStack.remove(this);
        }
    }

    /**
     * Locks on the class and returns null when the stack is empty. The result is the newest
     * instance created, which may not be the resumed one.
     */
    public static synchronized Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.getLast();
    }

    private ScreenshotDetector.ScreenshotListener stateListener = new ScreenshotDetector.ScreenshotListener() {
        @Override
        public void onScreenshot(String path) {
            if (!isActivityResumed()) {
                return;
            }
            sendEvent(path);
        }
    };

    /**
     * Subclasses can override this to change what a screenshot does; the default opens the share
     * dialog for that file.
     */
    protected void sendEvent(String screenshotFileName) {
        ScreenshotDetector.showShareDialog(this, screenshotFileName);
    }
}
