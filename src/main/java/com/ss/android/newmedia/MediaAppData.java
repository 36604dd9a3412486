/*
 * Keeps the app-wide settings state of an Android app: it reads the state from the "app_setting"
 * SharedPreferences, merges server settings replies into it and writes it back. tryInit runs the
 * first-launch sequence only once network use is allowed, and later calls only count launches.
 * Settings fetches (SettingsRequest), user-settings uploads (UserSettingsRequest) and white-list
 * file downloads post their replies to a WeakHandler on the main looper, and handleMsg routes each
 * reply by message code into onSettingsResult and updateAppSettings. Activity resume and pause
 * callbacks track the current activity and the time spent in the foreground, and a pause flushes
 * settings marked dirty. Subclasses fill the empty hooks and may supply an ActionReporter, to
 * which the item and request methods delegate.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.compat.SharedPrefsCompat;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.ActionSettingsListener;
import com.ss.android.action.ActionReporter;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.CrashHandlerInstaller;
import com.ss.android.common.analytics.EventTracker;
import com.ss.android.common.app.ActivityLifecycleMonitor;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.TrackableActivity;
import com.ss.android.common.app.WebViewTweaks;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogInitializer;
import com.ss.android.common.plugin.PluginInitializer;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.NotifyMessageIdStore;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.deviceregister.core.DeviceRegisterConfig;
import com.ss.android.model.ItemActionV3;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemModel;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetRequest;
import com.ss.android.module.settings.FeatureFlags;
import com.ss.android.newmedia.settings.SettingsRequest;
import com.ss.android.newmedia.settings.UserSettingsRequest;
import com.ss.android.newmedia.settings.WhiteListFileRequest;
import com.ss.android.newmedia.util.ImmLeakFixer;
import com.ss.android.newmedia.util.LaunchHelper;
import com.ss.android.pushmanager.client.PushClientManager;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.usergrowth.AppTrackReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MediaAppData implements WeakHandler.MessageCallback, ActivityLifecycleMonitor.Callback, AppLog.ConfigUpdateListener {
    public static boolean sLaunchFlag;
    /**
     * Seven static switches that setAppFlags sets together; in this class only sFlagTwo (whether
     * network consent is read from storage) and sFlagSix (which forces isWeiboSdkEnabled to false)
     * are read.
     */
    protected static boolean sFlagOne = false;
    protected static boolean sFlagTwo = false;
    protected static boolean sFlagThree = false;
    protected static boolean sFlagFour = false;
    protected static boolean sFlagFive = false;
    protected static boolean sFlagSix = false;
    protected static boolean sFlagSeven = true;
    // -1 until the value has been read from the preferences
    private static int sAllowNetwork = -1;
    /**
     * Weak handle to the last resumed activity, replaced on every resume and cleared on pause, so
     * getCurrentActivity returns null between a pause and the next resume.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Last settings reply taken from message 10008; getPendingExtra exposes its appSettings object
     * and returns null until a reply arrives.
     */
    private SettingsRequest.Result pendingResult;
    protected boolean preferencesLoaded;
    protected int preDownloadVersion;
    protected long preDownloadStartTime;
    protected int preDownloadDelayDays;
    protected long preDownloadDelaySecond;
    /**
     * Updated from a settings reply only when the reply carries a value of 0 or more.
     */
    protected long sendInstallAppsInterval;
    protected long sendRecentAppsInterval;

    /**
     * Milliseconds; updateAppSettings raises any reply value at or below 10000 to 10000, and the
     * stored default is also 10000.
     */
    protected long sendBrowserInfoInterval;
    protected long lastSendBrowserInfoTime;
    protected boolean lastSendBrowserInfoSuccess;
    protected String lastSendBrowserInfoMd5;
    protected int lastHintVersion;
    /**
     * Kept between 1 and 16 by loadSettings.
     */
    protected int hintVersionDelayDays;
    protected long lastHintTime;
    /**
     * Static, so the app-track read in onConfigUpdate happens at most once per process unless
     * setAppTrackChecked resets it.
     */
    private static boolean appTrackChecked;
    /**
     * Reset to the current time on load when it is missing (negative) or lies in the future.
     */
    protected long firstLocalActivateTime;
    protected String downloadWhiteListFileUrl;
    protected String downloadWhiteListFileMd5;
    protected String downloadWhiteListFileStr;
    /**
     * When the white-list file text was last stored; a new md5 from the server starts a download
     * only when more than a day has passed since this time.
     */
    protected long downloadWhiteListFileTime;
    private SharedPreferences appSettingsPrefs;
    /**
     * Makes the crash handler install only once for this instance.
     */
    private boolean regionInitDone;
    /**
     * JSON array text of ad tracking URLs; saveAdTrackUrls appends to it and loadAdTrackUrls
     * consumes it.
     */
    private String adTrackUrlList;
    /**
     * Foreground seconds summed over every pause; foregroundSession counts the same way but goes
     * back to 0 when a resume comes more than three minutes after the last pause.
     */
    public long foregroundTotal;
    public long foregroundSession;
    /**
     * Wall-clock milliseconds of the last resume and pause, used by the callbacks below to measure
     * foreground time.
     */
    public volatile long lastResumeTime;
    public volatile long lastPauseTime;
    /**
     * Held by isInsideDownloadManagerEnabled and isLauncherAdsEnabled while they read their
     * switches.
     */
    protected final Object lock;
    protected boolean initialized;
    /**
     * Set when the in-memory settings differ from the stored ones; the next activity pause saves
     * them and clears it.
     */
    protected boolean settingsDirty;
    /**
     * Setting keys changed since the last upload; collectSettingItems reads it for a non-forced
     * upload, and sendUserSettingsInternal clears it after collecting.
     */
    protected final Set<String> pendingSettingKeys;
    /**
     * Body of the next user-settings upload, rebuilt on each send and filled through
     * addSettingItem.
     */
    protected JSONObject settingsJson;
    /**
     * True while a user-settings upload is in flight; messages 10005 and 10006 clear it, and a new
     * upload is refused while it is set.
     */
    private boolean settingsRequestPending;
    /**
     * Recently seen push message records, loaded from and saved to preferences as a single string.
     */
    protected NotifyMessageIdStore notifyMessageIds;
    protected WeakContainer<SettingsListener> listeners;
    /**
     * Time of the last settings reply; tryGetSettings will not fetch again within an hour of it.
     */
    protected long lastSettingsFetchTime;
    /**
     * Time the last settings request started; tryGetSettings waits more than two minutes between
     * attempts.
     */
    protected long lastSettingsAttemptTime;
    /**
     * Set when a fetch was wanted before AppLog had both install id and device id; the
     * config-update callbacks retry the fetch once both exist.
     */
    protected boolean settingsPending;
    /**
     * True while a settings fetch is in flight; messages 10008 and 10009 clear it.
     */
    protected boolean settingsRequesting;
    /**
     * Server-supplied URL prefixes that isInterceptUrl checks after the built-in schemes.
     */
    protected List<String> interceptUrlList;
    /**
     * Prefixes that isInterceptUrl always matches, whatever the server sends.
     */
    private String[] defaultInterceptSchemes;
    /**
     * Entries matched as substrings by isDownloadAllowed, parsed from downloadWhiteListJson.
     */
    protected List<String> downloadWhiteList;
    protected boolean whiteListFetching;
    /**
     * Entries parsed from the downloaded white-list file and matched as substrings by
     * isInWhiteListFile.
     */
    protected List<String> downloadWhiteListUrls;
    /**
     * True once the first default settings reply has been applied; while false, fetches ask the
     * server for the defaults.
     */
    protected boolean defaultSettingLoaded;
    protected int keepNotifyCount;
    protected int maxNotifyCount;
    protected int notifyFreshPeriod;
    /**
     * Raw JSON text behind interceptUrlList, kept so a reply can be compared with it as a string
     * and saved unchanged.
     */
    protected String interceptUrls;
    protected String downloadWhiteListJson;
    /**
     * -1 until the server sends a value; isForceJsPermission is true only for values above 0.
     */
    protected int forceJsPermission;
    protected boolean allowHtmlVideo;
    protected int forceNoHwAcceleration;
    protected int tweakWebviewBug;
    protected int tweakWebviewDeviceMotion;
    protected int tweakWebviewDrawingCache;
    protected int unifyApiUserAgent;
    protected long clearCacheTime;
    protected boolean slideHintShowed;
    protected boolean slideHintWasShown;
    protected int lastVersionCode;
    protected boolean appShortcutShowed;
    protected boolean showRecommendTab;
    protected boolean reportSendHtml;
    protected long lastSignTime;
    protected boolean closeActivePushAlert;
    protected int allowBrowserInfo;
    protected boolean hasAgreeProtocol;
    protected int allowUmsocial;
    protected int allowInsideDownloadManager;
    protected int allowLauncherAds;
    protected int fixImmMemoryLeak;
    protected int taoBaoSdkDisable;
    protected String taoBaoSdkTags;
    protected long taoBaoSdkRefreshInterval;
    protected long wapLoadTimeLimitWifi;
    protected long wapLoadTimeLimitMobile;
    protected int useWeiboSdk;
    protected boolean hasSetGetuiAlias;
    protected int videoStatisticsFlag;
    protected int videoPlayRetryInterval;
    protected int videoPlayRetryPolicy;
    protected int showVideoSeekbar;
    private int videoDiagnosisFlag;
    private String lastLoginMobile;
    private int notifyPlatformExpiredPeriod;
    protected int videoAllowPushConfig;
    protected long videoPushConfigDelayDuration;
    protected String videoPushConfigDelay;
    protected WeakHandler handler;
    protected final AppInfoProvider appInfo;
    /**
     * Version code of the app, or 1 when no AppInfoProvider was given.
     */
    protected final int appVersionCode;
    protected final Context applicationContext;

    /**
     * Returns the appSettings object of the last settings reply, or null before any reply has been
     * handled.
     */
    public JSONObject getPendingExtra() {
        return (this.pendingResult != null) ? this.pendingResult.appSettings : null;
    }

    /**
     * Opens the "app_setting" file once through BaseApplication and caches it; getAppSettings
     * opens the same file by name, so writes through either are seen by both.
     */
    public SharedPreferences getSettingsPrefs()
    {
        if (this.appSettingsPrefs == null) {
            this.appSettingsPrefs = BaseApplication.getInstance().getSharedPreferences("app_setting", 0);
        }
        return this.appSettingsPrefs;
    }

    /**
     * Gives every setting the default that loadSettings also falls back to, so a fresh install
     * behaves the same before and after the first load.
     */
    protected MediaAppData(AppInfoProvider appInfo)
    {
        //初始化部分成员
        this.foregroundTotal = 0L;
        this.foregroundSession = 0L;
        this.lastResumeTime = 0L;
        this.lastPauseTime = 0L;
        this.lock = new Object();
        this.initialized = false;
        this.settingsDirty = false;
        this.pendingSettingKeys = new HashSet();
        this.settingsJson = new JSONObject();
        this.settingsRequestPending = false;
        this.notifyMessageIds = new NotifyMessageIdStore(10);
        this.listeners = new WeakContainer();
        this.lastSettingsFetchTime = 0L;
        this.lastSettingsAttemptTime = 0L;
        this.settingsPending = false;
        this.settingsRequesting = false;
        this.interceptUrlList = new ArrayList();

        this.defaultInterceptSchemes = new String [] { "tenvideo2://", "letvclient://" };

        this.downloadWhiteList = new ArrayList();
        this.whiteListFetching = false;

        this.downloadWhiteListUrls = new ArrayList();

        this.defaultSettingLoaded = false;
        this.keepNotifyCount = 0;
        this.maxNotifyCount = 0;
        this.notifyFreshPeriod = 0;
        this.interceptUrls = "";
        this.downloadWhiteListJson = "";

        this.forceJsPermission = -1;
        this.allowHtmlVideo = true;
        this.forceNoHwAcceleration = 0;
        this.tweakWebviewBug = -1;
        this.tweakWebviewDeviceMotion = -1;
        this.tweakWebviewDrawingCache = -1;
        this.unifyApiUserAgent = -1;
        this.clearCacheTime = 0L;
        this.slideHintShowed = false;
        this.slideHintWasShown = false;
        this.lastVersionCode = 0;
        this.appShortcutShowed = false;
        this.showRecommendTab = false;
        this.reportSendHtml = true;
        this.lastSignTime = 0L;
        this.closeActivePushAlert = true;
        this.allowBrowserInfo = 0;
        this.hasAgreeProtocol = false;
        this.allowUmsocial = 1;
        this.allowInsideDownloadManager = 1;
        this.allowLauncherAds = 1;
        this.fixImmMemoryLeak = -1;
        this.taoBaoSdkDisable = 1;
        this.taoBaoSdkTags = "";
        this.taoBaoSdkRefreshInterval = 21600L;
        this.wapLoadTimeLimitWifi = -1L;
        this.wapLoadTimeLimitMobile = -1L;
        this.useWeiboSdk = 1;
        this.hasSetGetuiAlias = false;
        this.videoStatisticsFlag = 0;
        this.videoPlayRetryInterval = 15;
        this.videoPlayRetryPolicy = 1;
        this.showVideoSeekbar = 1;
        this.videoDiagnosisFlag = 1;
        this.lastLoginMobile = "";
        this.notifyPlatformExpiredPeriod = 5;

        this.videoAllowPushConfig = 1;
        this.videoPushConfigDelayDuration = 2000L;
        this.videoPushConfigDelay = "";
        // Bound to the main looper, so handleMsg and every request reply run on the main thread.
        this.handler = new WeakHandler(Looper.getMainLooper(), this);
        this.appInfo = appInfo;
        // A null provider leaves version 1 and a null context, and getAppInfo then throws.
        this.appVersionCode = (this.appInfo != null ? this.appInfo.getVersionCode() : 1);
        this.applicationContext = (this.appInfo != null ? this.appInfo.getContext() : null);
    }

    /**
     * Throws IllegalStateException instead of returning null, so callers can use the result
     * directly.
     */
    public AppInfoProvider getAppInfo() {
        if (this.appInfo == null) {
            Logger.e("AppData", "appContxt not init");
            throw new IllegalStateException("appContxt not init");
        }
        return this.appInfo;
    }

    /**
     * Does nothing until the user allows network use. The first allowed call loads the stored
     * settings before the init hook, so subclasses see them, and sets initialized only after the
     * launch is counted, because the activity callbacks run their hooks only once it is true.
     * Every later call just counts a launch.
     */
    public final void tryInit(Context context) {
        if (!isNetworkAllowed(context)) {
            return;
        }

        if (this.initialized) {
            onAppLaunched(context);
        } else {
            if (Logger.debug()) {
                Logger.d("Launch", "AppData.tryInit");
            }
            preInit(context);
            //加载之前保存的设置
            loadSettingsAndInit(context);
            init(context);
            //AppLog初始化
            initAppLog(context);
            onAppLaunched(context);
            // From here on onActivityResumed forwards to the subclass hooks.
            this.initialized = true;
            postInit(context);
            LaunchHelper.onAppInit();
            // Only the first init reaches here, and the flag keeps the crash handler from being
            // installed twice on this instance.
            if (!this.regionInitDone) {
                this.regionInitDone = true;
                CrashHandlerInstaller.install();
            }
        }
    }

    /** Runs before the stored settings load on first init. */
    protected void preInit(Context context) {
    }

    /** Runs right after the stored settings are loaded. */
    protected void init(Context context) {
    }

    /** Runs once init is complete. */
    public void postInit(Context context) {
    }

    /** Hook for subclasses before server settings are applied. */
    protected void onBeforeSettingsUpdate() {
    }

    /**
     * Records when the last update check finished.
     */
    protected void onUpdateChecked() {
        // apply writes to disk asynchronously, so the time is visible in memory at once but may
        // not yet be on disk.
        getAppSettings(this.applicationContext).edit().putLong("last_update_check_time", System.currentTimeMillis()).apply();
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Counts a launch only for an Activity; an application context returns at once. launch_count
     * starts at 0 when absent, so the first launch stores 1.
     */
    protected final void onAppLaunched(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        AppLog.onAppLaunch(context);
        SharedPreferences launchPrefs = getAppSettings(this.applicationContext);
        SharedPreferences.Editor launchEditor = launchPrefs.edit();
        launchEditor.putInt("launch_count", launchPrefs.getInt("launch_count", 0) + 1);
        SharedPrefsCompat.apply(launchEditor);

        // Requires a non-null appInfo; the version code is stored only when it differs from the
        // one loaded at startup.
        int versionCode = this.appInfo.getVersionCode();
        if (versionCode != this.lastVersionCode) {
            SharedPreferences.Editor editor = getAppSettings(this.applicationContext).edit();
            editor.putInt("last_version_code", versionCode);
            SharedPrefsCompat.apply(editor);
        }
    }

    /**
     * Opens the "app_setting" file on each call; the same file loadSettings and saveSettings use.
     */
    public SharedPreferences getAppSettings(Context context) {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Only type 1 selects "small_data_sp"; 0 and every other value fall back to "app_setting".
     */
    public static SharedPreferences getSettingsPrefsByType(Context context, int type) {
        if (type == 0)
            return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        if (type == 1) {
            return context.getSharedPreferences("small_data_sp", Context.MODE_PRIVATE);
        }
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Loads the stored settings, then applies the user agent, because updateHttpAgent depends on
     * the loaded unifyApiUserAgent.
     */
    protected void loadSettingsAndInit(Context context)
    {
        SharedPreferences settings = getSettingsPrefs();
        loadSettings(settings);
        updateHttpAgent();
    }

    /**
     * Clears the dirty flag first, then writes every field through saveSettingsToEditor in one
     * asynchronous apply.
     */
    public void saveSettings(Context context) {
        this.settingsDirty = false;
        SharedPreferences prefs = context.getSharedPreferences("app_setting", 0);
        SharedPreferences.Editor editor = prefs.edit();
        saveSettingsToEditor(editor);

        SharedPrefsCompat.apply(editor);
    }

    /**
     * getAppInfo throws when no provider was given, so this fails before AppLog is touched.
     */
    protected void initAppLog(Context context)
    {
        String did = getAppInfo().getOpenUdid();
        AppLog.init(context);
        EventTracker.init(did, context, "UA-00000000-0", false);
    }

    /**
     * Activities implementing FeatureFlags skip the onActivityStarted2 and onActivityStopped2
     * hooks, and handleMsg delays its config-update task by 1.5 s while one is on top.
     */
    public static boolean isModuleActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity instanceof FeatureFlags;
    }

    /**
     * Ordinary activities can always show; a FeatureFlags activity only when it allows preloading.
     */
    protected boolean canShowActivity(Activity activity)
    {
        return !(activity instanceof FeatureFlags) || ((FeatureFlags)activity).isPreloadAllowed();
    }

    /**
     * Records the activity and resume time before checking initialized, so time tracking works
     * even before init completes.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        if (((activity instanceof TrackableActivity)) && (((TrackableActivity)activity).isTrackEnabled())) {
            EventTracker.onResume(activity);
        }
        long now = System.currentTimeMillis();
        this.activityRef = new WeakReference(activity);
        this.lastResumeTime = now;

        // 180000 ms is three minutes; for example a pause at 100 s and a resume at 300 s resets
        // the session counter, while a resume at 200 s keeps it.
        if (now - this.lastPauseTime > 180000L) {
            this.foregroundSession = 0L;
        }
        if (this.initialized) {
            onActivityStartedInternal(activity);
            if (!(isModuleActivity(activity)))
            {
                onActivityStarted2(activity);
            }
        }
    }

    protected void onActivityStartedInternal(Activity activity){}

    public void onActivityStarted2(Activity activity)
    {
    }

    /**
     * Adds the seconds this activity was in front to both counters. The time is measured only when
     * the paused activity is the one recorded at resume; otherwise a flat 5 s is counted.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        if (((activity instanceof TrackableActivity)) && (((TrackableActivity)activity).isTrackEnabled())) {
            EventTracker.onPause(activity);
        }
        long stayTime = 5L;
        long now = System.currentTimeMillis();
        Activity resumeActivity = null;
        if (this.activityRef != null) {
            resumeActivity = this.activityRef.get();
        }
        if ((resumeActivity != null) && (resumeActivity == activity)) {
            // Integer seconds; for example a resume at 10000 ms and a pause at 10700 ms gives 0,
            // which the next check turns into 2.
            stayTime = (now - this.lastResumeTime) / 1000L;
            if (stayTime <= 0L) {
                stayTime = 2L;
            }
        }

        this.foregroundTotal += stayTime;
        this.foregroundSession += stayTime;
        this.lastPauseTime = now;
        if (this.activityRef != null) {
            this.activityRef.clear();
        }
        // Saves settings marked dirty while the app still has a live activity context.
        if (this.settingsDirty) {
            saveSettings(activity);
            this.settingsDirty = false;
        }

        onActivityStoppedInternal(activity);
        if (!(isModuleActivity(activity)))
        {
            onActivityStopped2(activity);
        }
    }

    protected void onActivityStoppedInternal(Activity activity){}

    public void onActivityStopped2(Activity activity)
    {
    }

    protected void onSettingsResultHandled()
    {
    }

    /**
     * Message 102 runs on the main thread through handleMsg, whatever thread AppLog calls from.
     */
    @Override
    public void onConfigUpdate()
    {
        handler.sendEmptyMessage(102);

        // Reports the config as ready only once a server device id exists.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            LaunchHelper.onConfigReady();
        }
        if (Logger.debug()) {
            Logger.d("MediaAppData", "MediaAppData.onConfigUpdate, iid = " + AppLog.getInstallId() + ", did = " + AppLog.getServerDeviceId());
        }
        //sSettingsPending:在启动时，AppLog请求iid和did时，判断条件，如果此时iid和did还没有获取到，
        //等到AppLog第一次启动请求iid和did返回数据时，再去获取settings
        //是否正在请求settings，请求完成设红置false
        if ((this.settingsPending)
                && (!StringUtils.isEmpty(AppLog.getInstallId()))
                && (!StringUtils.isEmpty(AppLog.getServerDeviceId())) && (!this.settingsRequesting)
                && (isNetworkAllowed(BaseApplication.getInstance())))
        {
            tryGetSettings();
        }
        // Reads the app track only when the device-register preferences hold none: the track text
        // is read from the app's package file and handed to AppLog as JSON. Any failure, including
        // bad JSON, is swallowed, and the static flag keeps the read from repeating.
        try
        {
            if (!this.appTrackChecked) {
                this.appTrackChecked = true;//只是在第一次时更新
                SharedPreferences sp = BaseApplication.getInstance()
                        .getSharedPreferences(DeviceRegisterConfig.getSpName(), Context.MODE_PRIVATE);
                String appTrack = sp.getString("app_track", "");
                if (TextUtils.isEmpty(appTrack)) {
                    String packageName = this.applicationContext.getPackageCodePath();
                    String trackStr = AppTrackReader.readAppTrack(packageName);
                    if (!TextUtils.isEmpty(trackStr)) {
                        JSONObject trackJson = new JSONObject(trackStr);
                        AppLog.setAppTrack(trackJson);
                    }
                    if (Logger.debug())
                        Logger.d("MediaAppData", "onConfigUpdate: appTrack = " + trackStr);
                }
            }
        }
        catch (Throwable ignored) {
        }
    }

    /**
     * Unlike onConfigUpdate, this retries a pending fetch only when the remote update succeeded
     * and does not check network consent.
     */
    @Override
    public void onRemoteConfigUpdate(boolean remoteSuccess) {
        LaunchHelper.onConfigReady();
        if (Logger.debug()) {
            Logger.d("MediaAppData", "MediaAppData.onRemoteConfigUpdate, iid = " + AppLog.getInstallId() + ", did = " + AppLog.getServerDeviceId());
        }
        if ((remoteSuccess) && (this.settingsPending)
                && (!StringUtils.isEmpty(AppLog.getInstallId()))
                && (!StringUtils.isEmpty(AppLog.getServerDeviceId())) && (!this.settingsRequesting))
        {
            tryGetSettings();
        }
    }

    /**
     * Stores all seven switches at once; call it before the first isNetworkAllowed, because that
     * call reads sFlagTwo only once.
     */
    public static void setAppFlags(boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour, boolean flagFive, boolean flagSix, boolean flagSeven)
    {
        MediaAppData.sFlagOne = flagOne;
        MediaAppData.sFlagTwo = flagTwo;
        MediaAppData.sFlagThree = flagThree;
        MediaAppData.sFlagFour = flagFour;
        MediaAppData.sFlagFive = flagFive;
        MediaAppData.sFlagSix= flagSix;
        MediaAppData.sFlagSeven= flagSeven;
    }

    /**
     * On the first call decides consent: with sFlagTwo the stored allow_network is used (0 when
     * absent, so network stays off until consent is saved), otherwise network is allowed. The
     * result is passed to the push client, and AppLogInitializer is set up once. Any exception
     * returns true.
     */
    public static synchronized boolean isNetworkAllowed(Context context) {
        boolean allowed = false;
        try
        {
            if (sAllowNetwork == -1) {
                if (sFlagTwo) {
                    sAllowNetwork = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("allow_network", 0);

                    PushClientManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
                } else {
                    sAllowNetwork = 1;

                    PushClientManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
                }
                // Runs only while sAllowNetwork is unresolved, so AppLog setup is attempted at
                // most once per process when it succeeds.
                if (!AppLogInitializer.getInstance(context).isInitialized()) {
                    AppLogInitializer.getInstance(context).init();
                    AppLogInitializer.getInstance(context).setAppInfo((AppInfoProvider)BaseApplication.getInstance());
                }
            }
            allowed = sAllowNetwork > 0;
        } catch (Exception e) {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Writes only when the value changes: it updates memory, stores allow_network and tells the
     * push client. Exceptions are swallowed.
     */
    public static synchronized void setNetworkAllowed(Context context, boolean allowed) {
        try {
            int allowed2 = allowed ? 1 : 0;
            if (sAllowNetwork != allowed2) {
                sAllowNetwork = allowed2;
                SharedPreferences pref = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("allow_network", sAllowNetwork);
                SharedPrefsCompat.apply(editor);

                PushClientManager.getInstance().setAllowNetwork(context, sAllowNetwork > 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores whether the last user-settings upload succeeded; trySendUserSettings forces an upload
     * while it is false.
     */
    public void setSendUserSettingsResult(boolean sendUserSettingsSucc)
    {
        SharedPreferences par = getAppSettings(this.applicationContext);
        SharedPreferences.Editor editor = par.edit();
        editor.putBoolean("send_user_settings_result", sendUserSettingsSucc);

        SharedPrefsCompat.apply(editor);
    }

    protected void setLastSendUserSettingsTime(long time) {
        SharedPreferences par = getAppSettings(this.applicationContext);
        SharedPreferences.Editor editor = par.edit();
        editor.putLong("last_send_user_settings_time", time);
        SharedPrefsCompat.apply(editor);
    }

    protected boolean getSendUserSettingsResult() {
        return getAppSettings(this.applicationContext).getBoolean("send_user_settings_result", false);
    }

    protected long getLastSendUserSettingsTime()
    {
        return getAppSettings(this.applicationContext).getLong("last_send_user_settings_time", 0L);
    }

    /**
     * Non-forced: uploads only the keys recorded in pendingSettingKeys.
     */
    public void sendUserSettings() {
        sendUserSettingsInternal(false);
    }

    /**
     * Refused while an upload is in flight. The body is rebuilt from scratch, and pending keys are
     * cleared even when no upload follows. The success flag is set to false before sending, so an
     * upload that fails or never starts makes trySendUserSettings retry with force.
     */
    public void sendUserSettingsInternal(boolean force) {
        if (this.settingsRequestPending) {
            return;
        }

        this.settingsJson = new JSONObject();

        collectSettingItems(force);

        this.pendingSettingKeys.clear();
        if (this.settingsJson.length() == 0) {
            return;
        }

        setSendUserSettingsResult(false);
        String json = this.settingsJson.toString();

        if (LoginHelper.isNetworkAvailable()) {
            this.settingsRequestPending = true;
            // The reply comes back as message 10005 on success or 10006 otherwise, and both
            // release the in-flight flag.
            new UserSettingsRequest(this.applicationContext, this.handler, json, true).execute();
        }
    }

    /**
     * JSON errors are logged and the item is dropped; the rest of the body is unaffected.
     */
    public void addSettingItem(String key, int value)
    {
        try {
            this.settingsJson.put(key, value);
        } catch (Exception e) {
            Logger.w("MediaAppData", "addSettingItem exception: " + e);
        }
    }

    /**
     * A non-forced call with no pending keys adds nothing, so sendUserSettingsInternal sends
     * nothing. A forced call always adds night mode and lets the registered ActionSettingsListener
     * collect its own items.
     */
    protected void collectSettingItems(boolean force) {
        if ((!force) && ((this.pendingSettingKeys == null) || (this.pendingSettingKeys.isEmpty()))) {
            return;
        }
        if (force) {
            addSettingItem("night_mode", DialogFactory.isNightMode() ? 1 : 0);
        } else if (this.pendingSettingKeys.contains("night_mode")) {
            addSettingItem("night_mode", DialogFactory.isNightMode() ? 1 : 0);
        }

        ActionSettingsListener listener = com.bytedance.frameworks.service.registry.ServiceRegistry.getService(ActionSettingsListener.class);
        if (listener != null)
            listener.collectSettings(force);
    }

    /**
     * Forces a full upload when the last one failed or at least 86400000 ms (24 h) have passed
     * since it; for example, a successful send 25 h ago is repeated.
     */
    public void trySendUserSettings()
    {
        boolean sendResult = getSendUserSettingsResult();
        long lastSendTime = getLastSendUserSettingsTime();
        long timeInterval = System.currentTimeMillis() - lastSendTime;
        boolean needSend = (timeInterval >= 86400000L);

        if ((!sendResult) || (needSend))
            sendUserSettingsInternal(true);
    }

    /**
     * Record is an inner class, so each record is tied to this instance's store.
     */
    public NotifyMessageIdStore.Record obtainMessageRecord(long msgId, long msgTime)
    {
        NotifyMessageIdStore.Record record = this.notifyMessageIds.new Record();
        record.id = msgId;
        record.time = msgTime;
        return record;
    }

    public boolean containsMessageRecord(NotifyMessageIdStore.Record record)
    {
        return this.notifyMessageIds.contains(record);
    }

    public NotifyMessageIdStore.Record getMessageRecord(NotifyMessageIdStore.Record record)
    {
        return this.notifyMessageIds.get(record);
    }

    /**
     * Adds the record in memory only; message 10010 follows this with saveSettings to persist it.
     */
    public void saveMessageRecord(NotifyMessageIdStore.Record record)
    {
        this.notifyMessageIds.add(record);
    }

    /**
     * Returns -1 for a missing or non-numeric key. updateAppSettings uses -1 as "not sent" where
     * it checks for a value of at least 0 or above 0; fields compared without such a check take -1
     * when the key is absent.
     */
    protected int optIntOrDefault(JSONObject jsonObject, String key)
    {
        return jsonObject.optInt(key, -1);
    }

    protected int optIntWithDefault(JSONObject jsonObject, String key, int defaultValue)
    {
        return jsonObject.optInt(key, defaultValue);
    }

    protected String optStringValue(JSONObject jsonObject, String key)
    {
        return jsonObject.optString(key);
    }

    /**
     * Same rule as optIntOrDefault, with -1L for a missing or non-numeric key.
     */
    protected long optLongValue(JSONObject jsonObject, String key)
    {
        return jsonObject.optLong(key, -1L);
    }

    /**
     * Appends the non-empty strings and leaves the list unchanged for a null array; it never
     * clears, so callers clear the list first.
     */
    private void readJsonArrayToList(JSONArray array, List<String> list) {
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                String s = array.optString(i);
                if ((s == null) || (s.length() <= 0))
                    continue;
                list.add(s);
            }
        }
    }

    public void addSettingsListener(SettingsListener listener)
    {
        this.listeners.add(listener);
    }

    public void removeSettingsListener(SettingsListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * Skips null entries handed back by the container.
     */
    public void notifySettingsListeners()
    {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            SettingsListener listener = (SettingsListener)iterator.next();
            if (listener != null)
                listener.onSettingsUpdated();
        }
    }

    /**
     * The change reaches storage at the next activity pause.
     */
    public void markSettingsDirty() {
        this.settingsDirty = true;
    }

    protected boolean defaultReportSendHtml() {
        return true;
    }

    public Activity getCurrentActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public Application getApplication() {
        return null;
    }

    public String getExtraTag() {
        return null;
    }

    protected boolean onParseExtraSettings(JSONObject json, boolean loaded) {
        return false;
    }

    /**
     * Appends the non-empty http URLs to the stored JSON array and skips the rest. If the stored
     * text does not parse, the field becomes null, dropping both the old and the new URLs.
     */
    public void saveAdTrackUrls(List<String> urls) {
        if ((urls == null) || (urls.isEmpty())) {
            return;
        }
        try {
            JSONArray jsonArray;
            if (StringUtils.isEmpty(this.adTrackUrlList)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(this.adTrackUrlList);
            }
            for (String s : urls) {
                if ((StringUtils.isEmpty(s)) || (!TtUtils.isHttpUrl(s))) continue;
                jsonArray.put(s);
            }

            this.adTrackUrlList = jsonArray.toString();
        } catch (Exception e) {
            this.adTrackUrlList = null;
        }
    }

    /**
     * One-shot read: returns the string entries and clears the field, so a second call returns
     * null until saveAdTrackUrls adds more. A stored text that fails to parse yields the entries
     * read before the failure.
     */
    public List<String> loadAdTrackUrls() {
        if (!StringUtils.isEmpty(this.adTrackUrlList)) {
            List trackUrls = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(this.adTrackUrlList);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    Object obj = jsonArray.opt(i);
                    if (!(obj instanceof String)) continue;
                    trackUrls.add(jsonArray.optString(i));
                }
            } catch (Exception e) {
            }
            this.adTrackUrlList = null;
            return trackUrls;
        }
        return null;
    }

    /**
     * Checks in order: a fetch already in flight; missing install or device id, which marks the
     * fetch pending for the config callbacks; a one-time debug skip; an hour since the last reply;
     * network and two minutes since the last attempt. For example, a reply 30 minutes ago stops
     * it.
     */
    public void tryGetSettings() {
        long now = System.currentTimeMillis();
        if (this.settingsRequesting) {
            return;
        }
        if ((StringUtils.isEmpty(AppLog.getInstallId())) || (StringUtils.isEmpty(AppLog.getServerDeviceId()))) {
            this.settingsPending = true;
            if (Logger.debug()) {
                Logger.d("MediaAppData", "MediaAppData.tryGetSettings: pending, iid = " + AppLog.getInstallId() + ", did = " + AppLog.getServerDeviceId());
            }

            return;
        }

        if ((ActivityUtils.isDebugMode()) && (DebugPreferences.getInstance().getBoolean("disable_last_launch_settings_request", false)))
        {

            // The skipped request still counts as an attempt, and the debug flag is reset so only
            // one launch is skipped.
            this.lastSettingsAttemptTime = now;
            DebugPreferences.getInstance().putBoolean("disable_last_launch_settings_request", false);
            if (Logger.debug()) {
                Logger.d("MediaAppData", "MediaAppData.tryGetSettings:ignore this request");
            }
            return;
        } else if (now - this.lastSettingsFetchTime <= 3600000L)
        {
            return;
        }

        if ((!LoginHelper.isNetworkAvailable()) || (now - this.lastSettingsAttemptTime <= 120000L))
        {
            return;
        }

        this.lastSettingsAttemptTime = now;

        if (Logger.debug()) {
            Logger.d("MediaAppData", "MediaAppData.tryGetSettings:start");
        }

        // The third argument asks for the defaults until a default reply has been applied.
        new SettingsRequest(this.applicationContext, this.handler, !this.defaultSettingLoaded).execute();
        this.settingsRequesting = true;
        this.settingsPending = false;
    }

    void onSettingsResult(SettingsRequest.Result result) {
        this.lastSettingsFetchTime = System.currentTimeMillis();
        // network use stays off until settings have loaded once (BaseApplication): now they have; the stored
        // settings load first (tryInit), so the fetched ones apply over them and are saved with them
        if ((result.fromDefault || this.defaultSettingLoaded) && !isNetworkAllowed(this.applicationContext)) {
            setNetworkAllowed(this.applicationContext, true);
            tryInit(this.applicationContext);
        }

        // exist means there is something to save: the first default reply, extra settings the
        // subclass reports as handled, or any change in updateAppSettings. Saving also stores
        // default_setting_loaded, which isSettingsLoaded reads.
        boolean exist = false;
        if ((result.fromDefault) && (!this.defaultSettingLoaded)) {
            this.defaultSettingLoaded = true;
            exist = true;
        }
        if ((result.extraSettings != null) && (onParseExtraSettings(result.extraSettings, exist))) {
            exist = true;
        }
        if ((result.appSettings != null) && (updateAppSettings(result.appSettings))) {
            exist = true;
        }
        if (exist) {
            saveSettings(this.applicationContext);
        }

        updateHttpAgent();
    }

    /**
     * Only true after a reply in this process; the fetch time is not stored.
     */
    public boolean hasFetchedSettings() {
        return this.lastSettingsFetchTime > 0L;
    }

    public int getKeepNotifyCount() {
        return this.keepNotifyCount;
    }

    public int getMaxNotifyCount() {
        return this.maxNotifyCount;
    }

    public int getNotifyFreshPeriod() {
        return this.notifyFreshPeriod;
    }

    /**
     * null and http URLs are never intercepted. Other URLs match by prefix, first against the two
     * built-in schemes and then against the server list.
     */
    public boolean isInterceptUrl(String url) {
        boolean isInterceptUrl = false;
        if (url == null) {
            isInterceptUrl = false;
        } else if (!TtUtils.isHttpUrl(url)) {
            for (String defaultScheme : this.defaultInterceptSchemes) {
                if (!url.startsWith(defaultScheme)) continue;

                return true;
            }

            for (String schema : this.interceptUrlList) {
                if (!url.startsWith(schema)) continue;

                return true;
            }

            isInterceptUrl = false;
        }
        return isInterceptUrl;
    }

    /**
     * Matching is by substring, so an entry matches any URL that contains it. Results: true for a
     * null or empty url or when an entry matches; false when the list is empty or nothing matches.
     */
    public boolean isDownloadAllowed(String url) {
        boolean error = true;
        if (StringUtils.isEmpty(url)) {
            error = true;
        } else if (!this.downloadWhiteList.isEmpty())
        {
            for (String blackUrl : this.downloadWhiteList) {
                if (url.indexOf(blackUrl) < 0) continue;
                return true;
            }

            error = false;
        }
        else {
            error = false;
        }
        return error;
    }

    public boolean isForceJsPermission() {
        return this.forceJsPermission > 0;
    }

    public boolean isAllowHtmlVideo() {
        return this.allowHtmlVideo;
    }

    public boolean isHtmlVideoForced() {
        return false;
    }

    /**
     * Only an explicit 0 skips this; the -1 default and any other value set the network user
     * agent.
     */
    protected void updateHttpAgent() {
        if (this.unifyApiUserAgent != 0) {
            com.bytedance.frameworks.baselib.network.http.NetworkConfig.setUserAgent(getUserAgent());
        }
    }

    /**
     * Returns the JVM's http.agent property; subclasses may override it.
     */
    protected String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public int getLastVersionCode() {
        return this.lastVersionCode;
    }

    public boolean isSlideHintEnabled() {
        return false;
    }

    public boolean isAppShortcutShowed() {
        return this.appShortcutShowed;
    }

    /**
     * Marks the settings dirty, so the flag is stored at the next pause instead of at once.
     */
    public void setAppShortcutShowed(boolean showed) {
        this.appShortcutShowed = showed;
        this.settingsDirty = true;
    }

    public long getSendInstallAppsInterval() {
        return this.sendInstallAppsInterval;
    }

    public long getSendRecentAppsInterval() {
        return this.sendRecentAppsInterval;
    }

    /**
     * Default 1 enables it; updateAppSettings only takes values above 0 for this switch.
     */
    public boolean isInsideDownloadManagerEnabled() {
        synchronized (this.lock) {
            return this.allowInsideDownloadManager >= 1;
        }
    }

    public boolean isLauncherAdsEnabled() {
        synchronized (this.lock) {
            return this.allowLauncherAds >= 1;
        }
    }

    /**
     * Enabled only when the disable flag is 0; the default 1 keeps it off until a reply sends 0 or
     * omits the key, since updateAppSettings reads it with a default of 0.
     */
    public boolean isTaoBaoSdkEnabled() {
        return this.taoBaoSdkDisable == 0;
    }

    public long getWapLoadTimeLimitWifi() {
        return this.wapLoadTimeLimitWifi;
    }

    public long getWapLoadTimeLimitMobile() {
        return this.wapLoadTimeLimitMobile;
    }

    /**
     * True only when the server value is exactly 1 and sFlagSix is not set.
     */
    public boolean isWeiboSdkEnabled() {
        if ((this.useWeiboSdk != 1)
                || (MediaAppData.sFlagSix)) {
            return false;
        }
        return true;
    }

    /**
     * Runs one download at a time and needs a non-empty URL; message 106 or 107 clears the
     * fetching flag.
     */
    public void fetchDownloadWhiteList() {
        if ((!this.whiteListFetching) && (!StringUtils.isEmpty(this.downloadWhiteListFileUrl))) {
            this.whiteListFetching = true;
            new WhiteListFileRequest(this.applicationContext, this.handler, this.downloadWhiteListFileUrl).execute();
        }
    }

    /**
     * Replaces the list only when the stored text is a non-empty JSON array; an empty array or a
     * parse error keeps the previous entries.
     */
    private void parseWhiteListFile()
    {
        if (!StringUtils.isEmpty(this.downloadWhiteListFileStr)) {
            try {
                JSONArray array = new JSONArray(this.downloadWhiteListFileStr);
                if ((array != null) && (array.length() > 0)) {
                    this.downloadWhiteListUrls.clear();
                    readJsonArrayToList(array, this.downloadWhiteListUrls);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Substring match like isDownloadAllowed; true when no file entries are loaded or the url is
     * empty, false when entries exist and none matches.
     */
    public boolean isInWhiteListFile(String url) {
        boolean error = true;
        if ((this.downloadWhiteListUrls == null) || (this.downloadWhiteListUrls.isEmpty())) {
            error = true;
        } else if (StringUtils.isEmpty(url)) {
            error = true;
        } else
        {
            for (String blackUrl : this.downloadWhiteListUrls) {
                if (url.indexOf(blackUrl) < 0) continue;
                return true;
            }

            error = false;
        }
        return error;
    }

    public String getLastLoginMobile() {
        return this.lastLoginMobile;
    }

    /**
     * Written to storage at once instead of waiting for the dirty-flag save.
     */
    public void setLastLoginMobile(String mobile) {
        this.lastLoginMobile = mobile;
        SharedPreferences par = getAppSettings(this.applicationContext);
        SharedPreferences.Editor editor = par.edit();
        editor.putString("last_login_mobile", mobile);
        SharedPrefsCompat.apply(editor);
    }

    /**
     * Returns null here; subclasses that can open items override it.
     */
    public Intent buildIntent(Context appContext, long itemId, String category, String itemType, String logPba)
    {
        return null;
    }

    /**
     * Returns null here, which turns every delegating method below into a no-op that returns null;
     * those methods always pass a null item type.
     */
    public ActionReporter getDataProvider(ItemType itemType) {
        return null;
    }

    public List<ItemIdentity> getModelsList(long groupId, int type) {
        ActionReporter dataProvider = getDataProvider(null);
        return dataProvider != null ? dataProvider.getItems(groupId, type) : null;
    }

    public List<ItemActionV3> getSecondaryModelsList(long groupId, int type) {
        ActionReporter dataProvider = getDataProvider(null);
        return dataProvider != null ? dataProvider.getActions(groupId, type) : null;
    }

    public ItemModel getModelById(long id) {
        ActionReporter dataProvider = getDataProvider(null);
        return dataProvider != null ? dataProvider.getModel(id) : null;
    }

    public void addModel(ItemModel p) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.addModel(p);
    }

    public void removeModel(ItemModel p) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.removeModel(p);
    }

    public void addModelList(List<ItemIdentity> l) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.addItems(l);
    }

    public void addSecondaryModelList(List<ItemActionV3> l) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.addActions(l);
    }

    /**
     * Sets the process-wide flag; false lets the next onConfigUpdate read the app track again.
     */
    public static void setAppTrackChecked(Context context, boolean checked) {
        appTrackChecked = checked;
    }

    /**
     * True once a settings reply has been stored.
     */
    public static boolean isSettingsLoaded(Context context) {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("default_setting_loaded", false);
    }

    /**
     * Whether an app ad's download goes through the app's own download manager, whose state its
     * button follows (its callers: the ad button, the ad download helper and controller); the same
     * switch as isInsideDownloadManagerEnabled.
     */
    public boolean isPreDownloadEnabled() {
        return isInsideDownloadManagerEnabled();
    }

    /**
     * Downloads need the user's consent to network use.
     */
    public static boolean isDownloadPermitted(Context context) {
        return isNetworkAllowed(context);
    }

    /**
     * Read from storage on each call with a default of true; this class never writes the key.
     */
    public boolean isDetailDownloadEnabled() {
        return getAppSettings(this.applicationContext).getBoolean("detail_download_enabled", true);
    }

    /**
     * Read from storage on each call; "2" when the key is absent.
     */
    public String getApiVersion() {
        return getAppSettings(this.applicationContext).getString("api_version", "2");
    }

    /**
     * A splash ad showed at this time (the splash pages pass the clock when its picture or video is
     * up): the last show, and the last end that the next ad's intervals count from.
     */
    public void setAdDelay(long delay) {
        // All three keys get the same timestamp.
        SharedPreferences.Editor editor = getAppSettings(this.applicationContext).edit();
        editor.putLong("ad_delay", delay);
        editor.putLong("ad_start_time", delay);
        editor.putLong("ad_end_time", delay);
        SharedPrefsCompat.apply(editor);
    }

    /**
     * When a splash ad last showed; 0 or less when none has, and the hot-start splash page shows none.
     */
    public long getAdDelay() {
        return getAppSettings(this.applicationContext).getLong("ad_delay", 0L);
    }

    public long getAdStartTime() {
        return getAppSettings(this.applicationContext).getLong("ad_start_time", 0L);
    }

    public long getAdEndTime() {
        return getAppSettings(this.applicationContext).getLong("ad_end_time", 0L);
    }

    public NetRequest getNextNetRequest(long after) {
        ActionReporter dataProvider = getDataProvider(null);
        return dataProvider != null ? dataProvider.getNextNetRequest(after) : null;
    }

    public void updateNetRequest(NetRequest request) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.updateNetRequest(request);
    }

    public void deleteNetRequest(NetRequest request) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.deleteNetRequest(request);
    }

    public void deleteItemActionsV2(List<ItemIdentity> items) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null)
            dataProvider.deleteItems(items);
    }

    /**
     * One removeAction call per action, in list order.
     */
    public void deleteItemActionsV3(List<ItemActionV3> actions) {
        ActionReporter dataProvider = getDataProvider(null);
        if (dataProvider != null) {
            for (ItemActionV3 action : actions) {
                dataProvider.removeAction(action);
            }
        }
    }

    /**
     * Reads every field with the same default the constructor uses and applies some at once to
     * global state. Parse errors in the URL lists leave them empty, since each list is cleared
     * before parsing. The registered ActionSettingsListener loads its own keys, and the white-list
     * file text is parsed last, after it is read.
     */
    protected void loadSettings(SharedPreferences prefs) {
        this.defaultSettingLoaded = prefs.getBoolean("default_setting_loaded", false);
        this.keepNotifyCount = prefs.getInt("keep_notify_count", 0);
        this.maxNotifyCount = prefs.getInt("max_notify_count", 0);
        this.notifyFreshPeriod = prefs.getInt("notify_fresh_period", 0);
        // getString can return null when the stored value is null, so it is normalized to ""
        // before the length check.
        this.interceptUrls = prefs.getString("intercept_urls", "");
        if (this.interceptUrls == null) {
            this.interceptUrls = "";
        }
        try {
            this.interceptUrlList.clear();
            if (this.interceptUrls.length() > 0) {
                JSONArray arr = new JSONArray(this.interceptUrls);
                readJsonArrayToList(arr, this.interceptUrlList);
            }
        } catch (Exception e) {
        }
        this.downloadWhiteListJson = prefs.getString("download_white_list", "");
        if (this.downloadWhiteListJson == null) {
            this.downloadWhiteListJson = "";
        }

        try {
            this.downloadWhiteList.clear();
            if (this.downloadWhiteListJson.length() > 0) {
                JSONArray arr = new JSONArray(this.downloadWhiteListJson);
                readJsonArrayToList(arr, this.downloadWhiteList);
            }
        } catch (Exception e) {
        }
        this.forceJsPermission = prefs.getInt("force_js_permission", -1);
        this.allowHtmlVideo = prefs.getBoolean("allow_html_video", true);
        this.forceNoHwAcceleration = prefs.getInt("force_no_hw_acceleration", 0);
        this.tweakWebviewBug = prefs.getInt("tweak_webview_bug", -1);
        // Each WebView tweak is applied as soon as it is read, so web views created after load see
        // it.
        WebViewTweaks.setWebViewBugTweak(this.tweakWebviewBug);
        this.tweakWebviewDeviceMotion = prefs.getInt("tweak_webview_devicemotion", -1);
        WebViewTweaks.setDeviceMotionTweak(this.tweakWebviewDeviceMotion);
        this.tweakWebviewDrawingCache = prefs.getInt("tweak_webview_drawing_cache", -1);
        WebViewTweaks.setDrawingCacheTweak(this.tweakWebviewDrawingCache);
        this.unifyApiUserAgent = prefs.getInt("unify_api_useragent", -1);
        // The current field value is the default, so a missing key keeps the constructor's 0.
        this.clearCacheTime = prefs.getLong("clear_cache_time", this.clearCacheTime);
        this.slideHintShowed = prefs.getBoolean("slide_hint_showed", false);
        // Records whether the hint had already been shown at load time, separate from later
        // changes to slideHintShowed.
        this.slideHintWasShown = this.slideHintShowed;
        this.lastHintVersion = prefs.getInt("last_hint_version", 0);
        // Clamped to 1..16 days; for example a stored 0 becomes 1 and 30 becomes 16.
        this.hintVersionDelayDays = prefs.getInt("hint_version_delay_days", 1);
        if (this.hintVersionDelayDays < 1) {
            this.hintVersionDelayDays = 1;
        } else if (this.hintVersionDelayDays > 16) {
            this.hintVersionDelayDays = 16;
        }
        this.lastHintTime = prefs.getLong("last_hint_time", 0L);
        this.lastVersionCode = prefs.getInt("last_version_code", 0);
        this.preferencesLoaded = true;
        this.preDownloadVersion = prefs.getInt("pre_download_version", 0);
        this.preDownloadStartTime = prefs.getLong("pre_download_start_time", 0L);
        this.preDownloadDelayDays = prefs.getInt("pre_download_delay_days", 0);
        this.preDownloadDelaySecond = prefs.getLong("pre_download_delay_second", -1L);
        // Night mode is global state in DialogFactory, restored here and saved from there.
        DialogFactory.setNightMode(prefs.getBoolean("night_mode_toggled", false));
        this.appShortcutShowed = prefs.getBoolean("app_shortcut_showed", false);
        this.showRecommendTab = prefs.getBoolean("show_recommand_tab", false);
        // The key starts with a space; saveSettingsToEditor and updateAppSettings use the same
        // spelling, so all three must change together.
        this.reportSendHtml = prefs.getBoolean(" report_send_html", defaultReportSendHtml());
        this.lastSignTime = prefs.getLong("last_sign_time", 0L);
        this.closeActivePushAlert = prefs.getBoolean("close_active_push_alert", true);
        this.sendInstallAppsInterval = prefs.getLong("send_install_apps_interval", 0L);
        this.sendRecentAppsInterval = prefs.getLong("send_recent_apps_interval", 0L);
        this.sendBrowserInfoInterval = prefs.getLong("send_browser_info_interval", 10000L);
        this.lastSendBrowserInfoTime = prefs.getLong("last_send_browser_info_Time", 0L);
        this.lastSendBrowserInfoSuccess = prefs.getBoolean("last_send_browser_info_success", false);
        this.lastSendBrowserInfoMd5 = prefs.getString("last_send_browser_info_md5", "");
        this.allowBrowserInfo = prefs.getInt("allow_browser_info", 0);
        this.hasAgreeProtocol = prefs.getBoolean("has_agree_protocol", false);
        this.allowUmsocial = prefs.getInt("allow_umsocial", 1);
        this.allowInsideDownloadManager = prefs.getInt("allow_inside_download_manager", 1);
        this.allowLauncherAds = prefs.getInt("allow_launcher_ads", 1);
        this.fixImmMemoryLeak = prefs.getInt("fix_imm_memory_leak", -1);
        // Only 0 turns the fixer off, so the -1 default enables it.
        ImmLeakFixer.setEnabled(this.fixImmMemoryLeak != 0);
        this.notifyMessageIds.load(prefs.getString("notify_message_ids", ""));
        this.taoBaoSdkTags = prefs.getString("taobao_sdk_tags", "");
        this.taoBaoSdkRefreshInterval = prefs.getLong("taobao_sdk_refresh_interval", 21600L);
        this.videoPushConfigDelay = prefs.getString("video_push_config_delay", "");
        parseVideoPushConfig(this.videoPushConfigDelay);
        this.wapLoadTimeLimitWifi = prefs.getLong("wap_load_time_limit_wifi", -1L);
        this.wapLoadTimeLimitMobile = prefs.getLong("wap_load_time_limit_mobile", -1L);
        this.firstLocalActivateTime = prefs.getLong("first_local_activate_time", -1L);

        // For example, with no stored value the current time becomes the first activation time and
        // the dirty flag makes the next pause save it.
        long now = System.currentTimeMillis();
        if ((this.firstLocalActivateTime < 0L) || (this.firstLocalActivateTime > now)) {
            this.firstLocalActivateTime = now;
            this.settingsDirty = true;
        }

        this.useWeiboSdk = prefs.getInt("use_weibo_sdk", 1);
        this.hasSetGetuiAlias = prefs.getBoolean("has_set_getui_alias", false);
        this.videoStatisticsFlag = prefs.getInt("video_statistics_flag", 0);
        this.videoDiagnosisFlag = prefs.getInt("video_diagnosis_flag", 1);
        this.videoPlayRetryInterval = prefs.getInt("video_play_retry_interval", 15);
        this.videoPlayRetryPolicy = prefs.getInt("video_play_retry_policy", 1);
        this.showVideoSeekbar = prefs.getInt("show_video_seekbar", 1);
        this.downloadWhiteListFileUrl = prefs.getString("download_white_list_file_url", "");
        this.downloadWhiteListFileMd5 = prefs.getString("download_white_list_file_md5", "");
        this.downloadWhiteListFileStr = prefs.getString("download_white_list_file_str", "");
        this.downloadWhiteListFileTime = prefs.getLong("download_white_list_file_time", 0L);
        this.lastLoginMobile = prefs.getString("last_login_mobile", "");
        this.notifyPlatformExpiredPeriod = prefs.getInt("notify_platform_expired_period", 5);
        this.adTrackUrlList = prefs.getString("ad_track_url_list", "");

        // The registered listener reads its own keys from the same preferences.
        ActionSettingsListener listener = com.bytedance.frameworks.service.registry.ServiceRegistry.getService(ActionSettingsListener.class);
        if (listener != null) {
            listener.loadSettings(prefs);
        }
        parseWhiteListFile();
    }

    /**
     * Mirrors loadSettings for most fields; fields loaded but not written here keep whatever value
     * another writer stored. The registered ActionSettingsListener then adds its own keys to the
     * same editor.
     */
    protected void saveSettingsToEditor(SharedPreferences.Editor editor) {
        editor.putBoolean("default_setting_loaded", this.defaultSettingLoaded);
        editor.putInt("keep_notify_count", this.keepNotifyCount);
        editor.putInt("max_notify_count", this.maxNotifyCount);
        editor.putInt("notify_fresh_period", this.notifyFreshPeriod);
        editor.putString("intercept_urls", this.interceptUrls);
        editor.putString("download_white_list", this.downloadWhiteListJson);
        editor.putInt("force_js_permission", this.forceJsPermission);
        editor.putBoolean("allow_html_video", this.allowHtmlVideo);
        editor.putInt("force_no_hw_acceleration", this.forceNoHwAcceleration);
        editor.putInt("tweak_webview_bug", this.tweakWebviewBug);
        editor.putInt("tweak_webview_devicemotion", this.tweakWebviewDeviceMotion);
        editor.putInt("tweak_webview_drawing_cache", this.tweakWebviewDrawingCache);
        editor.putInt("unify_api_useragent", this.unifyApiUserAgent);
        editor.putLong("clear_cache_time", this.clearCacheTime);
        // Stores the running version rather than the loaded one, so the next load sees this
        // version as the last.
        editor.putInt("last_version_code", this.appInfo.getVersionCode());
        editor.putBoolean("night_mode_toggled", DialogFactory.isNightMode());
        editor.putBoolean("app_shortcut_showed", this.appShortcutShowed);
        editor.putBoolean(" report_send_html", this.reportSendHtml);
        editor.putBoolean("close_active_push_alert", this.closeActivePushAlert);
        editor.putLong("send_install_apps_interval", this.sendInstallAppsInterval);
        editor.putLong("send_recent_apps_interval", this.sendRecentAppsInterval);
        editor.putLong("send_browser_info_interval", this.sendBrowserInfoInterval);
        editor.putLong("last_send_browser_info_Time", this.lastSendBrowserInfoTime);
        editor.putBoolean("last_send_browser_info_success", this.lastSendBrowserInfoSuccess);
        editor.putString("last_send_browser_info_md5", this.lastSendBrowserInfoMd5);
        editor.putInt("allow_browser_info", this.allowBrowserInfo);
        editor.putInt("allow_inside_download_manager", this.allowInsideDownloadManager);
        editor.putInt("allow_launcher_ads", this.allowLauncherAds);
        editor.putInt("fix_imm_memory_leak", this.fixImmMemoryLeak);
        editor.putBoolean("has_agree_protocol", this.hasAgreeProtocol);
        editor.putInt("allow_umsocial", this.allowUmsocial);
        editor.putString("notify_message_ids", this.notifyMessageIds.serialize());
        editor.putString("taobao_sdk_tags", this.taoBaoSdkTags);
        editor.putLong("taobao_sdk_refresh_interval", this.taoBaoSdkRefreshInterval);
        editor.putString("video_push_config_delay", this.videoPushConfigDelay);
        editor.putLong("wap_load_time_limit_wifi", this.wapLoadTimeLimitWifi);
        editor.putLong("wap_load_time_limit_mobile", this.wapLoadTimeLimitMobile);
        editor.putLong("first_local_activate_time", this.firstLocalActivateTime);
        editor.putInt("use_weibo_sdk", this.useWeiboSdk);
        editor.putBoolean("has_set_getui_alias", this.hasSetGetuiAlias);
        editor.putInt("video_statistics_flag", this.videoStatisticsFlag);
        editor.putInt("video_diagnosis_flag", this.videoDiagnosisFlag);
        editor.putInt("video_play_retry_interval", this.videoPlayRetryInterval);
        editor.putInt("video_play_retry_policy", this.videoPlayRetryPolicy);
        editor.putInt("show_video_seekbar", this.showVideoSeekbar);

        editor.putString("download_white_list_file_url", this.downloadWhiteListFileUrl);
        // The md5 is stored only once file text exists, so if the download never finishes, the old
        // md5 stays stored and a reply after restart starts the download again.
        if (!StringUtils.isEmpty(this.downloadWhiteListFileStr)) {
            editor.putString("download_white_list_file_md5", this.downloadWhiteListFileMd5);
        }
        editor.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
        editor.putLong("download_white_list_file_time", this.downloadWhiteListFileTime);
        editor.putString("last_login_mobile", this.lastLoginMobile);
        editor.putInt("notify_platform_expired_period", this.notifyPlatformExpiredPeriod);
        editor.putString("ad_track_url_list", this.adTrackUrlList);

        ActionSettingsListener listener = com.bytedance.frameworks.service.registry.ServiceRegistry.getService(ActionSettingsListener.class);
        if (listener != null)
            listener.saveSettings(editor);
    }

    /**
     * Compares each key of the reply with the current field, copies it when it differs and reports
     * whether anything changed. The guards differ by key: some take any value, some only 0 or
     * more, some only above 0. Registered listeners, the hotfix switch and onAfterSettingsUpdate
     * always run.
     */
    protected boolean updateAppSettings(JSONObject json)
    {
        boolean changed = false;
        if (Logger.debug()) {
            Logger.d("MediaAppData", "MediaAppData.tryUpdateAppSetting: empty = " + EventParamsBuilder.isEmpty(json));
        }

        int value = optIntOrDefault(json, "allow_umsocial");
        if ((value >= 0) && (value != this.allowUmsocial)) {
            this.allowUmsocial = value;
            changed = true;
        }
        value = optIntOrDefault(json, "allow_umsocial");
        if ((value >= 0) && (value != this.allowUmsocial)) {
            this.allowUmsocial = value;
            changed = true;
        }
        value = optIntOrDefault(json, "allow_inside_download_manager");
        // Only values above 0 are taken, so a reply of 0 or a missing key leaves the switch as it
        // was.
        if ((value > 0) && (value != this.allowInsideDownloadManager)) {
            this.allowInsideDownloadManager = value;
            changed = true;
        }
        value = optIntOrDefault(json, "allow_launcher_ads");
        if ((value > 0) && (value != this.allowLauncherAds)) {
            this.allowLauncherAds = value;
            changed = true;
        }
        // No range check: a missing key stores -1, which still enables the fixer because only 0
        // disables it.
        value = optIntOrDefault(json, "fix_imm_memory_leak");
        if (value != this.fixImmMemoryLeak) {
            this.fixImmMemoryLeak = value;
            ImmLeakFixer.setEnabled(this.fixImmMemoryLeak != 0);
            changed = true;
        }
        value = optIntOrDefault(json, "max_notify_count");
        if ((value > 0) && (value != this.maxNotifyCount)) {
            this.maxNotifyCount = value;
            changed = true;
        }
        value = optIntOrDefault(json, "notify_fresh_period");
        if ((value > 0) && (value != this.notifyFreshPeriod)) {
            this.notifyFreshPeriod = value;
            changed = true;
        }
        // Sent as an int: a missing key (-1) is ignored, 0 means false, any positive value means
        // true.
        value = optIntOrDefault(json, " report_send_html");
        boolean flag = value > 0;
        if ((value >= 0) && (flag != this.reportSendHtml)) {
            this.reportSendHtml = flag;
            changed = true;
        }
        value = optIntOrDefault(json, "close_active_push_alert");
        flag = value > 0;
        if ((value >= 0) && (flag != this.closeActivePushAlert)) {
            this.closeActivePushAlert = flag;
            changed = true;
        }

        // Values of 0 or more are taken; a missing key gives -1 and is ignored.
        long value2 = optLongValue(json, "send_install_apps_interval");
        if ((value2 >= 0L) && (value2 != this.sendInstallAppsInterval)) {
            this.sendInstallAppsInterval = value2;
            changed = true;
        }
        value2 = optLongValue(json, "send_recent_apps_interval");
        if ((value2 >= 0L) && (value2 != this.sendRecentAppsInterval)) {
            this.sendRecentAppsInterval = value2;
            changed = true;
        }
        value = optIntOrDefault(json, "use_weibo_sdk");
        if ((value != this.useWeiboSdk) && (value >= 0)) {
            this.useWeiboSdk = value;
            changed = true;
        }

        // Any different value is taken, but values at or below 10000, including -1 for a missing
        // key, are raised to 10000.
        value2 = optLongValue(json, "send_browser_info_interval");
        if (value2 != this.sendBrowserInfoInterval) {
            if (value2 <= 10000L) {
                value2 = 10000L;
            }
            this.sendBrowserInfoInterval = value2;
            changed = true;
        }
        try
        {
            // The array is compared as JSON text; a missing key gives "", which empties the list
            // when one was set before. readJsonArrayToList leaves the list empty for a null array.
            JSONArray ___value = json.optJSONArray("intercept_urls");
            String value3 = "";
            if (___value != null) {
                value3 = ___value.toString();
            }
            if (!value3.equals(this.interceptUrls)) {
                changed = true;
                this.interceptUrlList.clear();
                this.interceptUrls = value3;
                readJsonArrayToList(___value, this.interceptUrlList);
                changed = true; } } catch (Exception e) {
        }
        try {
            // Same text comparison and clearing rule as the intercept URLs.
            JSONArray ___value = json.optJSONArray("download_white_list");
            String string = "";
            if (___value != null) {
                string = ___value.toString();
            }
            if (!string.equals(this.downloadWhiteListJson)) {
                changed = true;
                this.downloadWhiteList.clear();
                this.downloadWhiteListJson = string;
                readJsonArrayToList(___value, this.downloadWhiteList);
                changed = true; } } catch (Exception e) {
        }
        value = optIntOrDefault(json, "force_js_permission");
        if (value != this.forceJsPermission) {
            this.forceJsPermission = value;
            changed = true;
        }
        // Only an explicit 0 turns HTML video off; a missing key (-1) counts as allowed.
        flag = optIntOrDefault(json, "allow_html_video") != 0;
        if (flag != this.allowHtmlVideo) {
            this.allowHtmlVideo = flag;
            changed = true;
        }
        // Plain optInt defaults to 0, so a missing key sets the field to 0.
        value = json.optInt("force_no_hw_acceleration");
        if (value != this.forceNoHwAcceleration) {
            this.forceNoHwAcceleration = value;
            changed = true;
        }
        value = optIntOrDefault(json, "tweak_webview_bug");
        if (value != this.tweakWebviewBug) {
            this.tweakWebviewBug = value;
            WebViewTweaks.setWebViewBugTweak(this.tweakWebviewBug);
            changed = true;
        }
        value = optIntOrDefault(json, "tweak_webview_devicemotion");
        if (value != this.tweakWebviewDeviceMotion) {
            this.tweakWebviewDeviceMotion = value;
            WebViewTweaks.setDeviceMotionTweak(this.tweakWebviewDeviceMotion);
            changed = true;
        }
        value = optIntOrDefault(json, "tweak_webview_drawing_cache");
        if (value != this.tweakWebviewDrawingCache) {
            this.tweakWebviewDrawingCache = value;
            WebViewTweaks.setDrawingCacheTweak(this.tweakWebviewDrawingCache);
            changed = true;
        }
        value = optIntOrDefault(json, "video_statistics_flag");
        if (value != this.videoStatisticsFlag) {
            this.videoStatisticsFlag = value;
            changed = true;
        }
        value = optIntOrDefault(json, "video_diagnosis_flag");
        if ((value > -1) && (value != this.videoDiagnosisFlag)) {
            this.videoDiagnosisFlag = value;
            changed = true;
        }
        value = optIntOrDefault(json, "video_play_retry_interval");
        if (value != this.videoPlayRetryInterval) {
            this.videoPlayRetryInterval = value;
            changed = true;
        }
        value = optIntOrDefault(json, "video_play_retry_policy");
        if (value != this.videoPlayRetryPolicy) {
            this.videoPlayRetryPolicy = value;
            changed = true;
        }
        value = optIntOrDefault(json, "show_video_seekbar");
        if (value != this.showVideoSeekbar) {
            this.showVideoSeekbar = value;
            changed = true;
        }

        // optString gives "" for a missing key, which replaces any stored URL.
        String whiteFileUrl = optStringValue(json, "download_white_list_file_url");
        if (!StringUtils.equal(whiteFileUrl, this.downloadWhiteListFileUrl)) {
            this.downloadWhiteListFileUrl = whiteFileUrl;
            changed = true;
        }
        String _md5 = optStringValue(json, "download_white_list_file_md5");
        long now = System.currentTimeMillis();
        // A new md5 starts a download only when more than 86400000 ms (24 h) have passed since the
        // file was last stored; for example, a file stored 2 h ago is kept even if the md5
        // changes.
        if ((!StringUtils.equal(_md5, this.downloadWhiteListFileMd5)) && (now - this.downloadWhiteListFileTime > 86400000L))
        {
            this.downloadWhiteListFileMd5 = _md5;
            fetchDownloadWhiteList();
            changed = true;
        }
        // Default 0 for a missing key, which enables the SDK through isTaoBaoSdkEnabled.
        value = json.optInt("taobao_sdk_disable");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkDisable = " + value);
        }
        if (value != this.taoBaoSdkDisable) {
            this.taoBaoSdkDisable = value;
            changed = true;
        }
        String __value = json.optString("taobao_sdk_tags", "");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkTags = " + __value);
        }
        if ((__value != null) && (!__value.equals(this.taoBaoSdkTags))) {
            this.taoBaoSdkTags = __value;
            changed = true;
        }
        __value = json.optString("video_push_config_delay", "");
        // An empty or missing value is ignored, keeping the previous config.
        if ((!TextUtils.isEmpty(__value)) && (!__value.equals(this.videoPushConfigDelay))) {
            this.videoPushConfigDelay = __value;
            parseVideoPushConfig(this.videoPushConfigDelay);
            changed = true;
        }

        // Plain optLong defaults to 0, so a missing key sets the interval to 0.
        value2 = json.optLong("taobao_sdk_refresh_interval");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoRefreshInterval = " + value2);
        }
        if (value2 != this.taoBaoSdkRefreshInterval) {
            this.taoBaoSdkRefreshInterval = value2;
            changed = true;
        }

        value2 = optLongValue(json, "wap_load_time_limit_wifi");
        if (value2 != this.wapLoadTimeLimitWifi) {
            this.wapLoadTimeLimitWifi = value2;
            changed = true;
        }
        value2 = optLongValue(json, "wap_load_time_limit_mobile");
        if (value2 != this.wapLoadTimeLimitMobile) {
            this.wapLoadTimeLimitMobile = value2;
            changed = true;
        }
        // A missing key (-1) is ignored; 0 and above are taken.
        value = optIntOrDefault(json, "notify_platform_expired_period");
        if ((value > -1) && (value != this.notifyPlatformExpiredPeriod)) {
            this.notifyPlatformExpiredPeriod = value;
            changed = true;
        }

        // Every registered listener sees the reply, and any one reporting a change marks the whole
        // reply as changed.
        List listeners = com.bytedance.frameworks.service.registry.ServiceRegistry.getServices(ActionSettingsListener.class);
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) { Object obj = iterator.next();

            ActionSettingsListener listener = (ActionSettingsListener)obj;
            boolean ret = listener.updateSettings(json);
            if (ret) {
                changed = true;
            }
        }

        // -1 when the key is absent; passed to PluginInitializer on every reply while the launch
        // monitor is enabled.
        value = optIntWithDefault(json, "android_hotfix_switch", -1);
        initPluginAndHotFix(value);

        onAfterSettingsUpdate();
        return changed;
    }

    /**
     * Runs on the main thread. 102 follows a config update; 106 carries downloaded white-list text
     * and 107 ends a download without it; 10005 and 10006 end a user-settings upload; 10008 and
     * 10009 end a settings fetch; 10010 saves a push message record.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 102:
                if ((!StringUtils.isEmpty(AppLog.getClientId())) && (!StringUtils.isEmpty(AppLog.getServerDeviceId()))) {
                    // The save task starts only when AppLog has both a client id and a device id.
                    new SsidSaveTask(this, "MultiProcessFileSaveSSID").launch();
                }
                ConfigUpdateRunnable runnable = new ConfigUpdateRunnable(this);
                // Delayed 1500 ms while a FeatureFlags activity is on top, otherwise posted with
                // no delay.
                handler.postDelayed(runnable, isModuleActivity(ActivityStack.getTopActivity()) ? 1500L : 0L);
                break;
            case 106:
                this.whiteListFetching = false;
                if ((msg.obj instanceof String)) {
                    this.downloadWhiteListFileStr = ((String)msg.obj);
                    parseWhiteListFile();
                    this.downloadWhiteListFileTime = System.currentTimeMillis();
                    SharedPreferences prefs = getAppSettings(this.applicationContext);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
                    editor.putLong("download_white_list_file_time", this.downloadWhiteListFileTime);
                    // commit writes synchronously, unlike the apply calls elsewhere, so the file
                    // text is on disk before the next message is handled.
                    editor.commit();
                }
                break;
            case 107:
                this.whiteListFetching = false;
                break;
            case 10005:
                setSendUserSettingsResult(true);
                setLastSendUserSettingsTime(System.currentTimeMillis());
                this.settingsRequestPending = false;
                break;
            case 10006:
                this.settingsRequestPending = false;
                break;
            case 10008:
            {
                // Cleared whatever the message carries, so a reply without a result still lets
                // tryGetSettings run again.
                this.settingsRequesting = false;
                if ((msg.obj instanceof SettingsRequest.Result)) {
                    this.pendingResult = ((SettingsRequest.Result)msg.obj);
                    onSettingsResult(this.pendingResult);
                    onSettingsResultHandled();

                    // false tells the hook that the change came from a server reply, not from
                    // loading.
                    onSettingsChanged(false);
                }
                ActionSettingsListener listener = com.bytedance.frameworks.service.registry.ServiceRegistry.getService(ActionSettingsListener.class);
                if (listener != null)
                    listener.onSettingsFetched();
                break;
            }
            case 10009:
                this.settingsRequesting = false;
                break;
            case 10010:
                if ((msg.obj instanceof NotifyMessageIdStore.Record)) {
                    int saveFlag = msg.arg1;
                    NotifyMessageIdStore.Record record = (NotifyMessageIdStore.Record)msg.obj;
                    if (Logger.debug()) {
                        Logger.d("PushService", "save MessageId = " + record.toString());
                    }
                    // Only arg1 == 1 stores the record, followed by a full settings save that
                    // persists it.
                    if (saveFlag == 1) {
                        saveMessageRecord(record);
                        saveSettings(this.applicationContext);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onSettingsChanged(boolean changedInLoad)
    {
    }

    /**
     * Does nothing while the launch monitor is disabled.
     */
    private void initPluginAndHotFix(int hotfixSwitch) {
        if (AppLaunchMonitor.isEnabled()) {
            if (Logger.debug()) {
                Logger.d("Launch", "MediaAppData.initPluginAndHotFix, hotfixSwitch = " + hotfixSwitch);
            }
            PluginInitializer.init(BaseApplication.getInstance().getPluginHost(), BaseApplication.getInstance().getPluginConfig(), hotfixSwitch);
        }
    }

    protected void onAfterSettingsUpdate()
    {
    }

    /**
     * An empty string restores the defaults (1 and 2000 ms); JSON that fails to parse keeps the
     * previous values, and missing keys inside valid JSON take the same defaults.
     */
    private void parseVideoPushConfig(String pushConfigStr)
    {
        if (!TextUtils.isEmpty(pushConfigStr)) {
            try {
                JSONObject jsonObject = new JSONObject(pushConfigStr);
                this.videoAllowPushConfig = jsonObject.optInt("video_allow_push_config", 1);
                this.videoPushConfigDelayDuration = jsonObject.optLong("video_push_config_delay_duration", 2000L);
            } catch (Exception e) {
            }
        } else {
            this.videoAllowPushConfig = 1;
            this.videoPushConfigDelayDuration = 2000L;
        }
    }

    /**
     * Implemented by objects registered through addSettingsListener and called by
     * notifySettingsListeners.
     */
    public static abstract interface SettingsListener
    {
        public abstract void onSettingsUpdated();
    }
}
