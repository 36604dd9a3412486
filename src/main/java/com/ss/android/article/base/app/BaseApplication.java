/*
 * Sets up each process of the app. The constructor stores the keys that a concrete subclass passes
 * in and sets the push dependency. attachBaseContext installs MultiDex. onCreate runs the shared
 * setup (container, logging, analytics, push, AppLog, crash handlers, version and channel info,
 * networking) and then branches by process. The message process starts AppLog and schedules
 * delayed ad init. Other non-main processes stop there. The main process also wires accounts,
 * downloads, AppLog callbacks, a background async init, plugins, monitors and UI helpers. The
 * version, channel and id fields filled by initVersionInfo back the getters that AppLog reads
 * through this object as its AppInfoProvider.
 */
package com.ss.android.article.base.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Process;
import android.ss.com.derivative_sdk.DerivativeSdk;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetDependencyImpl;
import com.bytedance.article.common.api.XgProxySelector;
import com.bytedance.article.common.component.ComponentRegistry;
import com.bytedance.article.common.monitor.AppLaunchMonitor;
import com.bytedance.article.common.monitor.AppLifecycleMonitor;
import com.bytedance.article.common.monitor.MonitorHeaderInfo;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.article.common.monitor.MonitorSettings;
import com.bytedance.article.common.monitor.PageLaunchMonitor;
import com.bytedance.article.common.monitor.StartupTimer;
import com.bytedance.article.core.json.JsonParser2;
import com.bytedance.article.core.json.JsonSessionManager;
import com.bytedance.common.newmedia.wschannel.WsChannelHostProxy;
import com.bytedance.common.utility.ExceptionHandlerRegistry;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.meta.MetaDataReader;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.frameworks.baselib.log.LogReporter;
import com.bytedance.frameworks.baselib.network.http.HttpHooks;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.module.container.ContainerConfig;
import com.bytedance.module.container.ContainerInitializer;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.provider.FactoryModuleProvider;
import com.bytedance.module.container.provider.ModuleProvider;
import com.bytedance.module.container.entry.ModuleEntry;
import com.bytedance.ttnet.NetworkInit;
import com.bytedance.ttnet.config.NetConfig;
import com.bytedance.ttnet.metrics.RequestTiming;
import com.ss.android.account.AccountConfig;
import com.ss.android.account.AccountInitializer;
import com.ss.android.account.SpipeData;
import com.ss.android.account.prefs.TokenStore;
import com.ss.android.account.v2.AccountProviders;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.feature.ad.DownloadReceiver;
import com.ss.android.article.base.feature.link.UrlOpener;
import com.ss.android.article.base.feature.provider.ModuleProviders;
import com.ss.android.article.base.ui.ad.UnstallAppManager;
import com.ss.android.article.common.AdsServiceImpl;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.CrashHandlerInstaller;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppLifecycle;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogConfigFactory;
import com.ss.android.common.applog.AppLogExceptionReporter;
import com.ss.android.common.applog.AppLogStarter;
import com.ss.android.common.event.EventHelper;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.PrefsManager;
import com.ss.android.download.DownloadInitializer;
import com.ss.android.download.DownloadManager2;
import com.ss.android.image.FrescoUtils;
import com.ss.android.module.fantasy.FantasyAppBridge;
import com.ss.android.module.fantasy.FantasyHostImpl;
import com.ss.android.module.fantasy.FantasyLoginProvider;
import com.ss.android.module.fantasy.WsChannelHandler;
import com.ss.android.module.mine.NewCommentManager;
import com.ss.android.module.mine.TabSetProvider;
import com.ss.android.module.ugc.UgcModule;
import com.ss.android.net.NetworkConfig;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.cache.AppCacheManager;
import com.ss.android.newmedia.download.SdkInitAdapter;
import com.ss.android.newmedia.util.LaunchHelper;
import com.ss.android.newmedia.helper.AppStateMonitor;
import com.ss.android.newmedia.helper.BaseContextWrapper;
import com.ss.android.newmedia.helper.DebugHelper;
import com.ss.android.newmedia.message.LocalPushCacheService;
import com.ss.android.newmedia.message.MessageConfig;
import com.ss.android.newmedia.message.MessageDepend;
import com.ss.android.newmedia.message.TimelyService;
import com.ss.android.newmedia.redbadge.RedBadgeManager;
import com.ss.android.newmedia.util.CollectionUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.wschannel.FrontierConfig;
import com.ss.android.newmedia.wschannel.WsChannelDepend;
import com.ss.android.plugin.multidex.MultiDex;
import com.ss.android.push.config.PushConfigFactory;
import com.ss.android.pushmanager.PushCallback;
import com.ss.android.pushmanager.client.PushClientManager;
import com.ss.android.pushmanager.PushManagerProxy;
import com.ss.android.pushmanager.PushService;
import com.ss.android.pushmanager.app.PushAppCallback;
import com.ss.android.pushmanager.app.PushAppManager;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.fantasy.common.wschannel.manager.ChannelManager;
import com.alvabex.push.StubClassLoader;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.zenretor.android.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import u.aly.UmengAgent;

