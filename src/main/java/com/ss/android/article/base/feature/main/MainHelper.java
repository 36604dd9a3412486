/*
 * Handles the back-key exit flow and app-level launch and quit work for ArticleMainActivity.
 * onBackPressed2 either exits at once, shows a dialog advertising an app from UnstallAppManager,
 * or asks for a second press within two seconds. exitApp then stops services, clears feed caches,
 * cancels download notifications, broadcasts the exit and finishes the activity. onAppBackground
 * registers a close-system-dialogs receiver and starts update, batch and logging work.
 * onActivityDestroy marks the helper destroyed, unregisters the receiver, dismisses the dialog and
 * may post a process kill. The static flags from setExitFlags are shared by every helper.
 */
package com.ss.android.article.base.feature.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.article.common.service.ServiceRegistry;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.SpipeData;
import com.ss.android.ad.AdManager;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.ui.ad.UnstallAppManager;
import com.ss.android.article.base.ui.ad.UnstallAppManager.AppRecord;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppExitHelper;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.download.DownloadHelper;
import com.ss.android.image.AsyncImageView;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.update.UpdateController;
import com.ss.android.module.update.UpdateRouter;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.BatchActionService;
import com.zenretor.android.R;

public class MainHelper {
    protected ArticleMainActivity activity;
    protected AppData appController;
    protected boolean destroyed;
    /**
     * Time in ms of the last "press again to exit" toast; 0 means none yet, so the first press
     * that reaches the double-press check shows one.
     */
    protected long startTime = 0;
    /**
     * Registered at most once, by the first onAppBackground call, and unregistered in
     * onActivityDestroy.
     */
    private BroadcastReceiver exitReceiver;
    /**
     * Static, so setExitFlags affects every helper; read in onActivityDestroy.
     */
    private static boolean sKillProcessOnDestroy = false;
    protected static boolean sExitImmediately = false;
    /**
     * -1 means not yet read; showExitAd loads the setting once and keeps it for the life of this
     * helper.
     */
    private int maxShowCount = -1;
    private ExitAdDialog exitDialog;
    /**
     * Id of the ad last bound by ExitAdDialog.bindAd; zeroed after the dialog logs a back press.
     */
    long warmAdId;
    boolean warmAdShown;

    public MainHelper(ArticleMainActivity activity) {
        this.activity = activity;
        appController = AppData.getInstance();
        destroyed = false;
    }

