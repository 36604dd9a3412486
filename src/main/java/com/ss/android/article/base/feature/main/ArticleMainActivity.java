/*
 * Hosts the main tab screen: it keeps a single live instance, builds the tab layout, opens a video
 * page over the tabs on demand, and right after creation starts a separate activity for result.
 * Start-up work is staged: onPageCreate runs the basics, trackLaunch queues idle work once, and
 * delayInit runs the heavier setup once, after which resume and pause also report to AppData. Tab
 * selection goes through switchTab, which logs stay time and picks the tab, and then onTabChanged,
 * which tells the entering and leaving fragments. Badges, dots and popups on the tab bar are
 * driven by bus events and handler messages, and the static tab indices are shared by every
 * instance.
 */
package com.ss.android.article.base.feature.main;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.util.StatusBarUtils;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.Pair;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.article.common.monitor.GcWatcher;
import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.monitor.StartupTimer;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.common.value.Holder;
import com.alvabex.feature.fantasy.FantasyActivity;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.startup.ProcessStartMonitor;
import com.ss.android.account.SpipeData;
import com.ss.android.account.share.AccountShareHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.PreInstallHelper;
import com.ss.android.article.base.page.PageGroup;
import com.ss.android.article.base.page.PageResultListener;
import com.ss.android.article.base.page.PageVisibilityListener;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.floating.FloatingHost;
import com.ss.android.article.base.feature.main.floating.FloatingPlayListener;
import com.ss.android.article.base.feature.main.floating.FloatingVideoPresenter;
import com.ss.android.article.base.feature.main.floating.PlayerStateProvider;
import com.ss.android.article.base.feature.model.HotSearchingWordsThread;
import com.ss.android.article.base.feature.provider.wschannel.NewFollowVideoEvent;
import com.ss.android.article.base.feature.provider.wschannel.NewMessageCountEvent;
import com.ss.android.article.base.feature.screencast.ScreenCastManager;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.article.base.ui.XGTabHost;
import com.ss.android.common.app.AppStartRecorder;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.LifecycleCallbacks;
import com.ss.android.common.app.OrientationHelper;
import com.ss.android.common.app.LifecycleDispatcher;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.location.LocationUploadHelper;
import com.ss.android.common.res.ContextResUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.NumberUtils;
import com.ss.android.common.util.LogUtils;
import com.ss.android.common.util.WeakProxyFactory;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dex.party.TUnionJumper;
import com.ss.android.http.HttpWhiteList;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.detail.VideoHost;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.feed.FeedTabHost;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.mine.NewCommentStore;
import com.ss.android.module.mine.UpdateListener;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.video.VideoControllerProvider;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;
import com.ss.android.module.video.api.VideoCallback;
import com.ss.android.module.video.api.IVideoControllerHost;
import com.ss.android.module.video2.VideoModuleService;
import com.ss.android.newmedia.ExtraInitializer;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.SplashAdActivity;
import com.ss.android.newmedia.helper.ActivityHelper;
import com.ss.android.pushmanager.client.PushMessageClient;
import com.ss.android.pushmanager.client.PushServiceClient;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public abstract class ArticleMainActivity extends BaseMainActivity implements MessageHandler.MessageCallback, PageResultListener, FloatingHost, TabFragmentHost, XGTabHost.OnTabChangedListener, OrientationHelper.OrientationHost, IXGVideoController.VideoStateListener, IVideoControllerHost {
    /**
     * Weak references to main activities that are still alive. onPageCreate finishes every other
     * one and leaves only selfRef, and onDestroyFallback removes it. Removal finds the entry by
     * identity, because WeakReference keeps Object equality, so selfRef must stay the same object
     * for the whole lifetime.
     */
    private static Set<WeakReference> liveActivities = new HashSet();
    private static final boolean DEBUG = Logger.debug();
    /**
     * These indices are static, so initTabIndices on any instance rewrites them for all instances.
     * The defaults describe the three-tab layout used when the little video tab is off.
     */
    protected static int tabCount = 3;
    protected static int videoTabIndex = 0;
    protected static int followTabIndex = 1;
    protected static int mineTabIndex = 2;
    protected static int littleVideoTabIndex = 3;
    protected static int defaultTabIndex = videoTabIndex;
    /**
     * Static so that launch_after_update is logged at most once per process, not once per
     * activity.
     */
    private static boolean updateLaunchReported = false;
    protected AppData appSettings;
    protected MainHelper tipsController;
    protected IXGVideoController videoController;
    protected SpipeData accountManager;
    View slideView;
    View hintView;
    boolean pendingVideoRefresh;
    protected LifecycleCallbacks statusDelegate;
    private int statusBarHeight;
    ViewGroup contentView;
    XGTabHost tabHost;
    String currentTabTag;
    private String currentCategory;
    /**
     * Wall-clock start of the current category visit, set by setCategoryEnterTime; 0 means no
     * visit is being timed.
     */
    private long categoryEnterTime = 0L;
    private String gdExtJson;
    /**
     * The one reference this instance puts in liveActivities. It is kept as a field so removal can
     * find the same object.
     */
    private WeakReference selfRef = new WeakReference<>(this);
    protected VideoHost videoDetailController;
    protected VideoCallback videoCallback;
    protected PageVisibilityListener detailConfig;
    /**
     * True until the first onResumeFallback, which does the launch logging and the initial tab
     * choice and then clears it.
     */
    private boolean firstResume = true;
    /**
     * Messages sent to this handler come back to handleMsg on the main thread. What 14 tracks the
     * launch, and what 15 shows the little video number guide.
     */
    final Handler handler = new MessageHandler(this);
    /**
     * Cleared by the first refresh call, so only that call can post the delayed player task.
     */
    private boolean isFirstVisible = true;
    private int commentCount = 0;
    /**
     * Last follow count handled by onNewMessageCountChanged. An event with the same count is
     * ignored, so a first count of 0 changes nothing.
     */
    private int lastNewFollowCount = 0;
    boolean followTipsShowing;
    private boolean windowFocused = false;
    private int orientation = 1;
    private boolean fromNotification = false;
    private boolean allowFloatingLayer = true;
    /**
     * Read when logging the little video entry, and in onNewFollowVideo, where a true value blocks
     * the follow popup.
     */
    Holder<Boolean> floatingLayerFlag = new FloatingLayerHolder(this);
    private EventListener eventListener = new MainEventCallback(this);
    /**
     * Set once delayInit has run. onUnionResume and onUnionPause report to AppData only after it,
     * so started and stopped calls stay paired.
     */
    boolean delayInitDone = false;
    /**
     * Sized from tabCount at construction; initTabIndices replaces it once the real tab count is
     * known.
     */
    MainTabIndicator[] tabIndicators = new MainTabIndicator[tabCount];
    View.OnClickListener onTabClickListener = new MainClickForwarder(this);
    FrameLayout tabBarContainer;
    private long followEnterTime = 0L;
    private long littleVideoEnterTime = 0L;
    private long videoEnterTime = 0L;
    private long mineEnterTime = 0L;
    /**
     * Current look of the first tab's icon for updateTabIcon: 1 is the tinted icon and 2 is the
     * default selector. It starts at 2.
     */
    private int indicatorState = 2;
    private boolean littleVideoEnabled = false;
    VideoModuleService littleVideoService;
    private boolean launchTracked;
    View offlineGuideView;
    AccountShareHelper shareHelper;
    View.OnClickListener guideClickListener = new MainActionClickListener(this);
    private HotSearchingWordsThread.HotWordsCallback hotSearchCallback = new HotSearchingWordsCallback(this);
    private android.support.v7.widget.RecyclerView.RecycledViewPool recycledViewPool;
    private PlayerStateProvider feedCallback = new MainTabChecker(this);
    private FloatingVideoPresenter feedDelegate;

    /**
     * The page helper is whatever createAppHelper returns; onActivityResultReceived forwards
     * results to it only when it is a PageGroup.
     */
    @Override
    protected LifecycleDispatcher createPageHelper() {
        return createAppHelper();
    }

    public void setCurrentCategory(String category) {
        this.currentCategory = category;
    }

    public String getCurrentCategory() {
        return this.currentCategory;
    }

    public void setCategoryEnterTime(long time) {
        this.categoryEnterTime = time;
    }

    /**
     * Logs how long the given category was shown, but only if it is the current category and a
     * start time was recorded. Example: entering at 1,000,000 ms and leaving at 1,004,999 ms gives
     * 4,999 ms, under the 5,000 ms floor, so nothing is logged; leaving at 1,006,000 ms logs
     * stay_time 6000. The start time is cleared either way, so a second call for the same visit
     * logs nothing.
     */
    public void reportCategoryStay(String category) {
        if (!TextUtils.isEmpty(category) && category.equals(this.currentCategory)) {
            if (this.categoryEnterTime > 0L && !StringUtils.isEmpty(this.currentCategory)) {
                long stayTime = System.currentTimeMillis() - this.categoryEnterTime;
                if (stayTime >= 5000L) {
                    AppLogger2.onEvent("stay_category", EventParamsBuilder.build("stay_time", String.valueOf(stayTime), "category_name", this.currentCategory, "enter_from", "click_category"));
                }
            }

            this.categoryEnterTime = 0L;
        }

    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        // Startup timer bookkeeping; the ids are passed through as they stand.
        StartupTimer.stop(10000);
        StartupTimer.start(10005);
        StartupTimer.cancel(10003);
        StartupTimer.cancel(10002);

        // keep a single live main activity: finish the other instances
        try {
            // Skips entries whose activity was collected and the entry for this activity. Every
            // other live instance is finished, so one main screen remains.
            for (WeakReference reference : liveActivities) {
                if (reference != null) {
                    Object activity = reference.get();
                    if (activity != null && activity != this && activity instanceof Activity) {
                        ((Activity) activity).finish();
                    }
                }
            }

            liveActivities.clear();
            liveActivities.add(this.selfRef);
        } catch (Throwable ignored) {
        }
        // Debug builds log the start type: 1 is logged as cold, 2 as hot, and other values log
        // nothing.
        if (Logger.debug()) {
            int startType = ProcessStartMonitor.isColdStart();
            if (startType == 1) {
                Logger.i("StartType", "cold start");
            } else if (startType == 2) {
                Logger.i("StartType", "hot start");
            }
        }

        super.onPageCreate(savedInstanceState);
        if (Logger.debug()) {
            Logger.d("Launch", "MainActivity.onCreate");
        }

        // initBasics must run before MainTabs.setup, because it fixes the tab count and the
        // indices that the tab layout is built from.
        this.initBasics();
        MainTabs.setup(this);
        Intent intent = this.getIntent();
        // The notification flag is only ever set to true here; onResumeFallback passes it on to
        // the splash and then clears it.
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }

            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }

        // A pre-draw listener on the decor view, so its work runs when the first frame is about to
        // be drawn.
        this.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new MainPreDrawListener(this));
        AppLaunchMonitor.onForeground();
        // In debug builds with the test environment on, a room number is asked for first.
        // Otherwise the separate activity starts at once with group id 0.
        if (ActivityUtils.isDebugMode() && FantasySettings.getInstance().useTestEnvironment.isEnabled()) {
            showRoomInputDialog();
        } else {
            startFantasyActivity(0L);
        }
    }

    /**
     * Starts the separate activity for result with request code 0, marked as coming from the
     * bottom bar and running standalone. Results come back through onActivityResultReceived.
     */
    void startFantasyActivity(long entranceGroupId) {
        Intent intent = FantasyActivity.createIntent(this, entranceGroupId, "click_bottom");
        intent.putExtra("is_standalone_app", true);
        intent.putExtra("is_standalone_debug_mode", ActivityUtils.isDebugMode());
        startActivityForResult(intent, 0);
    }

    private void showRoomInputDialog() {
        // The keyboard's editor action and the positive button both receive this same input field,
        // so either path can read the typed room number.
        EditText input = new EditText(this);
        // The room field shows a numeric keypad.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setOnEditorActionListener(new SearchEditorActionListener(this, input));
        (new AlertDialogBuilder(this)).setTitle("请输入房间号：").setView(input).setPositiveButton("确定", new GotoPageClickListener(this, input)).setNegativeButton("取消", null).show();
    }

    /**
     * Rewrites the static tab indices for both layouts. With the little video tab on: video 0,
     * little video 1, follow 2, mine 3, count 4. With it off: video 0, follow 1, mine 2, count 3,
     * and littleVideoTabIndex keeps its last value. The indicator array is rebuilt to match the
     * new count.
     */
    private void initTabIndices() {
        if (this.littleVideoEnabled) {
            videoTabIndex = 0;
            littleVideoTabIndex = 1;
            followTabIndex = 2;
            mineTabIndex = 3;
            tabCount = 4;
        } else {
            videoTabIndex = 0;
            followTabIndex = 1;
            mineTabIndex = 2;
            tabCount = 3;
        }

        defaultTabIndex = videoTabIndex;
        this.tabIndicators = new MainTabIndicator[tabCount];
    }

    /**
     * Fetches the shared singletons, then decides whether little video is enabled before
     * initTabIndices, because the indices depend on it. The lifecycle callback and the app-state
     * listener are registered here, and the listener is removed in onDestroyFallback. A further
     * init task is posted 5 seconds later.
     */
    protected void initBasics() {
        this.appSettings = AppData.getInstance();
        this.accountManager = SpipeData.getInstance();
        this.appSettings.setMainActivity(this);
        this.tipsController = new MainHelper(this);
        this.littleVideoService = ModuleContainer.getService(VideoModuleService.class);
        this.littleVideoEnabled = this.littleVideoService != null && this.littleVideoService.isVideoEnabled();
        this.initTabIndices();
        this.statusDelegate = new MainActivityLifecycleCallbacks(this);
        this.registerLifecycleCallbacks(this.statusDelegate);
        EventBus.register(AppData.APP_STATE_EVENT, this.eventListener);
        this.handler.postDelayed(new MainActivityInitRunnable(this), 5000L);
    }

    private void scheduleDelayedTask() {
        // Posted 1 second after idleInit runs.
        this.handler.postDelayed(new ServiceNotifyRunnable(this), 1000L);
    }

    /**
     * Fits the video container under the top area and above the visible part of the tab bar. The
     * status bar height is measured once and added only when the status bar is translucent.
     * Example: a tab bar 150 px tall moved by translationY -50 leaves 100 px visible, so the
     * bottom margin is 100; moved by 150 px or more, the margin is clamped to 0.
     */
    public void setVideoTopOffset(int topOffset) {
        if (this.videoDetailController != null) {
            if (this.statusBarHeight == 0) {
                this.statusBarHeight = UIUtils.getStatusBarHeight(this);
            }

            FrameLayout container = this.videoDetailController.getVideoContainer();
            if (container != null && this.tabHost != null) {
                if (StatusBarUtils.isTranslucentStatusBar(this)) {
                    topOffset += this.statusBarHeight;
                }

                UIUtils.updateLayoutMargin(container, -3, topOffset, -3, Math.max(0, this.tabHost.getHeight() - Math.abs((int) this.tabHost.getTranslationY())));
            }
        }

    }

    @Override
    public boolean isVideoDetailShowing() {
        return this.videoDetailController != null && this.videoDetailController.isShowing();
    }

    /**
     * Builds, once, the video page that the feed's taps open over the tabs, and the feed's player in its video
     * container, as a video activity builds its own (BaseVideoActivity).
     */
    private void initVideoDetail() {
        // Returns at once when the page already exists, so repeated calls from tab changes,
        // delayInit and deliverResult cost little. The video view fills the content frame, and the
        // same new controller is given to both the provider and the host, so they refer to one
        // player.
        if (this.videoDetailController == null) {
            VideoHost host = ModuleContainer.getModule(DetailRouter.class).getVideoHost(this);
            this.videoDetailController = host;
            ((ViewGroup) this.findViewById(android.R.id.content)).addView(host.getVideoView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            VideoControllerProvider provider = ModuleContainer.getModule(VideoControllerProvider.class);
            this.videoController = provider.createVideoControllerWithStyle(this, host.getVideoContainer(), true, null);
            provider.setVideoController(this.videoController);
            host.setVideoController(this.videoController);
        }
    }

    @Override
    public void prepareVideoContainer() {
        this.initVideoDetail();
    }

    public void setAllowFloatingLayer(boolean allow) {
        this.allowFloatingLayer = allow;
    }

    /**
     * Takes a tab either as a View whose tag is a String or as the tag itself. Any other type, or
     * null, does nothing, and a View with a non-String tag goes on with a null tag. Stay time for
     * the old tab is logged before the switch. The last-page-little-video setting is cleared here
     * and set again only for that tab, and the share guide is hidden at the end.
     */
    public void switchTab(Object target) {
        if (this.tabHost != null && target != null) {
            String tag;
            if (target instanceof View) {
                Object viewTag = ((View) target).getTag();
                tag = viewTag instanceof String ? (String) viewTag : null;
            } else {
                if (!(target instanceof String)) {
                    return;
                }

                tag = (String) target;
            }

            String currentTag = this.tabHost.getCurrentTabTag();
            int currentTab = this.tabHost.getCurrentTab();
            if (this.pendingVideoRefresh) {
                this.pendingVideoRefresh = false;
            }

            this.reportTabStay(tag, currentTag);
            AppSettings.getInstance().isLastPageLittleVideo.setEnabled(false);
            Fragment fragment;
            if ("tab_mine".equals(tag)) {
                this.mineEnterTime = SystemClock.elapsedRealtime();
                this.tabHost.setCurrentTabByTag(tag);
                fragment = this.tabHost.getFragment(mineTabIndex);
                if (fragment instanceof UpdateListener) {
                    ((UpdateListener) fragment).onRefresh();
                }
            } else if ("tab_video".equals(tag)) {
                this.videoEnterTime = SystemClock.elapsedRealtime();
                // Tapping the video tab while it is shown resets its feed to sub-tab 0 instead of
                // switching. It also marks a pending refresh when the feed's tab info cannot
                // close.
                if (tag.equals(currentTag)) {
                    fragment = this.tabHost.getFragment(currentTab);
                    if (fragment instanceof FeedTabHost) {
                        UriSelectionHolder tabInfo = ((FeedTabHost) fragment).getTabInfo();
                        if (tabInfo != null && !tabInfo.canClose()) {
                            this.pendingVideoRefresh = true;
                        }

                        ((FeedTabHost) fragment).setCurrentTab(0);
                        AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "video"));
                    }
                } else {
                    this.tabHost.setCurrentTabByTag(tag);
                }
            } else if ("tab_follow".equals(tag)) {
                this.followEnterTime = SystemClock.elapsedRealtime();
                // Tapping the follow tab again expands its app bar. Arriving from another tab logs
                // whether the red point and the follow popup were showing.
                if (tag.equals(currentTag)) {
                    fragment = this.tabHost.getFragment(currentTab);
                    if (fragment instanceof FollowTabFragment) {
                        AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "follow"));
                        ((FollowTabFragment) fragment).expandAppBar();
                    }
                } else {
                    AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "follow", "is_red_point", "" + ActivityUtils.boolToInt(this.hasBadge(followTabIndex)), "is_floating_layer", "" + ActivityUtils.boolToInt(this.followTipsShowing)));
                    this.tabHost.setCurrentTabByTag(tag);
                }
            } else if ("tab_little_video".equals(tag)) {
                this.littleVideoEnterTime = SystemClock.elapsedRealtime();
                AppSettings.getInstance().isLastPageLittleVideo.setEnabled(true);
                if (tag.equals(currentTag)) {
                    fragment = this.tabHost.getFragment(currentTab);
                    VideoModuleService service = ModuleContainer.getService(VideoModuleService.class);
                    if (service != null) {
                        service.attachVideoFragmentAt(fragment, 0);
                    }
                } else {
                    // allowFloatingLayer false marks one entry as a view-more jump: that entry is
                    // logged without badge data and the flag is then reset, so only that switch is
                    // affected.
                    if (this.allowFloatingLayer) {
                        // is_red_point means a dot without a number, and is_number_guide means a
                        // visible number; both are read from the little video indicator before
                        // switching.
                        AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "hotsoon_video", "is_red_point", "" + ActivityUtils.boolToInt(this.hasBadge(littleVideoTabIndex) && !this.hasBadgeText(littleVideoTabIndex)), "is_number_guide", "" + ActivityUtils.boolToInt(this.hasBadge(littleVideoTabIndex) && this.hasBadgeText(littleVideoTabIndex)), "is_floating_layer", "" + ActivityUtils.boolToInt(this.floatingLayerFlag.get().booleanValue())));
                    } else {
                        AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", this.getCurrentCategory(), "is_floating_layer", "0", "is_red_point", "0", "enter_type", "viewmore"));
                        this.allowFloatingLayer = true;
                    }

                    this.tabHost.setCurrentTabByTag(tag);
                }

                // Entering the little video tab cancels a pending number-guide message. If the
                // guide was already shown, its time is cleared and a badge count of 0 hides it.
                this.handler.removeMessages(15);
                if (AppSettings.getInstance().firstShowTime.get() > 0L) {
                    AppSettings.getInstance().firstShowTime.set(Long.valueOf(0L));
                    this.updateTabBadge(littleVideoTabIndex, 0);
                }
            }

            this.hideGuideAnimated(true);
        }
    }

    /**
     * Logs stay time for the tab being left, using elapsedRealtime so that wall-clock changes do
     * not skew it. Each block fires only when the old tag is that tab and the new tag differs, so
     * re-selecting a tab logs nothing. Example: entering follow at 20,000 ms and leaving at 32,500
     * ms logs 12500 and zeroes the enter time.
     */
    private void reportTabStay(String newTag, String oldTag) {
        long now = SystemClock.elapsedRealtime();
        long stayTime;
        if ("tab_follow".equals(oldTag) && !"tab_follow".equals(newTag)) {
            stayTime = now - this.followEnterTime;
            if (stayTime > 0L) {
                AppLogger2.onEvent("stay_tab", EventParamsBuilder.build("category_name", "follow", "stay_time", String.valueOf(stayTime)));
                this.followEnterTime = 0L;
            }
        }

        if ("tab_little_video".equals(oldTag) && !"tab_little_video".equals(newTag)) {
            stayTime = now - this.littleVideoEnterTime;
            if (stayTime > 0L) {
                AppLogger2.onEvent("stay_tab", EventParamsBuilder.build("category_name", "hotsoon_video", "stay_time", String.valueOf(stayTime)));
                this.littleVideoEnterTime = 0L;
            }
        }

        if ("tab_video".equals(oldTag) && !"tab_video".equals(newTag)) {
            stayTime = now - this.videoEnterTime;
            if (stayTime > 0L) {
                AppLogger2.onEvent("stay_tab", EventParamsBuilder.build("category_name", "video", "stay_time", String.valueOf(stayTime)));
                this.videoEnterTime = 0L;
            }
        }

        if ("tab_mine".equals(oldTag) && !"tab_mine".equals(newTag)) {
            stayTime = now - this.mineEnterTime;
            if (stayTime > 0L) {
                AppLogger2.onEvent("stay_tab", EventParamsBuilder.build("category_name", "mine", "stay_time", String.valueOf(stayTime)));
                this.mineEnterTime = 0L;
            }
        }

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Cached content frame; popups, the offline guide and the little video service attach to
        // it.
        this.contentView = (ViewGroup) this.findViewById(android.R.id.content);
    }

    /**
     * Called after the tab host has changed tabs, and leaving the default tab hides its dot and
     * restores its icon. The entering tab s is handled first, then the leaving tab, which is still
     * held in currentTabTag until the assignment below. Moving that assignment up would make the
     * leave handling see the new tab.
     */
    @Override
    public void onTabChanged(String s) {
        if (Logger.debug()) {
            Logger.d("ArticleMainActivity", "onTabChanged " + s + " " + this.currentTabTag);
        }

        // The first change comes from the initial tab selection, and for the video page build
        // below it only records the tag.
        boolean firstChange = this.currentTabTag == null;
        if (this.tabHost != null && !this.isEditing()) {
            if (this.tabHost.getCurrentTab() != defaultTabIndex) {
                this.setTabDotVisible(defaultTabIndex, false);
                this.updateTabIcon(2);
            }

            Fragment fragment;
            if ("tab_mine".equals(s)) {
                AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "mine"));
                if (this.isViewValid()) {
                    // The dot keeps its layout space while hidden.
                    this.tabIndicators[mineTabIndex].dotView.setVisibility(View.INVISIBLE);
                    this.hideOfflineGuide();
                    fragment = this.tabHost.getFragment(mineTabIndex);
                    if (fragment instanceof UpdateListener) {
                        ((UpdateListener) fragment).onRefresh();
                    }
                }
            } else if ("tab_video".equals(s)) {
                if (this.isViewValid()) {
                    fragment = this.tabHost.getFragment(videoTabIndex);
                    if (fragment instanceof FeedTabHost) {
                        ((FeedTabHost) fragment).selectTab(1);
                        AppLogger2.onEvent("enter_tab", EventParamsBuilder.build("category_name", "video"));
                        // The video red spot click is counted only if a red spot was pending;
                        // updateVideoRedspot then records it as seen.
                        if (this.appSettings.hasNewVideoRedspot()) {
                            EventTracker.onEvent(this, "video_redspot", "click");
                        }

                        this.appSettings.updateVideoRedspot();
                    }
                }
            } else if ("tab_follow".equals(s)) {
                if (this.isViewValid()) {
                    fragment = this.tabHost.getFragment(followTabIndex);
                    if (fragment instanceof FollowTabFragment) {
                        ((FollowTabFragment) fragment).onTabShown();
                    }
                }

                this.hideFollowTips();
            } else if ("tab_little_video".equals(s)) {
                if (this.isViewValid()) {
                    fragment = this.tabHost.getFragment(littleVideoTabIndex);
                    VideoModuleService service = ModuleContainer.getService(VideoModuleService.class);
                    if (service != null) {
                        service.attachVideoFragment(fragment);
                    }
                }

                if (this.littleVideoEnabled && this.littleVideoService != null) {
                    this.littleVideoService.setVideoTabVisible(this.contentView, true);
                }

                // Stored as wall-clock time so the value can be compared across launches.
                AppSettings.getInstance().lastEnterLittleVideoTabTime.set(Long.valueOf(System.currentTimeMillis()));
            }

            if ("tab_video".equals(this.currentTabTag)) {
                if (this.isViewValid()) {
                    fragment = this.tabHost.getFragment(videoTabIndex);
                    if (fragment instanceof FeedTabHost) {
                        ((FeedTabHost) fragment).scrollToTab(1);
                    }
                }
            } else if ("tab_follow".equals(this.currentTabTag)) {
                if (this.isViewValid()) {
                    fragment = this.tabHost.getFragment(followTabIndex);
                    if (fragment instanceof FollowTabFragment) {
                        ((FollowTabFragment) fragment).onTabHidden();
                    }
                }
            } else if ("tab_little_video".equals(this.currentTabTag) && this.isViewValid()) {
                fragment = this.tabHost.getFragment(littleVideoTabIndex);
                VideoModuleService service = ModuleContainer.getService(VideoModuleService.class);
                if (service != null) {
                    service.detachVideoFragment(fragment);
                }
            }

            this.currentTabTag = s;
            // The video page is built only on later changes onto video or follow; the first change
            // leaves it to delayInit.
            if (!firstChange && ("tab_video".equals(this.currentTabTag) || "tab_follow".equals(this.currentTabTag))) {
                this.initVideoDetail();
            }

            // With style two, the tab bar container gets a bottom margin of the tab bar height on
            // every tab except video, where the margin is 0.
            if (FeedCellUtils.isStyleTwoEnabled()) {
                UIUtils.updateLayoutMargin(this.tabBarContainer, -3, -3, -3, !"tab_video".equals(this.currentTabTag) ? this.getResources().getDimensionPixelOffset(R.dimen.tab_bar_height) : 0);
            }

        } else {
            this.currentTabTag = s;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Runs once per instance. It marks the launch monitor, reports startup with the launching
     * intent, and queues an idle handler on the main looper so its work runs when the queue is
     * idle.
     */
    protected void trackLaunch(Object source) {
        if (!this.launchTracked) {
            this.launchTracked = true;
            AppLaunchMonitor.onBackground();
            AppLaunchMonitor.reportStartup(source, this.getIntent());
            Looper.myQueue().addIdleHandler(new MainIdleForwarder(this));
        }
    }

    /**
     * Skipped when the view is no longer valid. After joining the message bus, it replays the
     * stored counts and follow message through the same subscriber methods, so the badges are
     * right before the next event arrives. The hurry flag is read before refreshByType, so the
     * check uses the value from before that refresh.
     */
    protected void idleInit() {
        if (this.isViewValid()) {
            if (Logger.debug()) {
                Logger.d("Launch", "MainActivity.idleInit");
            }

            MessageBus.register(this);
            SubscribeManager subscribeManager = ModuleContainer.getService(SubscribeManager.class);
            if (subscribeManager != null) {
                subscribeManager.refresh();
            }

            this.onNewMessageCountChanged(ModuleContainer.getService(NewCommentStore.class).getNewComments());
            this.onNewFollowVideo(ModuleContainer.getService(NewCommentStore.class).getCurrentMessage());
            this.scheduleDelayedTask();
            VideoSettingsManager.getInstance().checkForUpdate(null);
            String whiteHosts = AppData.getInstance().getVideoDeepLinkWhiteHosts();
            if (Logger.debug()) {
                Logger.d("LocalHttpSetting", "WhiteHosts: " + whiteHosts);
            }

            HttpWhiteList.getInstance(this).setWhiteHosts(whiteHosts);
            PushMessageClient.start(this.getApplicationContext());
            MobileFlowManager.getInstance().requestFlowUpdate(false);
            boolean hurryPlayer = AppSettings.getInstance().livePlayerHurryType.get().intValue() == 4;
            AppSettings.getInstance().refreshByType(2);
            // The little video float task is posted 2 seconds later. This happens only when the
            // hurry type is not 4, the service is present and enabled, and the float setting is
            // on.
            if (!hurryPlayer && this.littleVideoEnabled && this.littleVideoService != null && AppSettings.getInstance().shortVideoFloatViewEnable.isEnabled()) {
                BaseApplication.getMainHandler().postDelayed(new MainHotSoonRunnable(this), 2000L);
            }
        }

    }

    /**
     * Runs at most once, and never while finishing. delayInitDone is set partway through, after
     * the loader and third-party init, so a call that gets past that point cannot repeat the rest.
     */
    void delayInit() {
        if (!this.delayInitDone && !this.isEditing() && !this.isFinishing()) {
            if (Logger.debug()) {
                Logger.d("Launch", "MainActivity.delayInit");
            }

            AppLaunchMonitor.markStarted();
            PluginUtils.tryInjectDelegateClassLoader();
            GcWatcher.prepare();
            TUnionJumper.init(this.getApplicationContext(), "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
            this.delayInitDone = true;
            if (LoginHelper.isEnabled()) {
                ExtraInitializer.init();
            }

            AppData.getInstance().tryGetSettings();
            // Builds the video page if onTabChanged has not, since onTabChanged skips the first
            // change.
            if (this.videoDetailController == null) {
                this.initVideoDetail();
            }

            if (this.tipsController != null) {
                this.tipsController.onAppBackground();
            }

            SubscribeManager subscribeManager = ModuleContainer.getService(SubscribeManager.class);
            if (subscribeManager != null) {
                subscribeManager.attach(this);
            }

            ScreenCastManager.init();
            if (AppSettings.getInstance().isShareGuideEnabled()) {
                AppSettings.getInstance().markShareGuideShown();
                if (AppSettings.getInstance().shouldShowShareGuide()) {
                    this.showShareGuide();
                }
            }

            if (AppSettings.getInstance().feedTopSearchShow.isEnabled()) {
                // When the top search bar is shown, the top offset is the search bar height plus
                // the category bar height.
                this.setVideoTopOffset(this.getResources().getDimensionPixelSize(R.dimen.feed_top_search_height) + this.getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height));
            }

            // Passes true to mark the first started report; later reports come from onUnionResume
            // with false.
            this.onResumeDelayed(true);
            // These lookups are made only so that the services are created now rather than on
            // first use.
            ModuleContainer.getService(VideoControllerProvider.class).getVideoController();
            ModuleContainer.getService(FeedModule.class);
            PreInstallHelper.trackPreInstall();
        }

    }

    /**
     * Reports this activity as started to AppData while the view is still valid; onUnionPause
     * makes the matching stopped call.
     */
    private void onResumeDelayed(boolean first) {
        if (this.isViewValid()) {
            if (Logger.debug()) {
                Logger.d("Launch", "MainActivity.onActivityResumedCanDelay: first = " + first);
            }

            AppData.getInstance().onActivityStarted2(this);
        }

    }

    /**
     * Marks both the host's fragment and the current tab fragment as visible, only once when they
     * are the same fragment. The video callback is reattached, and the offline guide is shown at
     * once when its status is 1. AppData is told only after delayInit.
     */
    protected void onUnionResume() {
        if (DEBUG) {
            LogUtils.d("Launch", "ArticleMainActivity", "ArticleMainActivity.onUnionOnResume");
        }

        Fragment fragment = this.getFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }

        Fragment tabFragment = null;
        if (this.tabHost != null) {
            tabFragment = this.tabHost.getFragment(this.tabHost.getCurrentTab());
        }

        if (tabFragment != null && tabFragment != fragment) {
            tabFragment.setUserVisibleHint(true);
        }

        if (this.videoController != null) {
            this.videoController.setVideoCallback(this.videoCallback);
        }

        if (this.appSettings.getOfflineStatus() == 1) {
            this.showOfflineGuide(false);
        }

        if (this.delayInitDone) {
            this.onResumeDelayed(false);
        }
    }

    /**
     * Mirror of onUnionResume: the same fragments are marked hidden and the pause time is stored
     * for AppData. The stopped report is made only after delayInit, so it pairs with a started
     * one.
     */
    protected void onUnionPause() {
        if (DEBUG) {
            LogUtils.d("Launch", "ArticleMainActivity", "ArticleMainActivity.onUnionOnPause");
        }

        Fragment fragment = this.getFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(false);
        }

        Fragment tabFragment = null;
        if (this.tabHost != null) {
            tabFragment = this.tabHost.getFragment(this.tabHost.getCurrentTab());
        }

        if (tabFragment != null && tabFragment != fragment) {
            tabFragment.setUserVisibleHint(false);
        }

        this.appSettings.lastPauseTime = System.currentTimeMillis();
        if (this.delayInitDone) {
            AppData.getInstance().onActivityStopped2(this);
        }

    }

    @Override
    protected void onResumeFallback() {
        if (Logger.debug()) {
            Logger.d("Launch", "MainActivity.onResume");
        }

        super.onResumeFallback();
        this.appSettings.tryGetSettings();
        // The first resume records start-up and logs app_start unless the intent has a launch type
        // or the launch flag is already set. It logs a home launch when tab 0 is shown, and fills
        // currentTabTag if onTabChanged has not.
        if (this.firstResume) {
            AppStartRecorder.record();
            Intent intent = this.getIntent();
            String launchType = null;
            if (intent != null) {
                launchType = intent.getStringExtra("app_launch_type");
            }

            if (TextUtils.isEmpty(launchType) && !MediaAppData.sLaunchFlag) {
                EventTracker.onEvent(this, "app_start", "enter_launch");
            }

            if (this.tabHost != null) {
                if (this.tabHost.getCurrentTab() == 0) {
                    EventTracker.onEventExtra(this, "navbar", "enter_home_launch", 0L, 0L, EventParamsBuilder.parse(this.gdExtJson));
                }

                if (TextUtils.isEmpty(this.currentTabTag)) {
                    this.currentTabTag = this.tabHost.getCurrentTabTag();
                }
            }

            String tabName = "video";
            // Picks the starting tab. The little video tab wins when the live page setting is on
            // and it was the last page; otherwise the intent's enter_tab_page is used. An unknown
            // tag is still passed to switchTab, which does nothing with it, and tabName stays
            // video.
            if (AppSettings.getInstance().enterLivePage.isEnabled() && AppSettings.getInstance().isLastPageLittleVideo.isEnabled()) {
                tabName = "hotsoon_video";
                this.switchTab("tab_little_video");
            } else if (intent != null) {
                String enterTab = intent.getStringExtra("enter_tab_page");
                if (!StringUtils.isEmpty(enterTab)) {
                    switch (enterTab) {
                        case "tab_video":
                            tabName = "video";
                            break;
                        case "tab_little_video":
                            tabName = "hotsoon_video";
                            break;
                        case "tab_follow":
                            tabName = "follow";
                            break;
                        case "tab_mine":
                            tabName = "mine";
                            break;
                        default:
                            break;
                    }

                    this.switchTab(enterTab);
                }
            }

            AppLogger2.onEvent("launch_enter_tab", EventParamsBuilder.build("tab_name", tabName));
            this.firstResume = false;
        } else {
            // On later resumes, the shared video controller may belong to another activity. In
            // that case the video page is built again, so this screen has its own controller.
            if (this.launchTracked) {
                IXGVideoController controller = ModuleContainer.getService(VideoControllerProvider.class).getVideoController();
                if (controller != null && controller.getHostContext() != this) {
                    this.initVideoDetail();
                }

            }

            // Brings back the video layout that hideVideoView set to gone. The splash then starts
            // with the notification flag, which is consumed here.
            UIUtils.setViewVisibility(this.getVideoLayoutView(), View.VISIBLE);
            SplashAdActivity.start(this, this.fromNotification);
            this.fromNotification = false;
        }

        // AppData.isUpgraded stays true for the whole process, so the static flag is what limits
        // this to one report.
        if (!updateLaunchReported && AppData.isUpgraded()) {
            updateLaunchReported = true;
            AppLogger2.onEventWithParams("launch_after_update", "is_return_setting", String.valueOf(ActivityUtils.boolToInt(AppData.getInstance().isReturnSetting())));
        }

        if (this.videoController != null) {
            this.videoController.onHostResume();
        }

    }

    @Override
    protected void onPauseFallback() {
        super.onPauseFallback();
        if (this.videoController != null) {
            this.videoController.onHostPause();
        }

    }


    @Override
    protected void onDestroyFallback() {
        // Unregisters from both buses first, so no event reaches a half-torn-down activity. It
        // then releases the helpers, the shared video controller, and the push and location
        // services.
        MessageBus.unregister(this);
        ActivityHelper.onActivityDestroy(this);
        EventBus.unregister(AppData.APP_STATE_EVENT, this.eventListener);
        super.onDestroyFallback();
        if (this.tipsController != null) {
            this.tipsController.onActivityDestroy();
        }

        this.tipsController = null;
        ModuleContainer.getService(VideoControllerProvider.class).release();
        PushServiceClient.release(this.getApplicationContext());
        PushMessageClient.stop(this.getApplicationContext());
        LocationUploadHelper.getInstance(this).stop();

        // Removes only this instance's entry; a newer instance that has already taken its place is
        // not affected.
        try {
            liveActivities.remove(this.selfRef);
        } catch (Throwable ignored) {
        }

        ModuleContainer.getService(VideoControllerProvider.class).release();
    }

    @Override
    protected void onNewIntentReceived(Intent intent) {
        // Refreshes the notification flag and the ext JSON the same way onPageCreate reads them,
        // and a later resume picks them up.
        super.onNewIntentReceived(intent);
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }

            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // The page group sees the result before the base class does.
        if (PageGroup.class.isInstance(this.getPageHelper())) {
            ((PageGroup) this.getPageHelper()).dispatchActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResultReceived(requestCode, resultCode, data);
    }

    /**
     * The video controller gets the first chance to consume back, then a video page shown over the
     * tabs, which stops its video and closes. After that the guide is hidden, and tipsController handles exit. Without
     * it, the exit helper runs and the activity finishes directly.
     */
    @Override
    public void onBackPressedFallback() {
        IXGVideoController controller = this.getVideoController();
        if (controller == null || !controller.handleBackPressed(this)) {
            if (this.isVideoDetailShowing()) {
                if (controller != null) {
                    controller.releaseMedia();
                }
                this.videoDetailController.onBackPressed();
                return;
            }
            this.hideGuideAnimated(false);
            if (this.tipsController != null) {
                this.tipsController.onBackPressed2();
            } else {
                MainHelper.sendExitBroadcast(this.getApplicationContext());
                this.finish();
            }

        }
    }

    /**
     * Delegates to the inner feed tab when the current tab is a feed. Otherwise only the follow
     * tab can accept, and only for an item that is its current video fragment.
     */
    @Override
    public boolean tryAddItem(UriSelectionHolder item) {
        TabFragmentHost feedTab = this.getFeedCallback();
        if (feedTab != null) {
            return feedTab.tryAddItem(item);
        } else if (this.tabHost != null && "tab_follow".equals(this.tabHost.getCurrentTabTag())) {
            Fragment fragment = this.tabHost.getFragment(this.tabHost.getCurrentTab());
            return FollowTabFragment.class.isInstance(fragment) && ((FollowTabFragment) fragment).isCurrentVideoFragment(item);
        } else {
            return false;
        }
    }

    /**
     * Changes the default tab's dot only when a refresh is pending or the dot is to be hidden, and
     * a pending refresh is consumed here. Showing the dot when no refresh is pending does nothing.
     */
    private void updateVideoVisibility(UriSelectionHolder item, boolean showDot, boolean refreshing) {
        if (this.pendingVideoRefresh || !showDot) {
            if (this.pendingVideoRefresh) {
                this.pendingVideoRefresh = false;
            }

            this.setTabDotVisible(defaultTabIndex, showDot);
        }

    }

    @Override
    public void removeItem(UriSelectionHolder item) {
        // When the current tab accepts the item, the item decides the dot: canClose shows it.
        if (item != null && this.isViewValid()) {
            if (this.tryAddItem(item)) {
                boolean showDot = item.canClose();
                boolean refreshing = item.isSelected();
                this.updateVideoVisibility(item, showDot, refreshing);
            }
        }

    }


    @Override
    public void handleMsg(Message msg) {
        // Messages that arrive after the view is gone are dropped.
        if (!this.isViewValid()) {
            return;
        }

        switch (msg.what) {
            case 14:
                this.trackLaunch(msg.obj);
                break;
            case 15:
                // Keeps the time the number guide was first shown and leaves it on later shows.
                // The guide sets the little video badge to 8, and the show time is stored for the
                // next red dot check.
                if (AppSettings.getInstance().firstShowTime.get() <= 0L) {
                    AppSettings.getInstance().firstShowTime.set(Long.valueOf(System.currentTimeMillis()));
                }

                AppLogger2.onEvent("number_guide_show", EventParamsBuilder.build("category_name", "hotsoon_video", "tab_name", "hotsoon_video"));
                this.updateTabBadge(littleVideoTabIndex, 8);
                AppSettings.getInstance().lastShowRedDotTime.set(Long.valueOf(System.currentTimeMillis()));
                break;
            default:
                break;
        }

    }

    /**
     * The inner feed tab of the current tab, or null when the current tab is not a feed.
     */
    private TabFragmentHost getFeedCallback() {
        FeedTabHost feedFragment = this.getCurrentFeedFragment();
        return feedFragment != null ? feedFragment.getFeedTab() : null;
    }

    FeedTabHost getCurrentFeedFragment() {
        if (this.tabHost == null) {
            return null;
        } else {
            int currentTab = this.tabHost.getCurrentTab();
            Fragment fragment = this.tabHost.getFragment(currentTab);
            return fragment instanceof FeedTabHost ? (FeedTabHost) fragment : null;
        }
    }

    /**
     * Window focus as recorded by onWindowFocusChanged, for other code to read.
     */
    public boolean isWindowFocused() {
        return this.windowFocused;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
    }

    /**
     * isEditing is always false here, so only a null event is ignored. The mine count is clamped
     * to 0–99 when message badges are on, else 0: a count of 150 becomes 99 and shows "99", never
     * "99+". The follow part runs only when the follow count is at least 0 and differs from the
     * last one.
     */
    @Subscriber
    public void onNewMessageCountChanged(NewMessageCountEvent event) {
        if (!this.isEditing() && event != null) {
            if (DEBUG) {
                Logger.d("ArticleMainActivity", "onNewCommentCountChanged:" + event);
            }

            this.commentCount = AppData.getInstance().isMessageBadgeEnabled() ? NumberUtils.clamp(event.getCount(), 0, 99) : 0;
            this.updateTabBadge(mineTabIndex, this.commentCount);
            int followCount = event.getFollowNewVideoNum();
            if (followCount >= 0 && this.lastNewFollowCount != followCount) {
                this.lastNewFollowCount = followCount;
                int tabTips;
                // When categoryTips is above 0, the count goes on the follow category, and a red
                // point is logged when that category exists and the count is positive. Otherwise
                // the category tip is cleared.
                if (AppSettings.getInstance().categoryTips.get() > 0) {
                    VideoCategoryManager.getInstance().setTipCount("subv_user_follow", followCount);
                    if (VideoCategoryManager.getInstance().getCategory("subv_user_follow") != null && followCount > 0) {
                        AppLogger2.onEventWithParams("red_point_show", "category_name", "subv_user_follow");
                    }
                } else {
                    VideoCategoryManager.getInstance().setTipCount("subv_user_follow", 0);
                }

                tabTips = AppSettings.getInstance().tabTips.get();
                // tabTips 1 shows a plain dot (-1), and other positive values show the number. No
                // tips, or a count of zero, hides the badge.
                if (tabTips > 0 && followCount > 0) {
                    this.updateTabBadge(followTabIndex, tabTips == 1 ? -1 : followCount);
                    AppLogger2.onEventWithParams("red_point_show", "category_name", "follow_tab");
                } else {
                    this.updateTabBadge(followTabIndex, 0);
                }
            }

        }
    }

    /**
     * Shows the follow popup only when float tips are on, no popup is already showing, and the
     * floating layer flag is false.
     */
    @Subscriber
    public void onNewFollowVideo(NewFollowVideoEvent event) {
        if (!this.isEditing()) {
            if (event != null && event.hasNewVideo()) {
                if (AppSettings.getInstance().floatTips.isEnabled()) {
                    if (!this.followTipsShowing && !this.floatingLayerFlag.get()) {
                        if (DEBUG) {
                            Logger.d("ArticleMainActivity", "onNewFollowVideo:" + event);
                        }

                        MainTabIndicator indicator = this.tabIndicators[followTabIndex];
                        if (indicator != null && this.contentView != null && this.tabHost != null) {
                            View tipsView = LayoutInflater.from(this).inflate(R.layout.view_new_follow_video_tips, null);
                            ((AsyncImageView) tipsView.findViewById(R.id.follow_tips_avatar)).setImage(new Image(event.user.avatarUrl));
                            ((TextView) tipsView.findViewById(R.id.follow_tips_content)).setText(event.content);
                            tipsView.setId(R.id.follow_new_video_tips_view);
                            // attachPopup places the popup over the follow indicator, raised by
                            // the tab bar height plus 4 dp, and the rest runs only if it was
                            // attached. A refresh runs 3.5 seconds later, and followTipsShowing
                            // blocks a second popup. The stored message is cleared so idleInit
                            // does not replay it.
                            if (MainHelper.attachPopup(tipsView, this.contentView, indicator, this.tabHost.getMeasuredHeight() + DimenUtils.dip2Px(4.0F))) {
                                tipsView.postDelayed(new MainRefreshRunnable(this), 3500L);
                                if (FeedCellUtils.isStyleTwoEnabled()) {
                                    this.setFeedVideoVisible(true);
                                }

                                this.followTipsShowing = true;
                                AppLogger2.onEventWithParams("floating_layer_show", "category_name", "follow_tab");
                                ModuleContainer.getService(NewCommentStore.class).setCurrentMessage((NewFollowVideoEvent) null);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Clears the showing flag so a new popup may appear, and animates the popup out of the content
     * frame by its id.
     */
    void hideFollowTips() {
        if (!this.isEditing()) {
            this.followTipsShowing = false;
            MainHelper.animateOutView(R.id.follow_new_video_tips_view, this.contentView);
        }
    }

    /**
     * Shows a tab badge for a count: above 99 gives "99+", 1 to 99 gives the number, -1 gives a
     * dot, and anything else hides both. Example: 7 sets the text to "7" and shows the number
     * view; -1 hides the number and shows the dot. Visibility values 0 and 4 are View.VISIBLE and
     * View.INVISIBLE. Indices outside 0 to tabCount - 1 are ignored.
     */
    private void updateTabBadge(int tabIndex, int num) {
        if (tabIndex >= 0 && tabIndex < tabCount) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            if (indicator != null) {
                String badgeText = "";
                if (num > 99) {
                    badgeText = "99+";
                } else if (num > 0) {
                    badgeText = String.valueOf(num);
                } else if (num == -1) {
                    badgeText = ".";
                }

                int countVisibility;
                int dotVisibility = 4;
                if (".".equals(badgeText)) {
                    countVisibility = 4;
                    dotVisibility = 0;
                } else if (!TextUtils.isEmpty(badgeText)) {
                    indicator.numberView.setText(badgeText);
                    countVisibility = 0;
                } else {
                    countVisibility = 4;
                }

                UIUtils.setViewVisibility(indicator.numberView, countVisibility);
                UIUtils.setViewVisibility(indicator.dotView, dotVisibility);
            }
        }
    }


    /**
     * A tab has a badge when its number or its dot is visible. A bad index or a missing indicator
     * gives false.
     */
    private boolean hasBadge(int tabIndex) {
        if (this.tabIndicators != null && tabIndex >= 0 && tabIndex < this.tabIndicators.length) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            return indicator != null && (UIUtils.isViewVisible(indicator.numberView) || UIUtils.isViewVisible(indicator.dotView));
        } else {
            return false;
        }
    }

    /**
     * True only when the number view is visible, which tells a number guide apart from a plain
     * dot.
     */
    private boolean hasBadgeText(int tabIndex) {
        if (this.tabIndicators != null && tabIndex >= 0 && tabIndex < this.tabIndicators.length) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            return indicator != null && UIUtils.isViewVisible(indicator.numberView);
        } else {
            return false;
        }
    }

    @Override
    public IXGVideoController getVideoController() {
        return this.videoController;
    }

    /**
     * When the shared controller belongs to this activity, the video top offset is re-fitted to
     * the feed's top offset. That happens only on the video tab, with style or top search on, and
     * not in full screen. When the controller belongs to another activity, the video page is
     * rebuilt.
     */
    @Override
    public void refreshVideoDetailState() {
        if (this.isViewValid()) {
            IXGVideoController controller = ModuleContainer.getService(VideoControllerProvider.class).getVideoController();
            if (controller != null && controller.getHostContext() == this) {
                if ((FeedCellUtils.isStyleEnabled() || AppSettings.getInstance().feedTopSearchShow.isEnabled())
                        && "tab_video".equals(this.getCurrentTabName()) && this.tabHost != null && controller != null && !controller.isFullScreen() && this.tabHost != null) {
                    Fragment fragment = this.tabHost.getFragment(this.tabHost.getCurrentTab());
                    if (fragment instanceof FeedTabHost) {
                        this.setVideoTopOffset(((FeedTabHost) fragment).getTopOffset());
                    }
                }
            } else {
                this.initVideoDetail();
            }
        }
    }

    /**
     * Sets the first tab's icon. State 0 re-applies the current state without animation, and
     * asking for the state already shown returns at once. State 1 tints a 24 dp icon red and keeps
     * the title; state 2 uses the default selector and the stream title. Negative states do
     * nothing.
     */
    private void updateTabIcon(int state) {
        if (state >= 0 && this.isViewValid()) {
            boolean animate;
            if (state == 0) {
                state = this.indicatorState;
                animate = false;
            } else {
                if (this.indicatorState == state) {
                    return;
                }

                animate = true;
            }

            MainTabIndicator indicator = this.tabIndicators[0];
            if (indicator != null) {
                this.indicatorState = state;
                int titleRes;
                switch (state) {
                    case 1:
                        int size = (int) UIUtils.dip2Px(this, 24.0F);
                        UIUtils.updateLayout(indicator.iconView, size, size);
                        Drawable drawable = DimenUtils.getTintableDrawable(this, indicator.iconView);
                        DrawableCompat.setTint(drawable, ContextResUtils.getColor(this, R.color.material_red));
                        indicator.iconView.setImageDrawable(drawable);
                        titleRes = 0;
                        break;
                    case 2:
                        indicator.iconView.setImageResource(R.drawable.material_b_newvideo_tabbar_selector);
                        titleRes = R.string.main_title_stream;
                        break;
                    default:
                        return;
                }

                if (animate) {
                    DimenUtils.cancelAnimation(indicator.iconView);
                }

                if (animate) {
                    DimenUtils.cancelAnimation(indicator.iconView);
                    // The icon scales from 0 to full size around its own center (type 1 is
                    // Animation.RELATIVE_TO_SELF) over 200 ms with an overshoot. The title is set
                    // only on this animated path.
                    ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                    animation.setDuration(200L);
                    animation.setInterpolator(new OvershootInterpolator());
                    indicator.iconView.startAnimation(animation);
                    if (titleRes > 0) {
                        indicator.titleView.setText(titleRes);
                    }
                }
            }

        }
    }

    /**
     * The icon view's Boolean tag records the last state applied, so a repeat call with the same
     * flag does nothing. Showing applies only while the default tab is current and otherwise
     * leaves the tag as it was, so a later call can try again. Hiding always applies.
     */
    private void setTabDotVisible(int tabIndex, boolean flag) {
        if (tabIndex >= 0 && tabIndex < tabCount) {
            MainTabIndicator indicator = this.tabIndicators[tabIndex];
            if (indicator != null) {
                if (!(indicator.iconView.getTag() instanceof Boolean) || (Boolean) indicator.iconView.getTag() != flag) {
                    if (flag) {
                        if (this.tabHost != null && this.tabHost.getCurrentTab() == defaultTabIndex) {
                            this.updateTabIcon(1);
                            UIUtils.setViewVisibility(indicator.iconView, View.VISIBLE);
                            DimenUtils.cancelAnimation(indicator.iconView);
                            DimenUtils.startShowAnimation(indicator.iconView);
                            indicator.iconView.setTag(Boolean.TRUE);
                        }
                    } else {
                        this.updateTabIcon(2);
                        DimenUtils.cancelAnimation(indicator.iconView);
                        indicator.iconView.setTag(Boolean.FALSE);
                    }

                }
            }
        }
    }

    /**
     * The inner feed tab's fragment when there is one, else the current tab's fragment, else null.
     */
    @Override
    public Fragment getFragment() {
        TabFragmentHost feedTab = this.getFeedCallback();
        return feedTab != null ? feedTab.getFragment() : (this.tabHost != null ? this.tabHost.getFragment(this.tabHost.getCurrentTab()) : null);
    }

    /**
     * Builds the video page if needed, then accepts the pair only if both parts are set and the
     * intent's component class name equals VideoHost's class name. The page gets the listener
     * before the intent, and the page launch monitor starts timing detail_video.
     */
    @Override
    public void deliverResult(Pair<Intent, ?> pair) {
        if (this.videoDetailController == null) {
            this.initVideoDetail();
        }

        if (this.videoDetailController != null && pair != null && pair.first != null && pair.second != null && pair.first.getComponent() != null && TextUtils.equals(VideoHost.class.getName(), pair.first.getComponent().getClassName())) {
            this.videoDetailController.setActivityListener(this.detailConfig);
            this.videoDetailController.handleResultIntent(pair);
            PageLaunchMonitor.getInstance().markStart("detail_video");
        } else if (Logger.debug()) {
            Logger.d("ArticleMainActivity", "ArticleMainActivity.showVideoDetail:params is invalid.");
        }
    }


    /**
     * Subclasses can return their own group, but it must stay a PageGroup for result dispatch.
     */
    protected PageGroup createAppHelper() {
        return new PageGroup();
    }

    /**
     * Uses the video page's controller while that page is shown, else the feed's controller. It
     * returns the layout view only while video is visible.
     */
    private View getVideoLayoutView() {
        IXGVideoController controller = this.videoDetailController != null && this.videoDetailController.isShowing() ? this.videoDetailController.getVideoController() : this.videoController;
        if (controller != null && controller.isVideoVisible()) {
            IMediaLayout mediaLayout = controller.getMediaLayout();
            if (mediaLayout != null) {
                return mediaLayout.getLayoutView();
            }
        }

        return null;
    }

    @Override
    public void hideVideoView() {
        UIUtils.setViewVisibility(this.getVideoLayoutView(), View.GONE);
    }

    /**
     * Calls setRefreshing on the feed fragment with the given value, and only while the video tab
     * is current.
     */
    public void setFeedVideoVisible(boolean visible) {
        if (this.isViewValid() && "tab_video".equals(this.getCurrentTabName()) && this.tabHost != null) {
            Fragment fragment = this.tabHost.getFragment(this.tabHost.getCurrentTab());
            if (fragment instanceof FeedTabHost) {
                FeedTabHost feedFragment = (FeedTabHost) fragment;
                feedFragment.setRefreshing(visible);
            }
        }

    }

    /**
     * Starts the account share sync only when no video page covers the screen. The helper kept
     * here is unregistered when the guide hides.
     */
    private void showShareGuide() {
        if (this.isViewValid() && !this.isVideoDetailShowing()) {
            this.shareHelper = new AccountShareHelper(this);
            this.shareHelper.syncAccountShare();
            this.shareHelper.setCallback(new LoginToastCallback(this));
        }

    }

    /**
     * The slide view's tag is set on the first call, and any call that finds it set does nothing.
     * The guide collapses from 56 dp to 0 over 350 ms. The action is reported as 6 when a tab
     * click hides it and as 5 otherwise.
     */
    public void hideGuideAnimated(boolean byTabClick) {
        if (this.slideView != null && this.hintView != null) {
            if (this.slideView.getTag() == null) {
                this.slideView.setTag(Boolean.TRUE);
                this.shareHelper.unregister();
                ValueAnimator animator = ValueAnimator.ofInt(DimenUtils.dip2Px(56.0F), 0);
                animator.addUpdateListener(new MainAnimationUpdateListener(this));
                animator.addListener(new LoginToastAnimatorListener(this));
                animator.setDuration(350L);
                animator.start();
                this.accountManager.reportGuideAction(byTabClick ? 6 : 5);
                AppSettings.getInstance().markShareGuideShown();
            }

        }
    }

    /**
     * Builds the guide once, pointed at the mine tab, and reuses it until hideOfflineGuide removes
     * it. Example for the right margin: on a 1080 px screen, with the anchor centred at 900 px and
     * 20 dp being 60 px, 1080 - 900 - 60 = 120. That is above the 12 dp minimum (36 px), so 120 is
     * used. The mine badge becomes a dot, and the show task runs after 1.5 seconds when delayed,
     * else at once.
     */
    public void showOfflineGuide(boolean delayed) {
        if (this.isViewValid() && !this.isVideoDetailShowing()) {
            if (this.offlineGuideView == null) {
                View anchor = this.tabIndicators[mineTabIndex];
                int anchorLeft = DimenUtils.getLeftInParent(this.contentView, anchor);
                int anchorCenter = anchor.getMeasuredWidth() / 2 + anchorLeft;
                this.offlineGuideView = LayoutInflater.from(this).inflate(R.layout.offline_guide_toast, this.contentView, false);
                this.contentView.addView(this.offlineGuideView);
                int rightMargin = Math.max(UIUtils.getScreenWidth(this) - anchorCenter - DimenUtils.dip2Px(20.0F), DimenUtils.dip2Px(12.0F));
                UIUtils.updateLayoutMargin(this.offlineGuideView.findViewById(R.id.offline_guide_layout), -3, -3, rightMargin, DimenUtils.dip2Px(4.0F));
                View closeView = this.offlineGuideView.findViewById(R.id.close);
                TextView guideText = (TextView) this.offlineGuideView.findViewById(R.id.offline_guide_text);
                guideText.setText(this.appSettings.isVideoOfflineToDownload() ? R.string.download_guide : R.string.offline_guide);
                closeView.setOnClickListener(new MainActionClickListener(this));
                if (FeedCellUtils.isStyleTwoEnabled()) {
                    this.setFeedVideoVisible(true);
                }
            }

            int delay = delayed ? 1500 : 0;
            this.updateTabBadge(mineTabIndex, -1);
            if (this.offlineGuideView != null) {
                this.offlineGuideView.postDelayed(new MainDelayedRunnable(this), (long) delay);
            }

        }
    }

    /** The offline guide is due (state 1) and its view has been built. */
    boolean shouldShowOfflineGuide() {
        return this.offlineGuideView != null && this.appSettings != null && this.appSettings.getOfflineStatus() == 1;
    }

    /**
     * Hot-soon word callbacks given to the little video service, which holds them only through a
     * weak proxy; this set keeps each alive until unregisterCallback.
     */
    private final Set<ResultCallback<String>> hotSoonCallbacks = new HashSet<>();

    /**
     * Returns the callback it was given, after adding it to the set that keeps it alive.
     */
    ResultCallback<String> requestHotSoonWord(ResultCallback<String> callback) {
        this.hotSoonCallbacks.add(callback);
        return callback;
    }

    void unregisterCallback(ResultCallback<String> callback) {
        this.hotSoonCallbacks.remove(callback);
    }

    /**
     * Removing and nulling the view makes the next showOfflineGuide build a fresh one.
     */
    public void hideOfflineGuide() {
        if (this.offlineGuideView != null) {
            UIUtils.setViewVisibility(this.offlineGuideView, View.GONE);
            this.contentView.removeView(this.offlineGuideView);
            this.offlineGuideView = null;
        }
    }

    @Override
    public long getTabId() {
        // The main screen reports tab id 0.
        return 0L;
    }

    /**
     * The main screen has no edit mode of its own (no category editor opens over it), so pages are
     * never held back by editing.
     */
    @Override
    public boolean isEditing() {
        return false;
    }

    /**
     * Danmaku in list cells start at once: the main screen has no entrance animation for them to
     * wait for.
     */
    @Override
    public long getDanmakuDelay() {
        return 0L;
    }


    @Override
    public void reset() {
    }

    /**
     * Null when the current fragment does not hold URIs.
     */
    public Set<Uri> getFragmentUris() {
        Fragment fragment = this.getFragment();
        return fragment instanceof UriSelectionHolder ? ((UriSelectionHolder) fragment).getSelectedUris() : null;
    }

    /** Same as getCurrentTabName. */
    public String getCurrentTabId() {
        return getCurrentTabName();
    }

    @Override
    public String getCurrentTabName() {
        // An empty string before the tab host exists, so callers comparing tags never get null.
        return this.tabHost != null ? this.tabHost.getCurrentTabTag() : "";
    }

    /**
     * On the first call only, a player task is posted after 1 second when the hurry type is 4.
     * Each later call with style one sets the feed refreshing.
     */
    @Override
    public void refresh() {
        if (this.isViewValid()) {
            if (this.isFirstVisible) {
                this.isFirstVisible = false;
                if (AppSettings.getInstance().livePlayerHurryType.get() == 4) {
                    BaseApplication.getMainHandler().postDelayed(new MainScheduledRunnable(this), 1000L);
                }
            } else if (FeedCellUtils.isStyleOneEnabled()) {
                this.setFeedVideoVisible(true);
            }
        }
    }

    public void loadHotSearchWords() {
        // Runs only with the top search bar on, and the thread gets the callback through a weak
        // proxy.
        if (AppSettings.getInstance().feedTopSearchShow.isEnabled()) {
            (new HotSearchingWordsThread(BaseApplication.getInstance(), WeakProxyFactory.createWeakProxy(this.hotSearchCallback))).start();
        }

    }

    public android.support.v7.widget.RecyclerView.RecycledViewPool getRecycledViewPool() {
        // Created lazily, and only when the switch is on. While the switch is off this returns
        // null and checks again on each call.
        if (this.recycledViewPool == null && AppSettings.getInstance().cacheViewholderSwitch.isEnabled()) {
            this.recycledViewPool = new android.support.v7.widget.RecyclerView.RecycledViewPool();
        }

        return this.recycledViewPool;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards the new orientation to the video controller.
        if (this.getVideoController() != null && configuration != null) {
            this.getVideoController().onOrientationChanged(configuration.orientation);
        }

    }

    /**
     * Built once, and only when the video page supports floating play; otherwise null.
     */
    @Override
    public FloatingVideoPresenter getFloatingPresenter() {
        if (this.feedDelegate == null && this.videoDetailController instanceof FloatingPlayListener) {
            this.feedDelegate = new FloatingVideoPresenter((FloatingPlayListener) this.videoDetailController, this.feedCallback);
        }

        return this.feedDelegate;
    }
}