/**
 * Abstract: concrete subclasses supply appKey, accountAppKey, channelId and appId through the
 * protected constructor. The class also registers itself as an AppLifecycle callback and as the
 * push app callback.
 */
public abstract class BaseApplication extends com.ss.android.common.app.BaseApplication
        implements  AppLifecycle.Callback,
        PushAppCallback, PushCallback {
    public static boolean sSkipDelayInit = false;
    /**
     * Read only in the main-process branch of onCreate: when false, AppData is told the app track
     * is already checked. So setStartupFlags only has that effect if it is called before onCreate.
     */
    public static boolean sAsyncInitEnabled = true;

    public static void setStartupFlags(boolean sSkipDelayInit, boolean sAsyncInitEnabled) {
        BaseApplication.sSkipDelayInit = sSkipDelayInit;
        BaseApplication.sAsyncInitEnabled = sAsyncInitEnabled;
    }

    protected BaseApplication(String appKey, String accountAppKey, String channelId, int appId) {
        instance = this;

        // The timer started here is ended in onCreate for the main process only; other processes
        // only mark it.
        StartupTimer.begin(10001);

        this.appKey = appKey;
        this.accountAppKey = accountAppKey;
        this.channelId = channelId;
        this.appId = appId;

        // A failure to set the push dependency is swallowed and logged only in debug builds, so
        // construction never aborts.
        try {
            PushService.setDepend(MessageDepend.getInstance());
        } catch (Throwable throwable) {
            if (Logger.debug()){
                Logger.d("Launch", "NewMediaApplication@" + Integer.toHexString(hashCode()) + ".NewMediaApplication:" + Log.getStackTraceString(throwable));
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            // protect MultiDex invoke
            MultiDex.install(this);
        } catch (Throwable throwable) {
            // If MultiDex fails, the main process falls back to patching the class loader and
            // starting the push client, while any other process kills itself.
            throwable.printStackTrace();
            if (isMainProcess) {
                StubClassLoader.hackClassLoader(this);
                PushClientManager.getInstance().start();
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    @Override
    public void onCreate() {
        if (isMainProcess) {
            AppLaunchMonitor.onForeground();
        }
        // Wraps whatever default handler exists at this moment; a further CrashHandler wraps this
        // chain later in onCreate.
        if (AppInstallUtils.isMainProcess(this)) {
            com.ss.android.article.base.feature.crash.fix.CrashHandler.install(Thread.getDefaultUncaughtExceptionHandler());
        }

        // The flag is set before ContainerInitializer.init so the container is initialised with
        // it; initLogLevel, delayInit and the proxy-selector step read the same shouldSkipPlugin
        // result.
        ContainerConfig.skipPlugin = shouldSkipPlugin();
        ContainerInitializer.init(this);

        instance = this;

        LaunchHelper.onAppInit();

        initLogLevel();

        if (isMainProcess) {
            DebugHelper.enable();
        }

        initAnalytics();

        // set push
        try {
            PushManagerProxy.getInstance().setConfig(PushConfigFactory.create());
            PushManagerProxy.getInstance().setDerivativeSdk(DerivativeSdk.createConfig(new SdkLogCallback(this)));
            MessageAppManager.inst().initOnApplication(this, this);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 如果是push进程且为debug状态
        if (Logger.debug() && processName.endsWith(":push")) {
            if (AppData.isRedBadgeEnabled(this)) {
                RedBadgeManager redBadgeManager = RedBadgeManager.getInstance(this);
                redBadgeManager.configure(300, 30, Integer.MAX_VALUE, true);
                Logger.d("AliasRedBadge", "hack request control for debug");
            }
        }

        // AppLog is enabled and prepared in every process before the network layer and
        // super.onCreate run.
        AppLog.setEnabled(true);
        AppLog.prepare();

        AppStateMonitor.getInstance().addListener(new DeferredInitRunnable(this));

        if (Logger.debug()) {
            Logger.d("Launch", "Application.onCreate: processName = " + processName);
        }

        try {
            // Set here so the network layer already has its dependency when initNetwork calls
            // NetworkInit.init further down.
            NetworkInit.setDepend(NetDependencyImpl.getInstance());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The parent's onCreate runs only after push, AppLog and the network dependency are
        // configured.
        super.onCreate();

        // Captures the handler chain as it stands after super.onCreate and the crash fix install,
        // and passes it to the new CrashHandler instead of dropping it.
        Thread.UncaughtExceptionHandler preUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        if (Logger.debug()) {
            Logger.w("UncaughtExceptionHandler", processName + ", BaseApplication set UncaughtExceptionHandler, preUncaughtExceptionHandler: " + preUncaughtExceptionHandler);
        }

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, preUncaughtExceptionHandler));

        try {
            // Umeng catches uncaught exceptions only in the main process.
            MobclickAgent.setCatchUncaughtExceptions(isMainProcess);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Non-main processes reach CrashHandlerInstaller.install a second time from initNetwork.
        CrashHandlerInstaller.install();

        this.registerActivityLifecycleCallbacks(new ActivityStack.ActivityStackCallbacks());
        ComponentRegistry.init(getApplicationContext());

        if (Logger.debug()) {
            Logger.d("Process", " pid = " + Process.myPid() + " " + processName);
        }

        if (!StringUtils.isEmpty(processName)) {
            // In the ad process on KitKat and later, reflection replaces the mBase field with a
            // BaseContextWrapper, and a failure kills the process. Below KitKat the ad process
            // instead gets prefixed database names in openOrCreateDatabase.
            if (processName.endsWith(":ad") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    Reflect.on(this).set("mBase", new BaseContextWrapper(getBaseContext()));
                } catch (Throwable t) {
                    Process.killProcess(Process.myPid());
                }
            }
        }

        // Version and channel fields must be filled before initNetwork makes this object AppLog's
        // info provider, because AppLog reads them through the getters.
        initVersionInfo(isMainProcess);

        initNetwork(isMainProcess);

        // This check comes first, so a message process takes this branch whatever isMainProcess
        // says; any other non-main process skips all per-process setup below.
        if (AppInstallUtils.isMessageProcess(this)) {
            if (Logger.debug()) {
                Logger.d("MessageProcess", processName + " start");
            }

            AppLogStarter.start(new NetUtilCallback(this));

            postDelayedInit();
            NetConfig.getInstance(this).refresh();
        } else if (!isMainProcess) {
            if (Logger.debug()) {
                Logger.d("Process", processName + " no need to init");
            }
        } else {
            // The account token is set before SpipeData.init and the account-related registrations
            // further down.
            TokenStore.setToken(this.accountAppKey);

            postDelayedInit();

            initServices();

            com.ss.android.article.base.app.AppData appData = com.ss.android.article.base.app.AppData.getInstance();

            DownloadInitializer.init("misc_config");
            DownloadManager2.register(new DownloadConfig(this, appData));

            SpipeData.init(this);
            AppLifecycle.register(this);
            AppLifecycle.register(AppData.getInstance());
            DownloadUtils.init(this);

            // 注册各种 callback
            AppLog.setConfigUpdateListener((AppLog.ConfigUpdateListener) appData);
            AppLog.setSessionHook((AppLog.SessionHook) appData);

            // AppLog's log, monitor and ib hosts are set only in the main process.
            AppLog.setLogHost("log.apphost.example");
            AppLog.setMonitorHost("mon.apphost.example");
            AppLog.setIbHost("ib.apphost.example");

            AppLog.setInitCallback(new AppLogInitCallback(this));

            try {
                // Until settings have been loaded once, network access is switched off in AppData.
                // Any exception in this block is ignored and startup continues.
                if (!AppData.isSettingsLoaded(this.getApplicationContext()) && AppData.isNetworkAllowed(this.getApplicationContext())) {
                    AppData.setNetworkAllowed(this.getApplicationContext(), false);
                }

                if (!sAsyncInitEnabled) {
                    AppData.setAppTrackChecked(this.getApplicationContext(), true);
                }
            } catch (Exception e) {
            }

            new BackgroundTask(this, "Application-AsyncInit").execute(); // 异步初始化

            initPlugin();

            try {
                LogReporter.setNetworkChecker(new NetworkAvailabilityChecker(this));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            registerActivityLifecycleCallbacks(AppCacheManager.getInstance());
            // The leak detector exists only when debugging is enabled; lifecycleListener keeps a
            // reference to it.
            if (ActivityUtils.isDebugEnabled()) {
                AppLifecycleMonitor.attach(this);
                AppLifecycleMonitor.addListener(lifecycleListener = new MemoryLeakDetector(this));
            }
        }

        // DownloadReceiver is registered in every process, after the main process has already
        // registered its DownloadConfig.
        DownloadManager2.register(new DownloadReceiver(this));
        AppSettings.getInstance();

        // Non-main processes only mark the startup timer. The main process configures the
        // pull-to-refresh layouts, Fresco, the monitor switch listener, an idle-time toast and
        // page launch monitoring.
        if (!isMainProcess) {
            StartupTimer.mark(10000);

        } else {
            com.handmark.pulltorefresh.library.PullToRefreshListBase.setAnimationStyle(new PullRefreshLayoutFactory(this));

            FrescoUtils.initFresco(this);

            // On a monitor switch, MonitorInitCallback reports the header info, but only once a
            // server device id exists.
            MonitorReporter.settings.setSwitchListener(new MonitorInitCallback(this));

            UIUtils.runOnUiIdle(new ToastShower(this));

            PageLaunchMonitor.getInstance().register();
        }

        if (isMainProcess) {
            // When plugins are skipped, the proxy selector singleton is created now; delayInit
            // later registers its receiver under the same condition.
            if (shouldSkipPlugin()) {
                XgProxySelector.getInstance();
            }
            StartupTimer.end(10001);
        }

        // The ws channel handler is registered in the main and push processes only.
        if (isMainProcess || ProcessUtils.isPushProcess(this)) {
            ChannelManager.getInstance().register(this, new WsChannelHandler(this));
        }

        if (isMainProcess) {
            FantasySdk.init(this, new FantasyAppBridge(), new FantasyHostImpl(), new FantasyLoginProvider());
        }

    }

    /**
     * A throw from the ad registration also skips the account registration. Any Throwable is
     * swallowed without logging.
     */
    protected void initPlugin() {
        try {
            com.ss.android.module.ad.AdServiceImpl.register();
            com.ss.android.module.account.AccountServiceImpl.register();
        } catch (Throwable t) {
        }
    }

    /**
     * The deferred part of startup. It registers the proxy receiver (main process with plugins
     * skipped) and initialises accounts in whichever process calls it. In the message process it
     * also starts the local push cache and timely services, with failures only printed.
     */
    protected void delayInit() {
        if (Logger.debug()) {
            Logger.d("Launch", "Application.delayInit: processName = " + processName);
        }
        if (shouldSkipPlugin() && isMainProcess) {
            XgProxySelector.getInstance().registerProxyReceiver();
        }

        AccountInitializer.init(this);

        // 初始化 push 服务
        if (AppInstallUtils.isMessageProcess(this)) {
            try {
                startService(new Intent(this, LocalPushCacheService.class));
                startService(new Intent(this, TimelyService.class));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * HttpResponseCache is referenced only inside this nested class, and asyncInit uses the class
     * only behind its ICE_CREAM_SANDWICH check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class HttpCacheHelper {
        public static void install(File cacheDir, long maxSize) throws IOException {
            HttpResponseCache.install(cacheDir, maxSize);
        }
    }

    /**
     * Makes this object AppLog's info provider in every process. Non-main processes also
     * initialise AppLog and crash handling here. The request and response listeners passed to
     * NetworkInit are the field-initialised httpRequestListener and httpResponseListener.
     */
    private void initNetwork(boolean isMainProcess) {

        AppLog.setAppInfoProvider((AppInfoProvider) this);
        if (!isMainProcess) {
            AppLog.init(this);

            CrashHandlerInstaller.install();
        }

        NetworkInit.init(this, httpRequestListener, httpResponseListener, NetworkConfig.getConfig(), true);

        NetConfig.getInstance(this);

        if (ActivityUtils.isDebugEnabled()) {
            // Only in debug-enabled builds can the debug preference force video over HTTP.
            NetConfig.forceHttp = DebugPreferences.isForceVideoHttp(this);
        }
    }

    /**
     * Posts AdInitRunnable to run on the main handler after 800 ms. Any Throwable from getting the
     * handler or posting is swallowed.
     */
    private synchronized void postDelayedInit() {
        try {
            getMainHandler().postDelayed(new AdInitRunnable(this), 800);
        } catch (Throwable t) {
        }
    }

    protected void asyncInit() {
        if (Logger.debug()) {
            Logger.d("Launch", "Application.asyncInit: processName = " + processName);
        }
        // 把一些异步初始化放到这里

        if (isMainProcess) {
            try {
                // Calling isEnabled forces UgcModule to be resolved from the container in the main
                // process; a failure goes to Logger.throwException.
                ModuleContainer.get(UgcModule.class).isEnabled();
            } catch (Throwable throwable) {
                Logger.throwException(throwable);
            }
        }

        // Each step is wrapped separately, so a failure in push control or PushAppManager does not
        // stop the remaining steps.
        try {
            MessageConfig.refreshPushControl();
        } catch (Throwable t) {
        }

        try {
            PushAppManager.init(this);
        } catch (Throwable t) {
        }

        ComponentRegistry.register(UnstallAppManager.class);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB response cache in the
                // ss-http-cache-v2 folder under the app cache directory; failures are only
                // printed.
                HttpCacheHelper.install(new File(AppInstallUtils.getCacheDir(this), "ss-http-cache-v2"), (long) (10 * 1024 * 1024));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAppKey() {
        return this.appKey;
    }

    /**
     * Logging is enabled by default when plugins are skipped. Otherwise it is enabled only if
     * debug.flag exists under the external cache path, and disabled if the path lookup throws.
     */
    private void initLogLevel() {
        boolean enableLog = true;
        if (!shouldSkipPlugin()) {
            try {
                String pathString = EnvironmentUtils.getExternalCachePath(this);
                // The name is appended without a separator, so the returned path must end with
                // one: ".../cache/" gives ".../cache/debug.flag".
                File file = new File(pathString + "debug.flag");
                enableLog = file.exists();
            } catch (Exception e) {
                enableLog = false;
            }
        }
        if (enableLog) {
            Logger.setLogLevel(2);
        }
    }

    /**
     * Static cache shared by getVersionName. null means not yet loaded; an empty string means a
     * load was tried and produced nothing.
     */
    protected static String deviceId = null;

    /**
     * Any Throwable, such as a SecurityException without the phone-state permission, leaves
     * deviceId unchanged.
     */
    @SuppressLint("MissingPermission")
    public void loadDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();

        } catch (Throwable t) {
        }
    }

    private void initVersionInfo(boolean isMainProcess) {

        if (!isMainProcess) {
            // getVersionName loads and caches deviceId; here its result is discarded.
            getVersionName();
        }

        //全局上下文
        Application app = this;

        //UMeng 渠道名
        String umengChannelName = null;
        PackageInfo packageinfo = null;
        try {
            //读取版本码和版本名
            packageinfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);

            if (isMainProcess && packageinfo != null) {
                if (packageinfo.firstInstallTime > 0 && packageinfo.firstInstallTime != AppSettings.getInstance().firstInstallTime.get()) {
                    //首次安装时间不为0，则更新之；否则，使用之前的
                    AppSettings.getInstance().firstInstallTime.set(packageinfo.firstInstallTime);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The SS_VERSION_NAME meta-data value wins. The package versionName is used only if
            // that value is empty or the read threw.
            this.versionName = MetaDataReader.getString(getApplicationContext(), "SS_VERSION_NAME");
        } catch (Exception e) {
        }

        if (StringUtils.isEmpty(this.versionName)) {
            if (packageinfo != null) {
                this.versionName = packageinfo.versionName;
            }
        }

        try {
            this.versionCode = MetaDataReader.getInt(getApplicationContext(), "SS_VERSION_CODE");
        } catch (Exception e) {
        }

        // -1 (the initial value) or 0 fall back to the package versionCode, or to 1 if the package
        // info could not be read. For example, with no meta-data and no package info, versionCode
        // becomes 1.
        if (this.versionCode == -1 || this.versionCode == 0) {
            this.versionCode = (packageinfo != null ? packageinfo.versionCode : 1);
        }

        try {
            // If the read throws, updateVersionCode keeps its previous value, -1 initially.
            this.updateVersionCode = MetaDataReader.getInt(getApplicationContext(), "UPDATE_VERSION_CODE");
        } catch (Exception e) {
        }

        if (packageinfo != null) {
            this.installedVersionCode = packageinfo.versionCode;
            this.installedVersionName = packageinfo.versionName;
        }

        // Guarantees a non-null versionName; "-1" marks that neither meta-data nor package info
        // supplied one.
        if (this.versionName == null) {
            this.versionName = "-1";
        }

        // 从SP中读取渠道信息
        try {
            umengChannelName = PrefsManager.getInstance(this).getString("meta_umeng_channel", "");
        } catch (Exception e) {
        }

        // Only a non-empty stored channel replaces the default "local".
        if (umengChannelName != null && umengChannelName.length() > 0) {
            this.channel = umengChannelName;
        }

        // fullChannelName starts equal to channel and is only extended by loadChannelFromApk.
        fullChannelName = channel;
        //读取2345渠道信息
        loadChannelFromApk();

        RequestTiming.init();

        LoginHelper.init(this);
        ExceptionHandlerRegistry.register(new AppLogExceptionReporter());

        // AppLog receives the full channel, which may carry the APK suffix, while EventTracker
        // receives only the base channel.
        AppLog.setChannel(fullChannelName);
        AppLog.setAppId(this.appId);
        EventTracker.setAgent(new UmengAgent());

        EventTracker.setChannel(channel);
        EventTracker.setVersion(this.versionName, this.versionCode);

        try {
            AppLog.setReleaseBuild(PrefsManager.getInstance(this).getString("release_build", ""));
        } catch (Exception e) {
        }
        try {
            AppLog.setConfig(AppLogConfigFactory.create());
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when channel is "2345". It scans the APK's entries for the first name starting
     * with META-INF/channel_ and stops there whether or not that entry is valid.
     */
    private void loadChannelFromApk() {
        //渠道名从apk的zipEntry中读取
        String channelFlag = "META-INF/channel_";

        if ("2345".equals(channel)) {
            ZipFile zipFile = null;
            try {
                //用ZipFile读取zip中的channel信息
                String sourceDir = getApplicationInfo().sourceDir;
                zipFile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    String name = AppInstallUtils.normalizeName(zipEntry.getName());
                    if (name.startsWith(channelFlag)) {
                        //获得了apk文件中读取的渠道名称
                        String[] splits = name.split("_", 4);
                        if (splits == null || splits.length < 3) {
                            //格式错误，放弃渠道信息
                            break;
                        }
                        String channelString = splits[2];

                        // The suffix must be 1 to 49 characters, and the loop below allows only
                        // ASCII letters, digits and '-'.
                        if (channelString == null || channelString.length() <= 0 || channelString.length() >= 50) {
                            //长度不对，放弃渠道信息
                            break;
                        }
                        //下面过滤渠道字符串
                        int len = channelString.length();
                        boolean isSatisfied = true;
                        int code = 0;
                        for (int i = 0; i < len; i++) {
                            code = (int) channelString.charAt(i);
                            if (!((code >= (int) 'a' && code <= (int) 'z') ||
                                    (code >= (int) 'A' && code <= (int) 'Z') ||
                                    (code >= (int) '0' && code <= (int) '9') ||
                                    code == '-')) {
                                isSatisfied = false;
                                break;
                            }
                        }
                        //判断最终渠道字符串是否符合要求
                        if (isSatisfied) {
                            fullChannelName = channel + "_" + channelString;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void initBaseAppData(Context context) {
        if (Logger.debug()) {
            Logger.d("Non-MessageProcess", "BaseAppData.inst().tryInit");
        }

        AppData.getInstance().tryInit(context);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getDeviceId2() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getOpenUdid() {
        return appKey;
    }

    @Override
    public String getIid() {
        return channelId;
    }

    @Override
    public String getSsid() {
        return channel;
    }


    /**
     * Before initVersionInfo sets fullChannelName, this returns the plain channel, "local" by
     * default.
     */
    @Override
    public String getChannel() {
        return fullChannelName != null ? fullChannelName : channel;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the telephony device id, loading it lazily on the first call. An empty result is
     * cached, so a failed load is not retried.
     */
    @Override
    public String getVersionName() {
        if (deviceId == null) {
            loadDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        }
        return deviceId;
    }

    @Override
    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    @Override
    public int getManifestVersionCode() {
        return this.installedVersionCode;
    }

    @Override
    public int getAid() {
        return this.appId;
    }

    /** Same as getAid. */
    public int getAppId() {
        return this.appId;
    }

    @Override
    public String getUpdateVersion() {
        return this.installedVersionName;
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public long getLaunchTime() {
        return 0;
    }

    @Override
    public String getSessionId() {
        // Returns the abVersion value held in AppSettings.
        return AppSettings.getInstance().abVersion.get();
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public String getPackageName2() {
        return "";
    }

    @Override
    public void openLink(String url) {
        UrlOpener.openUrl(url);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (Logger.debug()) {
            Logger.d("AdService", "openOrCreateDatabase name = " + name);
        }
        if (!StringUtils.isEmpty(processName) && !StringUtils.isEmpty(name)) {
            // Below KitKat the ad process gets prefixed database names: "cache.db" becomes
            // "ad_cache.db", a file separate from the other processes' databases.
            if (processName.endsWith(":ad") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                name = "ad_" + name;
                if (Logger.debug()) {
                    Logger.d("AdService", "openOrCreateDatabase new name = " + name);
                }
            }
        }
        return super.openOrCreateDatabase(name, mode, factory);
    }

    /**
     * Defaults to "local" until a non-empty stored channel overrides it in initVersionInfo.
     */
    protected String channel = "local";
    protected String fullChannelName = null;
    protected String versionName;
    /**
     * -1 marks a value not yet read. initVersionInfo replaces versionCode and
     * installedVersionCode, and replaces updateVersionCode only if its meta-data read succeeds.
     */
    protected int versionCode = -1;
    protected int updateVersionCode = -1;
    protected int installedVersionCode = -1;
    protected String installedVersionName = "";
    protected final String appKey;
    protected final String accountAppKey;
    protected final String channelId;
    protected final int appId;
    /**
     * Created during field initialisation, before the constructor body, and handed to
     * NetworkInit.init in initNetwork.
     */
    private final HttpHooks.RequestListener<RequestTiming> httpRequestListener = new AppLogNetworkCallback(this);
    private final HttpHooks.ResponseListener<RequestTiming> httpResponseListener = new NetworkErrorReporter(this);

    /**
     * Runs from MonitorInitTask. If building the header throws, or it returns null, MonitorCommon
     * is not initialised.
     */
    public static void reportHeaderInfo() {
        JSONObject headerInfo = null;
        try {
            headerInfo = MonitorHeaderInfo.buildHeaderJson(getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == headerInfo) {
            return;
        }
        if (headerInfo.length() > 0 && Logger.debug()) {
            Logger.d("headerInfo", "mHeader = " + headerInfo.toString());
        }
        MonitorCommon.init(getInstance().getApplicationContext(), headerInfo, new CommonParamsProvider());
    }

    /**
     * Forces these config singletons to be created in the main process during onCreate.
     */
    private void initServices() {
        //初始化Push信息
        MessageConfig.getInstance();

        MonitorSettings.getInstance();

        AccountConfig.init();

        ActionSettings.getInstance();

        FrontierConfig.getInstance();
    }

    protected AppLifecycleMonitor.LifecycleListener lifecycleListener;

    /**
     * Called early in onCreate, before push setup. One try covers all steps, so a throw in one
     * step skips the steps after it; for example, if JsonParser2 fails to start, the SDK and
     * EventHelper are not initialised.
     */
    public void initAnalytics() {
        try {
            // init ws channel
            WsChannelHostProxy.setDelegate(WsChannelDepend.getInstance(this));

            JsonParser2.getInstance().start();

            SdkInitAdapter.initSdk(this, "APP_ID_PLACEHOLDER");
            JsonSessionManager.getInstance().start();

            EventHelper.init();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The parent's providers come first, if there are any, followed by the two factory providers.
     */
    @Override
    public List<ModuleEntry<?>> getModuleProviders() {
        List<ModuleEntry<?>> providers = new ArrayList<>();
        List<ModuleEntry<?>> appProviders = super.getModuleProviders();
        if (!CollectionUtils.isCollectionEmpty(appProviders)) {
            providers.addAll(appProviders);
        }
        providers.add(new FactoryModuleProvider(new NewMediaFactory(this)));
        providers.add(new FactoryModuleProvider(new BrowserClientFactory(this)));
        return providers;
    }

    /**
     * The parent's services come first, followed by this app's providers in a fixed order.
     */
    @Override
    public List<ModuleEntry<?>> getModuleServices() {
        List<ModuleEntry<?>> services = new ArrayList<>();
        List<ModuleEntry<?>> appServices = super.getModuleServices();
        if (!CollectionUtils.isCollectionEmpty(appServices)) {
            services.addAll(appServices);
        }

        services.add(ModuleProviders.createProvider());
        services.add(NewCommentManager.create());

        services.add(com.ss.android.article.base.app.AppData.createAppDataProvider());
        services.add(com.ss.android.article.base.app.AppData.createModuleProvider());
        services.add(TabSetProvider.create());
        services.add(AdsServiceImpl.createServiceProvider());

        services.add(AccountProviders.createFactory());

        return services;
    }

    /**
     * Either argument null makes this a no-op. A JSONException stops at the failing key, leaving
     * the earlier keys written.
     */
    static void fillTimingInfo(RequestTiming timing, JSONObject o) {
        if ((null == timing) || (null == o)) {
            return;
        }
        try {
            o.put("requestStart", timing.requestStart);
            o.put("responseBack", timing.responseBack);
            o.put("completeReadResponse", timing.completeReadResponse);
            o.put("requestEnd", timing.requestEnd);
            o.put("recycleCount", timing.recycleCount);
            o.put("timing_dns", timing.dnsTime);
            o.put("timing_connect", timing.connectTime);
            o.put("timing_ssl", timing.sslTime);
            o.put("timing_send", timing.sendTime);
            o.put("timing_waiting", timing.waitingTime);
            o.put("timing_receive", timing.receiveTime);
            o.put("timing_total", timing.totalTime);
            o.put("timing_isSocketReused", timing.isSocketReused);
            o.put("timing_totalSendBytes", timing.totalSendBytes);
            o.put("timing_totalReceivedBytes", timing.totalReceivedBytes);
            o.put("timing_remoteIP", timing.remoteIp);
            // trace_cache is always written as a string, empty when no cache trace exists.
            if (timing.traceCache != null) {
                o.put("trace_cache", timing.traceCache);
            } else {
                o.put("trace_cache", "");
            }
            // org.json removes the key when the value is null, so "download" is absent when there
            // is no download info.
            o.put("download", timing.downloadInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