    public void onAppBackground() {
        // After onActivityDestroy this does nothing.
        if (destroyed)
            return;
        if (exitReceiver == null) {
            exitReceiver = new CloseSystemDialogsReceiver(this);
            activity.registerReceiver(exitReceiver,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        // Failures while cancelling the two download notifications are ignored; exitApp clears the
        // same ids.
        try {
            final NotificationManager manager = (NotificationManager)
                    activity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(R.id.notify_downloading);
            manager.cancel(R.id.notify_download_done);
        } catch (Throwable t) {
        }

        if (appController.isAutoUpdateEnabled()) {
            appController.prepareUpdate(activity);
            final UpdateController controller = ModuleContainer.getModule(UpdateRouter.class).getController();
            if (controller != null) {
                controller.startDownload();
            }
        }

        try {
            activity.startService(new Intent(activity, BatchActionService.class));
        } catch (Throwable t) {
        }
        AdManager.getInstance(activity).refresh();
        SpipeData.getInstance().refreshOnResume(activity);
        AppLog.onLaunch();
        com.ss.android.article.base.app.AppData.getInstance().setAppActive(true);
    }

    protected void onAppForeground() {
        ArticleDataManager.flush();
        try {
            AppLog.onQuit();
        } catch (Throwable e) {
        }
    }

    public void onActivityDestroy() {
        // Set first, so any later onAppBackground call returns immediately.
        destroyed = true;

        if (sKillProcessOnDestroy) {
            // Posting to the main handler defers the kill until after the current message, so the
            // rest of this method still runs.
            BaseApplication.getMainHandler().post(new KillProcessTask(this));
        }

        try {
            if (exitReceiver != null && activity != null) {
                activity.unregisterReceiver(exitReceiver);
            }
        } catch (Exception e) {
            //ignore error
        }

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        // A null or empty stack also falls through to the settings refresh; only another activity
        // at the bottom of the stack stops it.
        final Activity[] activities = ActivityStack.getAllActivities();
        //check if me is the first activity
        if (activities != null && activities.length > 0 && activities[0] != activity) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("MainHelper", "MainHelper.onDestroy: sync settings Value, mode = VALUE_SYNC_MODE_APP_BACKGROUD.");
        }
        AppSettings.getInstance().refreshByType(2);
    }

    //back click
    public void onBackPressed2() {
        // The exit paths are checked in order. The immediate-exit flag exits first. Next, with the
        // back uninstall window setting on and no exit dialog showing, an exit ad is shown if
        // possible, otherwise the two-second double press applies. With the setting off or the
        // dialog already showing, back exits at once. Example with startTime 0: a press at 10000
        // ms toasts and stores 10000; a press at 11500 ms is 1500 ms later and exits.
        if (sExitImmediately) {
            exitApp();
            return;
        }

        if (AppSettings.getInstance().backShowUninstallWindowAllowed.isEnabled() && (exitDialog == null || !exitDialog.isShowing())) {
            final UnstallAppManager instance = ServiceRegistry.getService(UnstallAppManager.class);
            if (instance.hasRecords() && showExitAd()) {
                // When the exit ad was shown, a full-screen video is taken out of full screen and
                // this press ends without exiting.
                if (activity != null && activity.getVideoController() != null) {
                    if (activity.getVideoController().isFullScreen()) {
                        activity.getVideoController().exitFullScreen();
                    }
                }
                return;
            }

            final long now = System.currentTimeMillis();
            if (now - startTime > 2000L) {
                startTime = now;
                UIUtils.displayToast(activity, "再按一次退出");
                return;
            }
        }
        exitApp();
    }

    protected void exitApp() {
        // A failure in any step of this block skips the steps after it inside the block, but the
        // cache clearing, notification cancelling, broadcast and finish below still run.
        try {
            final UpdateController controller = ModuleContainer.getModule(UpdateRouter.class).getController();
            if (controller != null) {
                controller.resetState();
            }
            final Intent intent = new Intent(activity, BatchActionService.class);
            activity.stopService(intent);
            BatchActionService.flushAndStop();
            appController.onExit();
            //sync cookies, make sure they are persisted
            CookieSyncManager.getInstance().sync();

            AppExitHelper.onAppExit();
        } catch (Throwable t) {
        }
        FeedCacheManager.getInstance().clearStates();
        FeedCacheManager.getInstance().clearCategories();

        //cancel download notification.
        try {
            final NotificationManager manager = (NotificationManager)
                    activity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(R.id.notify_downloading);
            manager.cancel(R.id.notify_download_done);
        } catch (Throwable t) {
        }

        sendExitBroadcast(activity.getApplicationContext());
        appController.onExitActivity(activity);

        activity.finish();
        EventTracker.onEvent(activity, "app_exit", "back_key");
    }

    static void sendExitBroadcast(Context context) {
        // setPackage limits delivery to receivers in this app's own package; a failure goes to
        // Logger.throwException instead of propagating.
        try {
            final Intent intent = new Intent("xigua.intent.action.BACK_PRESS_EXIT");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            Logger.throwException(t);
        }
    }

    public static void setExitFlags(boolean killProcess, boolean exitImmediately) {
        // killProcess is checked when a helper's activity is destroyed, and exitImmediately on
        // each back press; both stay set until changed again.
        sKillProcessOnDestroy = killProcess;
        sExitImmediately = exitImmediately;
    }

    public static boolean attachPopup(View popup, ViewGroup root, View anchor, int margin) {
        if (anchor == null || root == null || popup == null) {
            return false;
        }

        final int id = popup.getId();
        // An existing view in root with the popup's positive id loses its animation and is
        // removed, so a repeated call replaces the earlier popup instead of stacking a second one.
        if (id > 0) {
            final View view = root.findViewById(id);
            if (view != null) {
                DimenUtils.clearViewAnimation(view);
                UIUtils.resetViewState(view);
                UIUtils.detachFromParent(view);
            }
        }

        root.addView(popup,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams layoutParams =
                ObjectUtils.castTo(popup.getLayoutParams(), FrameLayout.LayoutParams.class);

        // When castTo yields null, the popup stays attached but unpositioned, and the caller gets
        // false.
        if (layoutParams == null) {
            return false;
        }

        // Only gravity and bottom margin are set here; horizontal placement waits for layout, when
        // PopupAnimationTask centres the popup over the anchor.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = margin;

        //必须隐藏,在onGlobalLayout之后再显示,方便获取位置
        popup.setVisibility(View.INVISIBLE);

        final ViewTreeObserver observer = root.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new PopupLayoutListener(root, popup, anchor));

        // Tapping the popup clicks the anchor instead, one UI queue pass later.
        popup.setOnClickListener(new DelegateClickListener(anchor));

        return true;
    }

    public static void animateOutView(int id, ViewGroup root) {
        if (root == null || id <= 0) {
            return;
        }

        final View view = root.findViewById(id);
        if (view == null) {
            return;
        }

        // Shrinks the view from full size to zero around its bottom centre over 200 ms;
        // HideViewAnimationListener then detaches it.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0.26F, 0, 0.6F, 0.2F));
        scaleAnimation.setDuration(200L);
        scaleAnimation.setAnimationListener(new HideViewAnimationListener(view));
        view.startAnimation(scaleAnimation);
    }

    private boolean showExitAd() {
        // The dialog appears only if the activity is active and alive, a latest record exists, its
        // show count is below the limit and no ad was shown recently.
        if (!activity.isActive() || activity.isActivityDestroyed()) {
            return false;
        }

        final UnstallAppManager instance = ServiceRegistry.getService(UnstallAppManager.class);
        final AppRecord appRecord = instance.getLatestRecord();
        if (appRecord == null) {
            return false;
        }

        if (maxShowCount < 0) {
            maxShowCount = AppSettings.getInstance().maxExitAdShowCount.getValue();
        }

        // Example: with a limit of 3, records shown 0, 1 or 2 times still qualify and one shown 3
        // times does not; a limit of 0 blocks every ad.
        if (appRecord.showCount >= maxShowCount) {
            return false;
        }

        if (ServiceRegistry.getService(UnstallAppManager.class).isRecentlyShown()) {
            return false;
        }

        if (exitDialog == null) {
            exitDialog = new ExitAdDialog(activity);
        }

        exitDialog.bindAd(appRecord);
        exitDialog.show();

        String label;
        // The label names the showing about to happen: count 0 gives show_1, 1 gives show_2, and 2
        // or more give show_3.
        if (appRecord.showCount == 0) {
            label = "show_1";
        } else if (appRecord.showCount == 1) {
            label = "show_2";
        } else {
            label = "show_3";
        }

        ServiceRegistry.getService(UnstallAppManager.class).recordShow(appRecord.id);
        AppLogger.onEvent(this.activity, "tc_exit_warm", label, appRecord.id, 0L, null);

        return true;
    }

    /**
     * An inner, non-static class, so bindAd writes the owning helper's warmAdId and warmAdShown
     * and reads its exitDialog field.
     */
    public class ExitAdDialog extends BaseDialog {
        TextView titleView;
        TextView placeholderView;
        AsyncImageView imageView;
        TextView cancelButton;
        TextView installButton;
        /** The helper this dialog belongs to; its warm ad fields are reset by the buttons. */
        final MainHelper mainHelper = MainHelper.this;

        ExitAdDialog(Activity activity) {
            super(activity, R.style.ss_comment_panel);
            setContentView(R.layout.back_show_app_ad_dialog);
            titleView = (TextView) findViewById(R.id.tv_video_ad_title);
            placeholderView = (TextView) findViewById(R.id.tv_show_when_no_title);
            imageView = (AsyncImageView) findViewById(R.id.img_video_ad_detail);
            cancelButton = (TextView) findViewById(R.id.tv_cancel_install);
            installButton = (TextView) findViewById(R.id.tv_video_ad_install);
        }

        public void bindAd(final AppRecord ad) {
            if (ad == null) {
                return;
            }

            titleView.setText(ad.name);
            final Drawable icon = DownloadHelper.getAppIcon(activity, ad.id);

            // Without an icon, the placeholder shows the first character of the name. The
            // INVISIBLE image keeps its space. The empty check guards substring.
            if (icon == null) {
                UIUtils.setViewVisibility(imageView, View.INVISIBLE);
                UIUtils.setViewVisibility(placeholderView, View.VISIBLE);
                if (!StringUtils.isEmpty(ad.name)) {
                    UIUtils.setText(placeholderView, ad.name.substring(0, 1));
                }
            } else {
                UIUtils.setViewVisibility(imageView, View.VISIBLE);
                UIUtils.setViewVisibility(placeholderView, View.INVISIBLE);
                imageView.setImageDrawable(icon);
            }

            installButton.setOnClickListener(new InstallClickListener(this, ad));
            cancelButton.setOnClickListener(new WarmExitCancelListener(this, ad));

            warmAdId = ad.id;
            warmAdShown = true;
            // exitDialog is the helper's field; showExitAd assigns it before binding, so this
            // stops a tap outside from dismissing this same dialog.
            exitDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onBackPressed() {
            // Logs the back event only while a bound ad is showing, then zeroes warmAdId before
            // the dialog's default back handling.
            if (isShowing() && warmAdShown) {
                AppLogger.onEvent(this.activity, "tc_exit_warm", "back", warmAdId, 0L, null);
                warmAdId = 0;
            }
            super.onBackPressed();
        }
    }
}
