/*
 * Runs the launch splash screen for a host BaseActivity as a chain of numbered steps: a welcome
 * confirmation, a runtime-permission pre-prompt, app init, a notification prompt, a splash ad, and
 * finally the main screen. switchStep dispatches each step. A step moves on either by calling
 * switchStep itself or by showing a dialog or ad whose listeners carry the flow onward. Work that
 * needs the activity in the foreground goes to a DelayedTaskQueue that onResume flushes, and timed
 * ad events arrive as WeakHandler messages in handleMsg. The host must forward its lifecycle
 * callbacks here; the resumed flag decides whether dialogs show now or are queued. With a finish
 * listener the splash is drawn inside the main layout and ends by calling onFinish, while without
 * one it starts the home activity and finishes.
 */
package com.ss.android.article.base.feature.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.article.common.monitor.StartupTimer;
import com.bytedance.article.common.monitor.exception.ExceptionReporter;
import com.ss.android.common.dialog.AlertDialog;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.widget.AccountUtils;
import com.ss.android.ad.AdServiceProxy;
import com.ss.android.ad.SplashFrequencyManager;
import com.ss.android.ad.SplashManager;
import com.ss.android.ad.SplashVideoController;
import com.ss.android.ad.VideoCacheManager;
import com.ss.android.ad.AdListeners.AdProgressListener;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.GlobalSettings;
import com.ss.android.article.base.app.PreloadManager;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.crash.fix.CrashFixManager;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.applog.AppLogHelper;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.WelcomeDialog;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.FlagUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.DelayedTaskQueue;
import com.ss.android.common.util.LogUtils;
import com.ss.android.common.util.StatusBarUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.activity.AdFrom;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.ss.android.newmedia.helper.WeakDialogListener;
import com.ss.android.newmedia.util.DownloadUtils;
import com.zenretor.android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the WeakHandler callback, so the step-check, ad-finish and countdown messages posted
 * on the handler field are delivered to handleMsg on the main thread.
 */
public class SplashController implements WeakHandler.MessageCallback {

    private static final String TAG = "SplashController";

    /**
     * Tri-state statics: null until showPermissionDialog first computes them, then reset to false
     * once the prompt logic has run. A later controller in the same process therefore sees false
     * for both and skips the pre-prompt.
     */
    private static Boolean hasPhonePermission;
    private static Boolean hasLocationPermission;

    /**
     * Read once when the class is initialized, so later changes to the GlobalSettings fields do
     * not reach these copies unless they are reassigned.
     */
    static ConfirmWelcomeType welcomeType = GlobalSettings.confirmWelcomeType;
    static boolean showRemindBox = GlobalSettings.showWelcomeRemind;

    /**
     * Step ids for switchStep. Steps are never reached by incrementing a counter; each step method
     * names the next one explicitly, so the real order is fixed by those calls.
     */
    private static final int STEP_SHOW_PRE_INSTALL_DIALOG = 1;
    private static final int STEP_SHOW_PERMISSION_DIALOG	= 2;
    private static final int STEP_TRY_INIT			= 3;
    private static final int STEP_SHOW_NOTIFY_DIALOG		= 4;
    private static final int STEP_TRY_SHOW_AD			= 5;
    private static final int STEP_GO_MAIN_ACTIVITY 		= 6;

    /**
     * Static, so initExtend runs at most once per process; later controllers keep extendHasIntent
     * false and never look for an extend intent.
     */
    private static boolean extendInitDone = false;

    /**
     * Static and reloaded from stored app data in each onCreate; markWelcomeAccepted sets it and
     * persists it.
     */
    protected static boolean welcomeAccepted = false;

    private View splashRootView;

    /**
     * Makes the prompt logic of showPermissionDialog run once per controller; repeat calls only
     * drain pendingRunnable.
     */
    private boolean permissionStepDone;

    /**
     * Created only for video ads in showSplashAd, so it stays null for picture ads; onStop,
     * releaseAd and openAdTarget all check for null.
     */
    private SplashVideoController adPlayer;
	private ViewGroup splashVideoLayout;
	private AdProgressListener adPlayerListener;
	private FrameLayout splashVideoFrame;

    /**
     * Run and cleared at the end of every showPermissionDialog call on API 23 and above, whether
     * or not the prompt logic ran this time.
     */
    Runnable pendingRunnable;

    /**
     * A null finish listener selects standalone mode (own splash layout, start the home activity).
     * A non-null one selects embedded mode (splash inside the main layout, end through onFinish).
     */
    public SplashController(BaseActivity activity, SplashFinishListener finishListener) {
    	this.activity = activity;
    	this.finishListener = finishListener;
    	hasFinishListener = this.finishListener != null;
    }

    public void onCreate() {
        // Duplicate-launch guard: when enabled, a splash that finds another live main activity
        // finishes at once instead of starting the step chain.
        if (AppSettings.getInstance().disableDuplicateSplash.isEnabled()) {
            Intent intent = activity.getIntent();
            // Launches carrying FLAG_ACTIVITY_CLEAR_TASK skip the duplicate check entirely.
            if (intent != null && !FlagUtils.hasFlag(intent.getFlags(), Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
                Activity[] all = ActivityStack.getAllActivities();
                // More than one entry is required because this splash activity is itself on the
                // stack.
                if (all != null && all.length > 1) {
                    boolean find = false;
                    for (Activity a : all) {
                        // Counts only a main-activity instance other than this splash that is not
                        // already finishing.
                        if (a != null
                                && a != activity
                                && BaseApplication.getInstance().getMainActivityClass() == a.getClass()
                                && !a.isFinishing())
                        {
                            try {
                                // The candidate also has to have an enabled component (default or
                                // explicitly enabled) and a positive task id. A package-manager
                                // exception is logged and that candidate is skipped.
                                int state = activity.getPackageManager().getComponentEnabledSetting(a.getComponentName());
                                if ((state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                                        && a.getTaskId() > 0)  {
                                    find = true;
                                }
                            } catch (Throwable t) {
                                Logger.throwException(t);
                            }
                            if (find) {
                                break;
                            }
                        }
                    }
                    // Returning here means no layout is set, no timers are started and switchStep
                    // is never called.
                    if (find) {
                        activity.finish();
                        StartupTimer.markAbort(10000);
                        AppLogHelper.logEvent("finish_duplicate_splash");
                        if (Logger.debug()) {
                            Logger.d("Launch", "SplashActivity.onCreate: finish duplicate Splash instance.");
                        }
                        return;
                    }
                }
            }
        }
        // Startup timing marks; the id started on the second line is closed by markFinish at the
        // end of this method.
        StartupTimer.markStart(10002);
        StartupTimer.markStart(10004);
        CrashFixManager.getInstance().scheduleResetDelayed(5000);
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onCreate");
        }
        // Persisted choices are reread on every create, so a decision made by an earlier instance
        // applies here.
        welcomeAccepted 	= AppData.isWelcomeAccepted(BaseApplication.getInstance());
        notifyEnabled       = AppData.isNotifyEnabled(BaseApplication.getInstance());
        remindChecked       = AppData.isRemindChecked(BaseApplication.getInstance());

        // In embedded mode the splash root view is kept so showSplashAd can reveal it and
        // goMainActivity can hide it.
        if (hasFinishListener) {
            activity.setContentView(R.layout.main_activity);
            splashRootView = activity.findViewById(R.id.splash_root_layout_view_stub);
        } else {
            activity.setContentView(R.layout.splash_activity);
        }

        // Reset per creation: tryInit runs its one-time body once, and goMainActivity is allowed
        // to run again.
        stepInitPending     = true;
        goingMain           = false;

        // Category and feed caches are warmed only after the welcome has been accepted and only
        // when preloading is supported.
        if (welcomeAccepted && PreloadManager.getInstance().isPreloadSupported()) {
            VideoCategoryManager.getInstance().refreshIfStale(true);
            FeedCacheManager.getInstance().loadDefaultCategories();
        }

        // A throw from initExtend is printed and leaves extendHasIntent false, so tryInit falls
        // back to the quick_launch extra.
        if (!extendInitDone) {
            extendInitDone = true;
            try {
                extendHasIntent = ArticleBaseExtendManager.getInstance().initExtend(activity);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // If the crash-fix UI takes over, the splash is marked aborted and finishes without
        // entering the step chain.
        boolean crashAbort = CrashFixManager.getInstance().tryShowCrashFix(activity);
        if (!crashAbort) {
            switchStep(STEP_SHOW_PRE_INSTALL_DIALOG);
        } else {
            StartupTimer.startupAborted = true;
            activity.finish();
        }

        AppLaunchMonitor.onForeground();
        StartupTimer.markFinish(10004);
    }


    public void onResume() {
        // The resumed flag makes repeated onResume calls no-ops until onPause clears it.
        if (resumed) {
            if (Logger.debug()) {
                Logger.d("Launch", "SplashActivity.onResume: skip duplicate call.");
            }
            return;
        }
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onResume");
        }
        resumed = true;
        StartupTimer.markResume(10000);
        // Re-read on every resume; tryInit takes a snapshot of it before running any nested steps.
        showAdFlag = com.ss.android.article.base.app.AppData.getInstance().isLauncherAdsEnabled();
        // Runs the dialogs and runnables queued by showDialog, showPermissionDialog and releaseAd
        // while the controller was not resumed, unless the activity reports the splash as blocked.
        if (!activity.isSplashBlocked()) {
            scheduler.flushTasks(0);
        }
    }

    public void onPause() {
        // goMainActivity may call onPause itself before onDestroy, and this guard keeps a later
        // real onPause from marking the timer a second time.
        if (!resumed) {
            if (Logger.debug()) {
                Logger.d("Launch", "SplashActivity.onPause: skip duplicate call.");
            }
            return;
        }
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onPause");
        }
        resumed = false;
        StartupTimer.markPause(10000);
    }

    /**
     * The activity left the screen: a splash video ad that is still playing is paused, so it does
     * not keep playing sound in the background.
     */
    public void onStop() {
        if (adPlayer != null && adPlayer.isVisible()) {
            adPlayer.pause();
        }
    }

    /**
     * Also called directly from goMainActivity in embedded mode while the activity stays alive.
     * Removing every handler message there stops a pending countdown or step check from running
     * after the hand-off.
     */
    public void onDestroy() {
        if (Logger.debug()) {
            Logger.d("Launch", "SplashActivity.onDestroy");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        StartupTimer.markPause(10000);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the browser page opened by openAdTarget uses this request code; coming back from it
        // posts MSG_AD_FINISH, which leads to the main step.
        if (requestCode == SPLASH_AD_ACTIVITY) {
            if (Logger.debug()) {
                Logger.d("Launch", "SplashActivity.onActivityResult: return from ad page.");
            }
            handler.sendEmptyMessage(MSG_AD_FINISH);
        }
    }

    /**
     * Does nothing while finished is set. finished is set after the step's own work, only when this
     * call's step is STEP_GO_MAIN_ACTIVITY, and a nested call cannot clear it.
     */
    void switchStep(int step) {
        if(finished){
            if(Logger.debug()){
                LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep: skip, because is finished.");
            }
            return ;
        }
        // Each case only logs and calls its step method. Those methods call switchStep again, so a
        // whole run of steps can nest on one call stack.
        switch(step){
            case STEP_SHOW_PRE_INSTALL_DIALOG:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_SHOW_PRE_INSTALL_DIALOG-1");
                }
                showPreInstallDialog();
                break;
            case STEP_SHOW_PERMISSION_DIALOG:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_SHOW_PERMISSION_DIALOG-2");
                }
                showPermissionDialog();
                break;
            case STEP_TRY_INIT:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_TRY_INIT-3");
                }
                tryInit();
                break;
            case STEP_SHOW_NOTIFY_DIALOG:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_SHOW_NOTIFY_DIALOG-4");
                }
                showNotifyDialog();
                break;
            case STEP_TRY_SHOW_AD:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_TRY_SHOW_AD-5");
                }
                tryShowAd();
                break;
            case STEP_GO_MAIN_ACTIVITY:
                if(Logger.debug()){
                    LogUtils.d(SplashController.class.getSimpleName(),"Launch" ,"Splash.switchStep:STEP_GO_MAIN_ACTIVITY-6");
                }
                goMainActivity();
                break;
            default:break;
        }
        // Example: switchStep(TRY_SHOW_AD) calls tryShowAd, which with no ad calls
        // switchStep(GO_MAIN_ACTIVITY) and sets finished inside. The outer call then computes true
        // || false, so it keeps true.
        finished = finished || step == STEP_GO_MAIN_ACTIVITY;
    }

    /**
     * 弹出欢迎确认对话框
     */
    void showPreInstallDialog() {
        // A dialog is needed only while the welcome is unaccepted and the configured type asks for
        // one; otherwise the flow goes straight to the permission step.
        if(!welcomeAccepted && welcomeType != ConfirmWelcomeType.NO_WELCOME){
            //已经显示对话框的情形
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // The same callback goes to the button listeners. If building or showing the dialog
            // throws, its onConfirm is called directly, as on a confirm tap.
            final SplashCallback callback = new SplashCallbackAdapter(this);
            BaseActivity dialogParent = activity;
            final boolean isFullscreenWelcome = welcomeType == ConfirmWelcomeType.FULL_SCREEN_WELCOME;
            try {
                Dialog tipDialog;
                // Two forms: a standard alert built from alert_notify_switch_dlg, or a full-screen
                // WelcomeDialog with its own layout and buttons.
                if (!isFullscreenWelcome) {
                    AlertDialogBuilder builder = DialogFactory.createAlertBuilder(dialogParent);
                    View view = LayoutInflater.from(activity).inflate(R.layout.alert_notify_switch_dlg, null);
                    CheckBox remindBox = (CheckBox) view.findViewById(R.id.remind);
                    // Only visibility depends on showRemindBox. The change listener and the stored
                    // checked state are applied even when the box is hidden.
                    if (showRemindBox) {
                        remindBox.setVisibility(View.VISIBLE);
                    } else {
                        remindBox.setVisibility(View.GONE);
                    }
                    remindBox.setOnCheckedChangeListener(new PrivacySwitchListener(this));
                    remindBox.setChecked(remindChecked);

                    builder.setView(view);
                    builder.setTitle(R.string.ss_hint_welcome);
                    // Not cancelable, so only the positive or negative button closes the alert.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ss_confirm, new DialogPositiveClickListener(this,callback));
                    builder.setNegativeButton(R.string.ss_label_quit, new DialogNegativeClickListener(this,callback));
                    tipDialog = builder.create();
                } else {
                    WelcomeDialog dialog = new WelcomeDialog(activity);
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.welcome_dlg);
                    // The window can be null; when present it gets a transparent background and is
                    // stretched to fill the screen.
                    Window win = dialog.getWindow();
                    if (win != null) {
                        win.setBackgroundDrawableResource(R.drawable.transparent);
                        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    View cancelView = dialog.findViewById(R.id.cancel_btn);
                    AccountUtils.setTouchFeedback(cancelView);

                    View okButton = dialog.findViewById(R.id.ok_btn);
                    CheckBox remindBox = (CheckBox) dialog.findViewById(R.id.remind);
                    if (showRemindBox) {
                        remindBox.setVisibility(View.VISIBLE);
                    } else {
                        remindBox.setVisibility(View.GONE);
                    }
                    // The full-screen form attaches LocationSwitchListener to its remind box,
                    // while the alert form uses PrivacySwitchListener.
                    remindBox.setOnCheckedChangeListener(new LocationSwitchListener(this));
                    remindBox.setChecked(remindChecked);

                    cancelView.setOnClickListener(new DialogDismissNegativeListener(this,dialog, callback));
                    okButton.setOnClickListener(new DialogDismissPositiveListener(this,dialog, callback));
                    tipDialog = dialog;
                }
                // The state listener is registered on the activity and wrapped in
                // WeakDialogListener. One instance serves as both the show and the dismiss
                // listener, so a single object receives both events.
                WeakDialogListener listener = new WeakDialogListener(
                        activity.addActivityStateListener(
                                new SplashDialogDismissListener(this)));
                tipDialog.setOnDismissListener(listener);
                tipDialog.setOnShowListener(listener);
                showDialog(tipDialog);
            }catch (Exception e){
                if(callback != null){
                    callback.onConfirm();
                }
            }
        }
        else{
            switchStep(STEP_SHOW_PERMISSION_DIALOG);
        }
    }

    /**
     * Returns true when no last version code is stored (value 0 or less). On an upgrade (stored
     * code below the current one) it sets a pending flag and returns false. A later call that sees
     * no upgrade but finds the flag clears it and returns true once. Example: stored 5, current 6
     * gives false; a later call where they match returns true, then false afterwards.
     */
    private boolean checkVersionUpgrade() {
        int lastVersionCode = com.ss.android.article.base.app.AppData.getLastVersionCodeOrDefault(activity);
        if (lastVersionCode > 0) {
            if (lastVersionCode < BaseApplication.getInstance().getVersionCode()) {
                AppSettings.getInstance().setPendingShowLocationDialog();
                return false;
            } else if (AppSettings.getInstance().isPendingShowLocationDialog()) {
                AppSettings.getInstance().clearPendingShowLocationDialog();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 弹出权限授予对话框
     */
    void showPermissionDialog() {
        // Below API 23 there are no runtime permissions, so init follows at once; this early
        // return also skips pendingRunnable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            switchStep(STEP_TRY_INIT);
            return;
        }
        if (!permissionStepDone) {
            permissionStepDone = true;

            // hasPhonePermission is taken from AppData.isUpgraded() and hasLocationPermission from
            // checkVersionUpgrade(); neither reads the granted state. Being static, they are
            // computed only once per process.
            if (hasPhonePermission == null) {
                hasPhonePermission = com.ss.android.article.base.app.AppData.isUpgraded();
            }
            if (hasLocationPermission == null) {
                hasLocationPermission = checkVersionUpgrade();
            }

            // && binds tighter than ||, so the prompt is skipped when both flags are false or on a
            // first install.
            if (!hasPhonePermission && !hasLocationPermission || AppInstallUtils.isFirstInstall()) {
                switchStep(STEP_TRY_INIT);
            } else {
                String[] prePermissions;
                // The request list follows the flags: both true requests both permissions; phone
                // true and location false requests only READ_PHONE_STATE; otherwise only
                // ACCESS_FINE_LOCATION.
                if (hasPhonePermission && hasLocationPermission) {
                    prePermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                } else if (hasPhonePermission) {
                    prePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                } else {
                    prePermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                }
                final Runnable runnable = new PermissionRequestRunnable(this,prePermissions);

                // Only a missing phone-state grant adds tip text. When it is already granted the
                // builder stays empty and no dialog appears, even if location is being requested.
                StringBuilder builder = new StringBuilder();
                if (!PermissionManager.getInstance()
                        .isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
                    builder.append(activity.getString(R.string.permission_pre_tip_device_id));
                }

                // The dialog has one button, "next", which runs the permission request. Without a
                // dialog the request runs now if resumed, or waits in the queue for onResume.
                if (builder.length() > 0) {
                    Dialog tipDialog = DialogFactory.createAlertBuilder(activity)
                            .setTitle(R.string.permission_pre_title)
                            .setMessage(builder.toString())
                            .setPositiveButton(R.string.next, new DialogActionClickListener(this,runnable))
                            .setCancelable(false)
                            .create();
                    WeakDialogListener listener = new WeakDialogListener(activity.addActivityStateListener(new DialogVisibilityListener(this)));
                    tipDialog.setOnDismissListener(listener);
                    tipDialog.setOnShowListener(listener);
                    showDialog(tipDialog);
                } else if (resumed) {
                    runnable.run();
                } else {
                    scheduler.addTask(runnable);
                }
            }
            // Cleared after the prompt logic so that later controllers in this process take the
            // skip branch above.
            hasPhonePermission = false;
            hasLocationPermission = false;
        }

        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    /**
     * 3: 初始化应用
     */
    void tryInit() {
        if (PermissionManager.getInstance().
                isGranted(activity, Manifest.permission.READ_PHONE_STATE)
                && TextUtils.isEmpty(BaseApplication.getInstance().getVersionName())) {
            ((com.ss.android.article.base.app.BaseApplication)
                    activity.getApplication()).loadDeviceId();

        }
        if(!activity.isSplashBlocked()){
            // Snapshots are taken before any nested step runs, because goMainActivity can call
            // onPause and clear resumed partway through this method.
            final boolean _resumed 	= resumed;
            final boolean _showAd	= showAdFlag;
            // The body below runs only once per onCreate, even if tryInit is reached again.
            if(stepInitPending){
                stepInitPending 	= false;
                // handle quick_launch
                boolean isQuickLaunch = false;
                // A quick launch comes from an extend intent, which becomes launchIntent, or from
                // the boolean intent extra quick_launch. In the second case launchIntent is
                // cleared, so goMainActivity uses its default target.
                if (extendHasIntent) {
                    launchIntent = ArticleBaseExtendManager.getInstance().getExtendIntent(activity);
                    isQuickLaunch = launchIntent != null;
                }
                if (!isQuickLaunch) {
                    launchIntent = null;
                    Intent intent = activity.getIntent();
                    isQuickLaunch = intent != null && intent.getBooleanExtra("quick_launch", false);
                }
                // check confirm welcome
                if(welcomeAccepted || welcomeType == ConfirmWelcomeType.NO_WELCOME){
                    // With no welcome configured, acceptance is recorded and persisted here.
                    if(welcomeType == ConfirmWelcomeType.NO_WELCOME){
                        markWelcomeAccepted();
                    }
                    // user has accepted welcome
                    welcomeHandled = true;
                    // Notifications enabled: initialize the ad side and count notification opens.
                    // Unless this is a quick launch, try the shortcut and go to the ad step.
                    // Disabled: show the notification prompt instead.
                    if(notifyEnabled){
                        initAdSdk();
                        Intent intent =  activity.getIntent();
                        if(intent != null){
                            Bundle bundle = intent.getExtras();
                            if(bundle != null && bundle.getBoolean("from_notification")){
                                EventTracker.trackEvent(
                                        BaseApplication.getInstance(),
                                        "more_tab",
                                        "notify_click");
                                EventTracker.trackEvent(
                                        BaseApplication.getInstance(),
                                        "apn",
                                        "recall");
                            }
                        }
                        if(!isQuickLaunch) {
                            openAppSettings();
                            switchStep(STEP_TRY_SHOW_AD);
                        }
                    }else{
                        // show notify switch dialog
                        switchStep(STEP_SHOW_NOTIFY_DIALOG);
                    }
                    // Launch tracking happens only in embedded mode, and only when the snapshots
                    // show the controller was resumed with ads enabled.
                    if (_resumed && _showAd && hasFinishListener) {
                        EventTracker.trackLaunch(activity);
                    }
                }
                // A quick launch goes to the main step even if the notification prompt was just
                // shown above.
                if (isQuickLaunch) {
                    if (Logger.debug()) {
                        Logger.d(
                                "Launch",
                                "SplashActivity.stepInit: isQuickLaunch = " + isQuickLaunch);
                    }
                    switchStep(STEP_GO_MAIN_ACTIVITY);
                }
            }
            // onActivityStarted2 runs only when ads are off and the controller was resumed at the
            // snapshot.
            if (!_showAd && _resumed) {
                com.ss.android.article.base.app.AppData.getInstance().onActivityStarted2(activity);
            }
        }
    }

    /**
     * 尝试创建桌面快捷方式。
	 *
     * @return 始终返回false
     */
    boolean openAppSettings(){
        boolean show = false;
        final AppData appData = AppData.getInstance();
        // The shortcut is attempted at most once: the shown flag is saved before creation, so a
        // throwing createShortcut is not retried.
        if(!appData.isAppShortcutShowed() && appData.shouldCreateShortcut()){
            Context context = activity;
            appData.setAppShortcutShowed(true);
            try{
                AppInstallUtils.createShortcut(context, context.getPackageName());
            }catch(Throwable t){return false;}
        }
        return show;
    }

    /**
     * 弹出通知开关对话框
     * @return	通知已开启时返回false；其他情况返回true
     */
    boolean showNotifyDialog(){
        // Nothing to ask once notifications are already enabled.
        if(notifyEnabled)
            return false;
        AlertDialog notifyDialog;
        AlertDialogBuilder builder;
        BaseActivity dialogParent = activity;
        try {
            WeakDialogListener weakListener;
            View view = LayoutInflater.from(dialogParent).inflate(R.layout.alert_notify_switch_dlg, null);
            TextView contentText = (TextView) view.findViewById(R.id.content);
            contentText.setText(R.string.ss_hint_notify_dialog);
            CheckBox remindBox = (CheckBox) view.findViewById(R.id.remind);
            // This prompt reuses the welcome layout but always hides the remind box and replaces
            // the content text.
            remindBox.setVisibility(View.GONE);
            builder = DialogFactory.createAlertBuilder(dialogParent);
            builder.setTitle(R.string.ss_hint);
            builder.setView(view);
            builder.setPositiveButton(R.string.ss_hint_permission, new PrivacyAgreeClickListener(this));
            builder.setNegativeButton(R.string.ss_hint_deny, new PrivacyDisagreeClickListener(this));
            notifyDialog = builder.create();
            weakListener = new WeakDialogListener(
                    activity.addActivityStateListener(
                            new LocationAuthDialogListener(this)));
            notifyDialog.setOnDismissListener(weakListener);
            notifyDialog.setOnShowListener(weakListener);
            showDialog(notifyDialog);
        } catch (Exception e) {
            // If the prompt cannot be built, notifications are treated as enabled, that choice is
            // persisted, and the flow moves on to the ad step.
            notifyEnabled = true;
            AppData.saveNotifyEnabled(com.ss.android.article.base.app.BaseApplication.getInstance(), notifyEnabled);
            switchStep(STEP_TRY_SHOW_AD);
        }
        return true;
    }

    /**
     * 5: 显示广告
     */
    void tryShowAd() {
        // If the activity is no longer alive, nothing happens and no further step is scheduled
        // from here.
        if(activity.isAlive()){
            boolean hasShowAd = false;
            initAdSdk();
            // 广告开关
            if(!Logger.debug() || !DebugPreferences.getInstance().getBoolean("key_close_splash_ad", false)) {
                SplashAd ad = SplashManager.getInstance(
                        com.ss.android.article.base.app.BaseApplication.getInstance()).pickAd(true);
                // A shown ad is recorded for frequency capping. The status bar is set up only in
                // embedded mode. The flow then waits for ad messages or clicks instead of going to
                // the main step.
                if(showSplashAd(ad)) {
                    if(hasFinishListener)
                        StatusBarUtils.setupStatusBar(activity);
                    SplashFrequencyManager.getInstance().recordShow(ad);
                    hasShowAd = true;
                }
            }
            if(Logger.debug()){
                Logger.d("Launch", "SplashActivity.stepTryShowAd: hasShowAd = " + hasShowAd);
            }
            if(!hasShowAd)
                switchStep(STEP_GO_MAIN_ACTIVITY);
        }
    }

    /**
     * 6: 进入主页，结束闪屏页
     */
    private void goMainActivity() {
        // goingMain makes the hand-off run once, even when both the countdown and the ad-finish
        // messages arrive.
        if (goingMain) {
            return;
        }
        goingMain = true;
        if (activity.isAlive()) {
            if (Logger.debug()) {
                Logger.d("Launch", "SplashActivity.goMainActivity");
            }
            // Embedded mode hides the splash overlay and then either starts launchIntent or
            // returns control through the finish listener.
            if (hasFinishListener) {
                UIUtils.setViewVisibility(splashRootView, View.GONE);
                boolean flag = true;
                Intent intent = launchIntent;
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String host = uri.getHost();
                        // A launch URI with host little_video_feed is not started. Instead the
                        // host activity's intent is told to open the little-video tab, and the
                        // finish-listener path runs.
                        if ("little_video_feed".equals(host)) {
                            flag = false;
                            activity.getIntent().putExtra("enter_tab_page", "tab_little_video");
                        }
                    }
                }
                if (launchIntent != null && flag) {
                    StartupTimer.startupAborted = true;
                    activity.startActivity(launchIntent);
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                } else if (null != finishListener) {
                    // Calling onPause and onDestroy by hand closes the timer marks, dismisses any
                    // dialog and clears handler messages before onFinish gives the screen back.
                    if (resumed) {
                        onPause();
                    }
                    onDestroy();
                    finishListener.onFinish();
                }
            } else {
                // Standalone mode starts launchIntent when present, otherwise the home activity
                // with CLEAR_TASK, plus CLEAR_TOP and SINGLE_TOP on Lollipop and above.
                Intent intent = launchIntent;
                if (intent != null) {
                    intent = launchIntent;
                    StartupTimer.startupAborted = true;
                } else {
                    intent = new Intent(activity, BaseApplication.getInstance().getHomeActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                }
                // A non-empty app_launch_type extra from the splash intent is copied onto
                // whichever intent is started.
                String type = null;
                if (activity.getIntent() != null) {
                    type = activity.getIntent().getStringExtra("app_launch_type");
                }
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra("app_launch_type", type);
                }
                activity.startActivity(intent);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive after the activity is dead are dropped.
        if(activity.isAlive()){
            switch(msg.what){
                case MSG_STEP_CHECK:
                    // obj is the gifEnabled value posted by showPicAd. A null or non-Boolean obj
                    // throws on the cast or unboxing, is caught, and counts as not ready.
                    boolean adReady = false;
                    try{
                        adReady = (Boolean) msg.obj;
                    }catch(Exception e){
                        //do nothing
                    }
                    onStepReady(adReady);
                    break;
                // Both the ad-finish and countdown messages lead to the main step, and
                // goMainActivity's guard absorbs the second one.
                case MSG_AD_FINISH:
                    switchStep(STEP_GO_MAIN_ACTIVITY);
                    break;
                case MSG_AD_COUNTTIME:
                    switchStep(STEP_GO_MAIN_ACTIVITY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Persisted so that later launches skip the welcome dialog.
     */
    void markWelcomeAccepted(){
        welcomeAccepted = true;
        AppData.saveWelcomeAccepted(BaseApplication.getInstance(), welcomeAccepted);
    }

    public boolean isWelcomeAccepted() {
        return welcomeAccepted;
    }

    /**
     * Runs tryInit at most once per controller. The flag is set after the catch, so a throwing
     * init is reported once and not retried; it is reached from both tryInit and tryShowAd.
     */
    void initAdSdk() {
    	if(!crashReported){
	        try{
	            com.ss.android.article.base.app.AppData.getInstance().tryInit(activity);
	        }catch(Exception e){
	            e.printStackTrace();
	            ExceptionReporter.reportException(e);
	        }
	        crashReported = true;
    	}
    }

    /**
     * A null dialog is ignored. The dialog is kept in this.dialog so onDestroy can dismiss it;
     * when not resumed, showing waits in the queue until onResume flushes it.
     */
    void showDialog(Dialog dialog){
        if(dialog != null){
            this.dialog = dialog;
            if(resumed){
                dialog.show();
            }else{
                scheduler.addTask(new ShowDialogRunnable(this,dialog));
            }
        }
    }

    /**
     * The startup timer is paused while a dialog is visible and resumed on dismiss, using the same
     * id as onResume and onPause.
     */
    void onDialogShowOrDismiss(boolean show){
        if(Logger.debug()){
            Logger.d("Launch", "Splash.onDialogShowOrDismiss: " + (show ? "show" : "dismiss"));
        }
        if(show){
            StartupTimer.markPause(10000);
        }else{
            StartupTimer.markResume(10000);
        }
    }

    private boolean showSplashAd(SplashAd ad) {
        // A null ad means no ad is shown, and tryShowAd goes straight to the main step.
        if (ad == null)
            return false;
        boolean hasClickArea = false;

        // Only embedded mode has a separate root to reveal. The views are looked up again on each
        // call, so the fields always point to the current layout.
        if (splashRootView != null) {
            splashRootView.setVisibility(View.VISIBLE);
        }

        splashImage = (ImageView) activity.findViewById(R.id.splash_view);
        bannerImage = (ImageView) activity.findViewById(R.id.banner_view);
        adClickSmall = (ImageView) activity.findViewById(R.id.ad_click_small);
        adClickLayout = (LinearLayout) activity.findViewById(R.id.ad_click);
        skipView = activity.findViewById(R.id.skip_real);

        splashVideoLayout = (ViewGroup) activity.findViewById(R.id.splash_video_layout);
        splashVideoFrame = (FrameLayout) activity.findViewById(R.id.splash_video_frame);
        splashRootLayout = (RelativeLayout) activity.findViewById(R.id.splash_root_layout);

        // adType 0 is a picture ad; any other type needs video info. Types 3 and 2 are prepared
        // below; any other type still creates the player and shows the video layout, but returns
        // false.
        if (ad.adType == 0) {
            return showPicAd(ad);
        } else {
            VideoInfo videoInfo = ad.video;
            if (videoInfo == null) {
                return false;
            }
            UIUtils.setViewVisibility(splashVideoLayout, View.VISIBLE);
            adPlayer = new SplashVideoController(activity, splashVideoFrame);

            JSONObject logExtra = new JSONObject();
            try {
                logExtra.put("log_extra", ad.mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            adPlayerListener = new AdDownloadListener(this, videoInfo, ad);

            adPlayer.setListener(adPlayerListener);
            // Type 3 places the video above the banner. Example: heightPixels 1920, banner 300 and
            // margin 40 give videoAreaHeight 1580. With picHeight 1000 the scale is 1.58, so a 720
            // video becomes 1137 after the int cast, and the top offset is (1580-1137)/2 = 221.
            if (ad.adType == 3) {
                RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) splashVideoLayout.getLayoutParams();
                videoParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoParams.addRule(RelativeLayout.ABOVE, R.id.banner_view);
                splashVideoLayout.setLayoutParams(videoParams);

                Resources res = activity.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                int bannerHeight = SplashManager.getInstance(activity).getSplashHeight();
                int bottomMargin = (int) res.getDimension(R.dimen.splash_banner_margin_bottom);
                int videoAreaHeight = dm.heightPixels - bannerHeight - bottomMargin;
                Logger.d(TAG, "splashHeight = " + videoAreaHeight);
                int picHeight = ad.image.mHeight;
                int videoHeight = videoInfo.height;
                Logger.d(TAG, "videoHeight = " + videoHeight);
                Logger.d(TAG, "picHeight = " + picHeight);
                // Zero heights would make the scale meaningless, so the ad is refused before
                // dividing.
                if (picHeight == 0 || videoHeight == 0) {
                    return false;
                }
                float scale = (float) videoAreaHeight / picHeight;
                boolean picShow = SplashManager.getInstance(activity).showSplash(activity, ad, bannerImage, splashImage, null, null);
                videoHeight *= scale;
                boolean videoShow = adPlayer.prepareVideo(videoInfo.videoTitle, videoInfo.videoId, null, null, ad.mId, dm.widthPixels, videoHeight, videoInfo.playTrackUrls, null, ad.mLogExtra, (videoAreaHeight - videoHeight)/2, false, false);

                // A click area counts only when both the picture and the video are ready.
                hasClickArea = videoShow && picShow;

                // Skip is shown only for skipMode 1. A click anywhere on the root opens the ad
                // detail.
                skipView.setVisibility(ad.skipMode == 1 ? View.VISIBLE : View.GONE);
                skipView.setOnClickListener(new AdClickListener(this, ad));
                View.OnClickListener clickListener = new AdDetailClickListener(this, ad);
                splashRootLayout.setOnClickListener(clickListener);

                // banner_show is logged when both parts are ready; otherwise show is logged only
                // when the video is not cached.
                if (hasClickArea) {
                    logAdEvent("splash_ad", "banner_show",ad.mId,logExtra);
                } else if (!VideoCacheManager.getInstance().isCached(videoInfo.videoTitle)) {
                    logAdEvent("splash_ad", "show", ad.mId, logExtra);
                }
            } else if (ad.adType == 2) {
                // Type 2 fills the video layout at its current size with an offset of 0. On
                // success the ad service receives the current time through setDelay.
                boolean showSkip = ad.skipMode == 1;
                hasClickArea = adPlayer.prepareVideo(videoInfo.videoTitle, videoInfo.videoId, null, null, ad.mId, splashVideoLayout.getWidth(),
                        splashVideoLayout.getHeight(), videoInfo.playTrackUrls, null, ad.mLogExtra, 0, true, showSkip);
                if (hasClickArea)
                    AdServiceProxy.getInstance().setDelay(System.currentTimeMillis());
            }

            // The countdown to the main step starts only when the video ad is ready, and it uses
            // the ad's delay.
            if (hasClickArea) {
                handler.sendEmptyMessageDelayed(MSG_AD_COUNTTIME, ad.getDelayMillis());
            }

            // Timer marks are set for every video ad that reaches this point, including one that
            // failed to prepare.
            logSplashShown();
            return hasClickArea;
        }
    }

    /**
     * 显示图片闪屏广告，并按buttonStyle设置点击区域
     */
    private boolean showPicAd(SplashAd ad){
        Logger.d("BaseSplashActivity", "show pic splashAds ad");

        GifPlaybackListener listener = new GifPlaybackListener(this);
		// A one-element array acts as an out parameter for showSplash; its value later rides on
		// the MSG_STEP_CHECK message.
		Boolean[] gifEnabled = { false, };
        boolean picShow = SplashManager.getInstance(activity).showSplash(activity, ad, bannerImage, splashImage, listener, gifEnabled);
        if (!picShow)
            return false;
        // buttonStyle 1 shows the large click area with a close listener, 2 shows the small button
        // with a skip listener, and any other value hides both.
        switch (ad.buttonStyle) {
            case 1:
                adClickSmall.setVisibility(View.GONE);
                adClickLayout.setVisibility(View.VISIBLE);
                adClickLayout.setOnClickListener(new AdCloseClickListener(this, ad));
                break;
            case 2:
                adClickLayout.setVisibility(View.GONE);
                adClickSmall.setVisibility(View.VISIBLE);
                adClickSmall.setOnClickListener(new AdSkipClickListener(this, ad));
                break;
            case 3:
                adClickLayout.setVisibility(View.GONE);
                adClickSmall.setVisibility(View.GONE);
                break;
            default:
                adClickLayout.setVisibility(View.GONE);
                adClickSmall.setVisibility(View.GONE);
                break;
        }
        //是否显示跳过按钮
        switch (ad.skipMode) {
            case 1:
                skipView.setVisibility(View.VISIBLE);
                skipView.setOnClickListener(new AdActionClickListener(this, ad));
                break;
            default:
                skipView.setVisibility(View.GONE);
                break;
        }

        // With a splash image present, the root gets the no-image background and the image itself
        // becomes clickable.
        if (splashImage != null) {
            splashRootLayout.setBackgroundResource(R.drawable.splash_bg_no_image);
            int adType = ad.adType;
            splashImage.setOnClickListener(new AdShowClickListener(this, ad));
        }

        // handler life cycle control.
        handler.sendEmptyMessageDelayed(MSG_AD_COUNTTIME, Math.max(ad.displayTime, ad.getCurrentTime()));
        // The step check fires at the shorter of the two times and the countdown at the longer.
        // Example: displayTime 3000 and current time 5000 put the check at 3000 and the countdown
        // at 5000. If the check finds the GIF not ready, or a skip is already pending, the ad ends
        // early.
        Message msg = handler.obtainMessage(MSG_STEP_CHECK, gifEnabled[0]);
        handler.sendMessageDelayed(msg, Math.min(ad.displayTime, ad.getCurrentTime()));

        logSplashShown();
        return true;
    }

    private void logAdEvent(String category, String label, long id, JSONObject extra) {
        // The event value is always 0; the ad id and the extra JSON carry the detail.
        AppLogger.logEvent(activity, category, label, id, 0, extra);
    }

    private void logSplashShown() {
        // One timer id is ended and another started at the moment an ad is drawn.
        StartupTimer.markEnd(10006);
        StartupTimer.markStart(10003);
    }

    //======= Components Cooperate ==========================

    protected void onAdClicked(SplashAd ad, boolean isAreaClick) {
        // Clicks are ignored once the ad has finished through a skip or a target open.
        if(adFinished)
            return;
        logAdClick(ad, isAreaClick);
        // Without an open URL or a web URL, the click is only logged.
        if(!TextUtils.isEmpty(ad.mOpenUrl) || !TextUtils.isEmpty(ad.mWebUrl))
            openAdTarget(ad, true);
    }

    private void logAdClick(SplashAd ad, boolean isAreaClick) {
        JSONObject extra = new JSONObject();
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!StringUtils.isEmpty(ad.mLogExtra))
                json.put("log_extra", ad.mLogExtra);
            // ad_jump is 1 when either URL is present. The extra object is stored as a string
            // under ad_extra_data, and a JSON failure logs the event with a null extra.
            int ad_jump = StringUtils.isEmpty(ad.mWebUrl) && StringUtils.isEmpty(ad.mOpenUrl) ? 0 : 1;
            extra.putOpt("ad_jump", ad_jump);
            json.putOpt("ad_extra_data", extra.toString());
        } catch (Exception e) {
            json = null;
        }
        // Area clicks log "click", while other clicks log "banner_click".
        logAdEvent("splash_ad", isAreaClick ? "click" : "banner_click", ad.mId, json);
        if (ad.video != null) {
            DownloadUtils.sendTrackUrls(ad.video.actionTrackUrls, BaseApplication.getInstance(), ad.mId, ad.mLogExtra, true);
        }
    }

    protected void forceGoMain() {
        // Removing the pending countdown first means only the immediate message is left to trigger
        // the main step.
        handler.removeMessages(MSG_AD_COUNTTIME);
        handler.obtainMessage(MSG_AD_COUNTTIME).sendToTarget();
    }

    public void releaseAd(){
        if (adPlayer != null && adPlayer.isVisible()) {
            // The release argument is the negation of adClosed. The SplashShowAdRunnable waits in
            // the queue until it is next flushed.
            adPlayer.release(!adClosed);
        }
        scheduler.addTask(new SplashShowAdRunnable(this));
    }

    /**
     * This is half of a handshake with onStepReady: whichever of the two runs second posts
     * MSG_AD_FINISH. If the step check already marked pendingStep, finish now; otherwise record
     * pendingSkip for the check to find.
     */
    void onNotifyReady(){
        if(adFinished)
            return;
        if(pendingStep){
            handler.removeMessages(MSG_AD_FINISH);
            handler.obtainMessage(MSG_AD_FINISH).sendToTarget();
        }else{
            pendingSkip = true;
        }
    }

    private void onStepReady(boolean adReady){
        if(adFinished)
            return;
        // If the ad is not ready, or onNotifyReady already ran, finish now. Otherwise set
        // pendingStep and wait for onNotifyReady or the countdown.
        if(!adReady || pendingSkip){
            handler.removeMessages(MSG_AD_FINISH);
            handler.obtainMessage(MSG_AD_FINISH).sendToTarget();
        }else{
            pendingStep = true;
        }
    }

    void onAdSkip(final SplashAd ad) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("show_time", ad.getCurrentTime() - startTime);
            json.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
            AdLogHelper.appendCommonParams(json);
        } catch (Exception e) {
            json = null;
        }
        AppLogger.logEvent(BaseApplication.getInstance(), "splash_ad", "skip"
                , ad.mId, 0, json);
        // Marking the ad finished and removing the check and finish messages stops the handshake
        // from posting again. The countdown may still arrive, and it is absorbed by the finished
        // flag.
        adFinished = true;
        handler.removeMessages(MSG_STEP_CHECK);
        handler.removeMessages(MSG_AD_FINISH);
        UIUtils.setViewVisibility(skipView, View.INVISIBLE);
        switchStep(STEP_GO_MAIN_ACTIVITY);
    }

    void openAdTarget(final SplashAd ad, final boolean notify) {
        // Any target open marks startup as aborted. Picture ads also preload their click-track
        // URLs and log a click; area is 0 when notify is true and 1 otherwise.
        StartupTimer.startupAborted = true;
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("show_time", ad.getCurrentTime() - startTime);
            json.put("area", notify ? 0 : 1);
            json.put("log_extra", TextUtils.isEmpty(ad.mLogExtra) ? "" : ad.mLogExtra);
            AdLogHelper.appendCommonParams(json);
        } catch (Exception e) {
            json = null;
        }
        if (ad.adType == 0) {
            AdServiceProxy.getInstance().preloadUrls(ad.mClickTrackUrl, BaseApplication.getInstance());
            AppLogger.logEvent(BaseApplication.getInstance(), "splash_ad",
                    "click", ad.mId, 0, json);
        }

        adFinished = true;
        handler.removeMessages(MSG_STEP_CHECK);
        handler.removeMessages(MSG_AD_FINISH);

		// A deep link is tried first. The method returns only when the link opened and a video
		// player exists; otherwise it continues to the web branch, and a throw is swallowed.
		if (!StringUtils.isEmpty(ad.mOpenUrl)) {
			try {
				boolean open = AdsAppActivity.openUrlWithOptions(activity, ad.mOpenUrl, null, ad.mLogExtra, 0, AdFrom.SPLASH_AD.mIntValue);
				if (open && adPlayer != null) {
					adPlayer.pause();
					activity.finish();
					return;
				}
			} catch (Throwable throwable) { }
		}

        // For mType 2, an http URL opens BrowserActivity for a result, so returning triggers
        // MSG_AD_FINISH through onActivityResult. A non-http URL, or any other type, finishes the
        // ad immediately.
        if (2 == ad.mType) { // Web Ad, browser page shown
            String url = ad.mWebUrl;
            if (!TtUtils.isHttpUrl(url)) {
                handler.sendEmptyMessage(MSG_AD_FINISH);
            } else {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.setData(Uri.parse(url));
                if (!StringUtils.isEmpty(ad.mWebTitle)) {
                    intent.putExtra("title", ad.mWebTitle);
                }
                intent.putExtra("browser_ad_channel", AdFrom.SPLASH_AD.mIntValue);
                intent.putExtra("ad_id", ad.mId);
                intent.putExtra("orientation", ad.mOrientation);
                if (ad.adType == 0) {
                    // Picture ads force the browser page into portrait.
                    intent.putExtra("force_portrait", true);
                }
                activity.startActivityForResult(intent, SPLASH_AD_ACTIVITY);
                if (adPlayer != null) {
                    adPlayer.pause();
                }
            }
        } else {
            handler.sendEmptyMessage(MSG_AD_FINISH);
        }

    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Called once, from goMainActivity in embedded mode, after the controller has already run its
     * own onPause and onDestroy steps.
     */
    public interface SplashFinishListener {
        void onFinish();
    }

    /**
     * Handler message ids, handled in handleMsg.
     */
    private static final int MSG_STEP_CHECK   = 103;
    private static final int MSG_AD_FINISH 	= 102;
    private static final int MSG_AD_COUNTTIME = 104;

    /**
     * Request code for the browser page opened by openAdTarget.
     */
    private static final int SPLASH_AD_ACTIVITY = 101;

    BaseActivity activity;
    private final SplashFinishListener finishListener;
    private long 		startTime 		= 0;

    /**
     * resumed gates whether dialogs and runnables run now or wait in the queue; finished blocks
     * all further steps once the main step has run.
     */
    private boolean 	resumed  		= false;
    private boolean 	finished 		= false;
    private boolean 	stepInitPending = true;
    private boolean		goingMain		= false;
    /**
     * Set in tryInit once the welcome counts as accepted.
     */
    public  boolean 	welcomeHandled  = false;
    /**
     * pendingStep and pendingSkip are the two halves of the ad-readiness handshake; whichever side
     * arrives second ends the ad.
     */
    private boolean		pendingStep 	= false;
    private boolean		pendingSkip 	= false;
    /**
     * Set by a skip or a target open, after which further clicks and readiness callbacks are
     * ignored.
     */
    private boolean 	adFinished		= false;
    boolean 	notifyEnabled	= false;
    boolean 	remindChecked	= false;
    private boolean 	hasFinishListener;
    /**
     * A WeakHandler, so queued messages reach handleMsg through this callback; onDestroy clears
     * them all.
     */
    final Handler handler = new WeakHandler(this);
    private boolean showAdFlag 		= false;
    private boolean extendHasIntent 	= false;
    protected Intent launchIntent	= null;
    private Dialog dialog			= null;
    /**
     * Set after the first initAdSdk attempt, whether it succeeded or threw.
     */
    private boolean crashReported 	= false;

    /**
     * Holds work deferred until onResume flushes it: queued dialogs, the permission request and
     * the post-release runnable.
     */
    final DelayedTaskQueue scheduler = new DelayedTaskQueue();

    LinearLayout adClickLayout;

    ImageView splashImage;
    ImageView bannerImage;
    ImageView adClickSmall;

    View    skipView;
    RelativeLayout splashRootLayout;
    /**
     * Read by releaseAd to decide the release argument for the video player.
     */
    boolean adClosed = false;
    /**
     * Receives the user's answer to the welcome dialog, through the button listeners or directly
     * when the dialog cannot be shown.
     */
    interface SplashCallback {
        void onConfirm();
        void onQuit();
    }

}
