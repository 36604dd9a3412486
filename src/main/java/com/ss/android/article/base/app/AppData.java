/*
 * Holds the app's process-wide settings on top of the base media app data. Values are read from
 * SharedPreferences in loadSettings, replaced from settings JSON in updateAppSettings and
 * onParseExtraSettings, and written back through saveSettingsToEditor; a few values are written at
 * once through the put*Pref helpers instead. The same instance reacts to activity start and stop
 * stages and to foreground and background callbacks by starting push, network, account, ad,
 * location and traffic-report work. It routes item actions, push payloads and opened URLs into the
 * article data layer. Item events from postItemEvent pass through the shared handler to handleMsg,
 * which fans them out to the registered AppDataListener objects.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.lifecycle.BackgroundTasks;
import com.bytedance.article.common.monitor.LooperFpsMonitor;
import com.bytedance.common.newmedia.wschannel.WsChannelManager;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.meta.MetaDataReader;
import com.bytedance.common.utility.collection.ItemContainer;
import com.bytedance.common.utility.compat.SharedPrefsCompat;
import com.bytedance.frameworks.plugin.PluginUtils;
import com.bytedance.framwork.core.monitor.MonitorManager;
import com.bytedance.module.container.ModuleContainer;
import com.bytedance.module.container.creator.ServiceCreator;
import com.bytedance.module.container.creator.SingletonCreator;
import com.bytedance.ttnet.TtnetLifecycle;
import com.bytedance.ttnet.config.TtnetConfig;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.ss.android.account.SpipeData;
import com.ss.android.action.manager.ActionHandler;
import com.ss.android.action.manager.ActionManager;
import com.ss.android.ad.SplashManager;
import com.ss.android.article.base.feature.app.ArticleJsonParser;
import com.ss.android.article.base.feature.app.db.ArticleDataManager;
import com.ss.android.article.base.feature.app.helper.ArticleLoadTask;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.app.jsbridge.BaseJsBridge;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.flow.MobileFlowManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.article.base.feature.user.account.AccountSettingsFragment;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.base.utils.ViewDepthUtils;
import com.ss.android.article.base.utils.style.SkinManager;
import com.ss.android.command.CommandDispatcher;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.location.LocationUploadHelper;
import com.ss.android.common.refresh.RefreshParamsHelper;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.PrefsManager;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.EventsSender;
import com.ss.android.common.util.LogUtils;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.dex.party.TUnionJumper;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.download.DownloadConfig;
import com.ss.android.feature.ActivityLifecycleCallback;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.DetailRouter;
import com.ss.android.module.feed.VideoCategoryManager;
import com.ss.android.module.feed.datawork.ArticleQueryThread;
import com.ss.android.module.feed.datawork.FeedCacheHelper;
import com.ss.android.module.feed.provider.FeedCacheManager;
import com.ss.android.module.feed.ui.FeedCellUtils;
import com.ss.android.module.provider.Provider;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.model.TitleInfo;
import com.ss.android.newmedia.tracker.ResumeTracker;
import com.ss.android.newmedia.wschannel.FrontierConfig;
import com.ss.android.action.ActionReporter;
import com.zenretor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppData extends com.ss.android.newmedia.AppData implements ActivityStack.ForegroundListener, AppSettingsService {
    /**
     * Comes from the "video_comment_jump_offset" key; the server may replace it with any
     * non-negative value.
     */
    private int commentJumpOffset;
    private long newFansTime;
    private long mineNotificationTime;
    private long lastSyncTime;
    private int videoAutoFullScreen;
    private int videoPlayDiagnosisEnabled;
    private boolean hasTopicEntryRedDot;
    private int videoRedspotFlag;
    private long videoRedspotVersion;
    private String lastTaobaoSdkDataFeed;
    private String lastTaobaoSdkExtlogFeed;
    private String lastTaobaoSdkDataDetail;
    private String lastTaobaoSdkExtlogDetail;
    /**
     * Push dialog count, limit and intervals, loaded with defaults 0, 3, 7 and 1;
     * updateAppSettings replaces a limit or interval only with a non-negative value that differs.
     */
    private int pushDlgShowCount;
    private int pushDlgShowMax;
    private int pushDlgShowInterval;
    private int perDlgShowInterval;
    private String currentCityName;
    private String jsActlogUrl;
    /**
     * Default 2000 matches the loadSettings default, so a fresh install and a missing key give the
     * same limit.
     */
    private int articleCommentMaxTextLength = 2000;
    private String articleCommentTooLongTips;
    private int videoMediaFollowUi;
    private int videoMediaFollowShowStartTime;
    private int videoMediaFollowShowMidTime;
    private int videoMediaFollowShowEndTime;
    private int videoFeedFloatRefresh;
    private String videoFeedFloatRefreshTimeParams;
    /**
     * Single shared CellRef slot that callers set and read back through setCellRef and getCellRef;
     * nothing in this class clears it.
     */
    private CellRef cellRef;
    private int ttplayerDownloadSlice;
    private boolean danmakuSwitchReported;
    private boolean danmakuServerHandled;
    private String videoDeepLinkWhiteHosts;
    /**
     * Becomes true the first time onAfterSettingsUpdate starts the crash and ANR trace thread;
     * volatile, so a read on another thread sees the latest write.
     */
    private volatile boolean crashTraceStarted;
    private int useOptimizedVideoCdnContentType;
    private int videoMultiResolutionEnabled;
    private int videoDetailFlexbileProportionEnabled;
    private int ugcCategoryCoverRatioEnabled;
    private int nonUgcCategoryCoverRatioEnabled;
    private int commentAvatarClickEnabled;
    private int pullRefreshPrimaryColor;
    private int videoLastNextBtnEnabled;
    private int videoWechatMomentsShareWithPic;
    private int feedBackWithVideoLog;
    private String videoMineItems;
    private long videoMineItemsLastClick;
    private int videoOfflineToDownload;
    private int videoDanmakuDisabled;
    private int danmakuFirstGuideHasShown;
    private int danmakuPresetTextShownCount;
    private long danmakuPresetTextLastShownTime;
    private int danmakuFirstLikeGuideHasShown;
    private int videoSplashClientFrequencyEnable;
    private int videoSplashClientFrequencyMaxCount;
    private int videoSplashClientFrequencyTotalEnable;
    private int videoSplashClientFrequencyTotalMaxCount;
    /**
     * Defaults for fields whose loadSettings default is the same value, so behaviour before and
     * after loading agrees.
     */
    private int videoMonitorSwitchFps = 0;
    private int resizeWebView = 1;
    private int videoPressBackToRefresh = 1;
    private int videoPreloadFeedEnable = 1;
    private boolean interactiveEnabled = false;
    private long lastActiveTime = 0;
    /**
     * In-memory articles searched by findArticleById; filled and emptied only through addArticle,
     * removeArticle and clearArticles.
     */
    private ItemContainer<Article> articles = new ItemContainer<>();
    /**
     * Font size index in the range 0..3; loadSettings resets anything outside it to 0, and only
     * 1..3 are accepted from the server.
     */
    private int fontSizePref = 0;
    private int videoAutoPlayLocal = 2;
    private boolean hasShowFlowSplash = false;
    private String localCityName = "";
    private String articleHostList = "";
    private String articleContentHostList = "";
    private int lastHintBaofengVersion = 0;
    private int useImageQqShare = 1;
    private int sendEveryItemShow = 0;
    private int lastReadRefresh = 0;
    private String writeCommentHint = null;
    private int categoryRefreshInterval = 0;
    /**
     * -1 stands for no stored choice; loadSettings uses the same default.
     */
    private int buttonRefreshSetByUser = -1;
    private int allowCommodityJd = 0;
    private int allowCommodityBc = 0;
    private boolean firstOffline = true;
    private int offlineStatus = 0;
    private long appActivityViewCursor = 0;
    private int allowAppActivity = 0;
    private boolean loggedIn = false;
    /**
     * Id of the logged-in user, or -1 when logged out; checkUserChanged compares it with the
     * account data to detect a switch of user.
     */
    private long userId = -1;
    private long lastRedTipTime = 0L;
    private int searchWapMode = 1;
    private int sharedExtendedObjectEnabled = 0;
    private int useTestEnvironment = 0;
    private String testUserName = "";
    private boolean keyHasCareConcern = false;
    private boolean keyHasFollowForum = false;
    /**
     * Seconds between traffic reports; sendTrafficTrack does nothing while this is below 60.
     */
    private int trafficTrackIntervalSec = 60;
    /**
     * Owns its own part of the preferences: loadSettings, saveSettingsToEditor and
     * updateAppSettings hand it the same preferences, editor and JSON, and onActivityStarted2 asks
     * it to fetch JS.
     */
    private JsConfigHelper feedHelper;
    private float webTransformDelaySecFloat = 3.0f;
    private boolean disableWebTransform = false;
    public int syncCounter = 0;
    private boolean favorFirstUnlogin = true;
    private boolean loginCommentFirst = true;
    private boolean pushDlgOk = false;
    private long pushDlgShowLast = 0L;
    private long perDlgShowLast = 0L;
    /**
     * Host for the event sender and the time it was recorded; getEventSenderHost clears both once
     * the record is too old.
     */
    private String eventSenderHost = "";
    private long eventSenderHostRecordTime = 0L;
    private int firstToMineTab = 1;
    private int countToCollectPage = 0;
    private int isLoginOnCellectPage = 0;
    private int countShareIconNumber = 0;
    private int countNameLengthNumber = 0;
    private boolean isHideQqShareIcon = false;
    private boolean isHidePgcAvatar = false;
    private int messageBadgeEnabled = 1;
    private int videoPlayerType = 2;
    private int hasShowVideoGuide = 0;
    private int videoPlayIconShow = 1;
    private int ttVideoLocalDnsFirst = 0;
    private int videoCellShowPlayCountEnabled = 0;
    private int firstVisitNewFollow = 1;
    private int videoAutoPlayMode = 2;
    private int videoAutoPlayModeHasSet = 0;
    private int quickLogin = 1;
    private long videoRedTipLastVersion = 0L;
    private int videoKeepPos = 1;
    private int videoOpenPlayAssistant = 1;
    private int videoShowTrafficCoverEveryTime = 0;
    /**
     * Default 2 is positive, so it counts as the user-off state in isDanmakuEnabled until the user
     * or the server changes it.
     */
    private int danmakuUserDisabled = 2;
    private int videoEnableTtplayer = 1;
    private int videoEnableTtplayerIp = 0;
    private int videoPerformanceMonitorSwitch = 1;
    private int videoPreloadViewSwitch = 0;
    private int videoCategoryBackgroundRefreshInterval = 0;
    /**
     * -1 until loadSettings runs; loadSettings then uses 0, so the crash log flags stay off until
     * the server sends a positive value.
     */
    private int crashLogTypeJava = -1;
    private int crashLogTypeNative = -1;
    private int crashLogTypeAnr = -1;
    /**
     * Time of the last traffic report in milliseconds; 0 makes the next sendTrafficTrack call
     * report at once.
     */
    private long lastTrafficTrackTime = 0L;
    /**
     * Set to null by flushTrafficTrack on exit and rebuilt lazily by sendTrafficTrack on the next
     * report.
     */
    private TrafficTracker trafficTracker = new TrafficTracker(applicationContext);
    /**
     * Becomes true on the first main-thread onSettingsChanged call; later calls from other threads
     * only initialise once it is set.
     */
    private boolean commoditySdkInited = false;
    private int ttplayerUseSeparateProcess = 1;
    /**
     * -1 means not computed yet; getFeedPreloadCount fills it on first use and keeps it for the
     * rest of the process.
     */
    int cachedFeedPreloadCount = -1;
    /**
     * Weak, so holding the main activity here does not keep it alive after it is destroyed.
     */
    private WeakReference<ArticleMainActivity> mainActivityRef;
    /**
     * Receivers of the item events dispatched by notifyListeners; addSettingsListener adds to it
     * and nothing in this class removes from it.
     */
    private final ItemContainer<AppDataListener> listeners2 = new ItemContainer<>();

    /**
     * Receives the item events that postItemEvent queues, delivered from handleMsg on the
     * handler's thread.
     */
    public interface AppDataListener {
        /**
         * Called for events posted with isAdd true; playSound is passed through unchanged from
         * postItemEvent.
         */
        void onItemStateChanged(long itemId, boolean playSound);

        /**
         * Called for events posted with isAdd false.
         */
        void onItemCleared(long itemId);
    }

    public int getCommentJumpOffset() {
        return commentJumpOffset;
    }

    /**
     * Any positive stored value enables it; 0 from a missing key and -1 before loading both count
     * as off.
     */
    public boolean isCrashLogNativeEnabled() {
        return crashLogTypeNative > 0;
    }

    public boolean isCrashLogAnrEnabled() {
        return crashLogTypeAnr > 0;
    }

    public void setLoginCommentFirst(boolean loginCommentFirst) {
        this.loginCommentFirst = loginCommentFirst;
    }

    public int getSearchWapMode() {
        return searchWapMode;
    }

    public String getJsActlogUrl() {
        return jsActlogUrl;
    }

    /**
     * Sets the command handler that onActivityStartedInternal later flushes pending commands to,
     * creates feedHelper before any settings pass can use it, and registers with ActivityStack so
     * onForeground and onBackground reach this instance.
     */
    AppData(AppInfoProvider appInfoProvider, String processName) {
        super(appInfoProvider, processName);
        CommandDispatcher.getInstance().setHandler(ArticleCommandHandler.getInstance(appInfoProvider.getContext()));
        feedHelper = new JsConfigHelper(applicationContext, this);
        ActivityStack.addListener(this);
    }

    /**
     * Casts the base class's shared instance; if that instance is not this subclass, the cast
     * throws ClassCastException.
     */
    public static AppData getInstance() {
        return (AppData)inst();
    }

    /**
     * Only a weak reference is kept, so the activity can still be collected.
     */
    public void setMainActivity(ArticleMainActivity mainActivity) {
        mainActivityRef = new WeakReference(mainActivity);
    }

    /**
     * Reads through the weak reference, so callers must expect null once the activity has been
     * collected.
     */
    public ArticleMainActivity getMainActivity() {
        return ObjectUtils.getReferent(mainActivityRef);
    }

    /**
     * Installs the article JSON parser and the request validator before the base log setup runs,
     * then takes a snapshot of the login state into loggedIn and userId as the baseline for
     * refreshLoginState and checkUserChanged.
     */
    @Override
    protected void initAppLog(Context context) {
        EventParamsBuilder.setParser(ArticleJsonParser.getInstance());
        RequestValidator.init();
        super.initAppLog(context);
        SpipeData spipe = SpipeData.getInstance();
        // Baseline for refreshLoginState, which compares the old value with a fresh read to decide
        // whether to restart the video categories.
        loggedIn = spipe.isLoggedIn();
        if (spipe.isLoggedIn()) {
            userId = spipe.getUserId();
        } else {
            userId = -1;
        }
        // The subscribe module is optional; when the container returns none, this step is skipped.
        SubscribeManager manager = ModuleContainer.getService(SubscribeManager.class);
        if (manager != null) {
            manager.openLogin(context);
        }
        // The event sender runs only in debug mode with an unexpired stored host; any exception is
        // swallowed and leaves the sender as it was.
        try {
            if(!StringUtils.isEmpty(getEventSenderHost()) && ActivityUtils.isDebugMode()) {
                enableEventSender();
            } else {
                EventsSender.inst().setSenderEnable(false);
            }
        } catch (Exception e) {
            ;
        }

        // Any context that is not an Activity marks the network config as not started from an
        // activity.
        if(!(context instanceof Activity)) {
            TtnetConfig.getInstance(context).setFromActivity(false);
        }

    }

    /**
     * Loads the base settings first, then the account settings, then initialises the splash
     * manager.
     */
    @Override
    protected void loadSettingsAndInit(Context context) {
        super.loadSettingsAndInit(context);
        SpipeData.getInstance().loadSettings(context);
        SplashManager.getInstance(context).initialize();
    }

    /**
     * Account settings are saved after the base settings, in the same order loadSettingsAndInit
     * loads them.
     */
    @Override
    public void saveSettings(Context context) {
        super.saveSettings(context);
        SpipeData.getInstance().saveSettings(context);
    }

    /**
     * Hands each item action to the action manager together with the article data manager as
     * reporter; the null type passed makes no difference, because getDataProvider ignores its
     * argument.
     */
    @Override
    public void onItemAction(long itemId, String action, JSONObject actionExtra) {
        super.onItemAction(itemId, action, actionExtra);
        ActionManager.getInstance().handleItemAction(itemId, action, actionExtra, getDataProvider((ItemType)null));
    }

    /**
     * Lets the action manager drop its state for the item after the base class has handled the
     * dismissal.
     */
    @Override
    public void onItemDismissed(long itemId) {
        super.onItemDismissed(itemId);
        ActionManager.getInstance().dismissItem(itemId);
    }

    /**
     * Reads each persisted value with its default; every key here must match the key written in
     * saveSettingsToEditor, or a saved value is never read back. The two host lists are parsed and
     * pushed into ArticleQueryThread straight away, and feedHelper reads its own keys from the
     * same preferences.
     */
    @Override
    protected void loadSettings(SharedPreferences settings) {
        super.loadSettings(settings);
        fontSizePref = settings.getInt("font_size_pref", 0);
        // Example: a stored 5 or -1 becomes 0, while 0 through 3 are kept.
        if (fontSizePref < 0 || fontSizePref > 3) {
            fontSizePref = 0;
        }

        hasShowFlowSplash = settings.getBoolean("has_show_flow_splash", false);
        localCityName = settings.getString("local_city_name", "");
        currentCityName = settings.getString("current_city_name", "");
        articleHostList = settings.getString("article_host_list", "");
        articleContentHostList = settings.getString("article_content_host_list", "");
        // Detail hosts come from the article list and general hosts from the content list; an
        // empty or unparsable stored string passes null.
        ArticleQueryThread.setDetailHosts(parseHostList(articleHostList));
        ArticleQueryThread.setHosts(parseHostList(articleContentHostList));
        categoryRefreshInterval = settings.getInt("category_refresh_interval", 0);
        videoCategoryBackgroundRefreshInterval = settings.getInt("video_category_background_refresh_interval", 0);
        lastHintBaofengVersion = settings.getInt("last_hint_baofeng_version", 0);
        useImageQqShare = settings.getInt("use_image_qq_share", 1);
        allowCommodityJd = settings.getInt("allow_commodity_jd", 1);
        allowCommodityBc = settings.getInt("allow_commodity_bc", 1);
        sendEveryItemShow = settings.getInt("send_every_item_show", 0);
        lastReadRefresh = settings.getInt("last_read_refresh", 0);
        writeCommentHint = settings.getString("write_comment_hint", null);
        buttonRefreshSetByUser = settings.getInt("button_refresh_set_by_user", -1);
        firstOffline = settings.getBoolean("first_offline", true);
        offlineStatus = settings.getInt("offline_status", 0);
        appActivityViewCursor = settings.getLong("app_activity_view_cursor", 0);
        allowAppActivity = settings.getInt("allow_app_activity", 0);
        interactiveEnabled = settings.getBoolean("interactive_enabled", true);
        // Done between the plain fields so feedHelper sees the same preferences object; it keeps
        // its own keys.
        feedHelper.loadPrefs(settings);
        newFansTime = settings.getLong("new_fans_time", 0);
        mineNotificationTime = settings.getLong("mine_notification_time", 0);
        searchWapMode = settings.getInt("search_wap_mode", 1);
        useTestEnvironment = settings.getInt("use_test_environment", 0);
        testUserName = settings.getString("test_user_name", "");
        sharedExtendedObjectEnabled = settings.getInt("shared_extended_object_enabled", 0);
        keyHasCareConcern = settings.getBoolean("key_has_care_concern", false);
        keyHasFollowForum = settings.getBoolean("key_has_follow_forum", false);
        favorFirstUnlogin = settings.getBoolean("favor_first_unlogin", true);
        loginCommentFirst = settings.getBoolean("login_comment_first", true);
        pushDlgOk = settings.getBoolean("push_dlg_ok", false);
        pushDlgShowCount = settings.getInt("push_dlg_show_count", 0);
        pushDlgShowMax = settings.getInt("push_dlg_show_max", 3);
        pushDlgShowInterval = settings.getInt("push_dlg_show_interval", 7);
        pushDlgShowLast = settings.getLong("push_dlg_show_last", 0L);
        perDlgShowInterval = settings.getInt("per_dlg_show_interval", 1);
        perDlgShowLast = settings.getLong("per_dlg_show_last", 0L);
        jsActlogUrl = settings.getString("js_actlog_url", "");
        eventSenderHost = settings.getString("event_sender_host", "");
        eventSenderHostRecordTime = settings.getLong("event_sender_host_record_time", 0L);
        hasTopicEntryRedDot = settings.getBoolean("key_has_topic_entry_red_dot", false);
        articleCommentMaxTextLength = settings.getInt("article_comment_max_text_length", 2000);
        articleCommentTooLongTips = settings.getString("article_comment_too_long_tips", "");
        lastTaobaoSdkDataFeed = settings.getString("last_taobao_sdk_data_feed", "");
        lastTaobaoSdkExtlogFeed = settings.getString("last_taobao_sdk_extlog_feed", "");
        lastTaobaoSdkDataDetail = settings.getString("last_taobao_sdk_data_detail", "");
        lastTaobaoSdkExtlogDetail = settings.getString("last_taobao_sdk_extlog_detail", "");
        trafficTrackIntervalSec = settings.getInt("traffic_track_interval_sec", 60);
        messageBadgeEnabled = settings.getInt("message_badge_enabled", 1);
        videoKeepPos = settings.getInt("video_keep_pos", 1);
        videoOpenPlayAssistant = settings.getInt("video_open_play_assistant", 1);
        useOptimizedVideoCdnContentType = settings.getInt("use_optimized_video_cdn_content_type", 0);
        videoAutoFullScreen = settings.getInt("video_auto_full_screen", 0);
        hasShowVideoGuide = settings.getInt("has_show_video_guide", 0);
        videoPlayIconShow = settings.getInt("video_play_icon_show", 1);
        ttVideoLocalDnsFirst = settings.getInt("tt_video_local_dns_first", 0);
        videoPlayerType = settings.getInt("video_player_type", 0);
        videoCellShowPlayCountEnabled = settings.getInt("video_cell_show_play_count_enabled", 0);
        firstVisitNewFollow = settings.getInt("first_visit_new_follow", 1);
        videoPlayDiagnosisEnabled = settings.getInt("video_play_diagnosis_enabled", 0);
        videoMultiResolutionEnabled = settings.getInt("video_multi_resolution_enabled", 0);
        videoAutoPlayLocal = settings.getInt("video_auto_play_local", 2);
        // A missing key gives -1, which differs from any non-negative server mode, so the first
        // server value always replaces it in updateAppSettings.
        videoAutoPlayMode = settings.getInt("video_auto_play_mode", -1);
        videoAutoPlayModeHasSet = settings.getInt("video_auto_play_mode_has_set", 0);
        quickLogin = settings.getInt("quick_login", 1);
        resizeWebView = settings.getInt("resize_web_view", 1);
        webTransformDelaySecFloat = settings.getFloat("web_transform_delay_sec_float", 3.0F);
        disableWebTransform = settings.getBoolean("disable_web_transform", false);
        videoRedspotFlag = settings.getInt("video_redspot_flag", 0);
        videoRedspotVersion = settings.getLong("video_redspot_version", 0L);
        videoRedTipLastVersion = settings.getLong("video_red_tip_last_version", 0L);
        videoDetailFlexbileProportionEnabled = settings.getInt("video_detail_flexbile_proportion_enabled", 1);
        ugcCategoryCoverRatioEnabled = settings.getInt("ugc_category_cover_ratio_enabled", 1);
        nonUgcCategoryCoverRatioEnabled = settings.getInt("non_ugc_category_cover_ratio_enabled", 0);
        commentAvatarClickEnabled = settings.getInt("comment_avatar_click_enabled", 0);
        videoWechatMomentsShareWithPic = settings.getInt("video_wechat_moments_share_with_pic", 0);
        videoMonitorSwitchFps = settings.getInt("video_monitor_switch_fps", 0);
        crashLogTypeJava = settings.getInt("crash_log_type_java", 0);
        crashLogTypeNative = settings.getInt("crash_log_type_native", 0);
        crashLogTypeAnr = settings.getInt("crash_log_type_anr", 0);
        pullRefreshPrimaryColor = settings.getInt("pull_refresh_primary_color", 0);
        videoMineItems = settings.getString("video_mine_items", "");
        videoMineItemsLastClick = settings.getLong("video_mine_items_last_click", 0L);
        videoLastNextBtnEnabled = settings.getInt("video_last_next_btn_enabled", 0);
        videoShowTrafficCoverEveryTime = settings.getInt("video_show_traffic_cover_every_time", 0);
        feedBackWithVideoLog = settings.getInt("feed_back_with_video_log", 0);
        ttplayerUseSeparateProcess = settings.getInt("ttplayer_use_separate_process", 1);
        ttplayerDownloadSlice = settings.getInt("ttplayer_download_slice", 1);
        videoDanmakuDisabled = settings.getInt("video_danmaku_disabled", 0);
        // Default 2 is positive, so a fresh install starts in the user-off state that
        // isDanmakuEnabled reports.
        danmakuUserDisabled = settings.getInt("danmaku_user_disabled", 2);
        danmakuFirstGuideHasShown = settings.getInt("danmaku_first_guide_has_shown", 0);
        danmakuPresetTextShownCount = settings.getInt("danmaku_preset_text_shown_count", 0);
        danmakuPresetTextLastShownTime = settings.getLong("danmaku_preset_text_last_shown_time", 0L);
        danmakuFirstLikeGuideHasShown = settings.getInt("danmaku_first_like_guide_has_shown", 0);
        videoSplashClientFrequencyEnable = settings.getInt("video_splash_client_frequency_enable", 0);
        videoSplashClientFrequencyMaxCount = settings.getInt("video_splash_client_frequency_max_count", 4);
        videoSplashClientFrequencyTotalEnable = settings.getInt("video_splash_client_frequency_total_enable", 0);
        videoSplashClientFrequencyTotalMaxCount = settings.getInt("video_splash_client_frequency_total_max_count", 6);
        videoFeedFloatRefresh = settings.getInt("video_feed_float_refresh", 0);
        videoFeedFloatRefreshTimeParams = settings.getString("video_feed_float_refresh_time_params", "");
        commentJumpOffset = settings.getInt("video_comment_jump_offset", 0);
        videoPressBackToRefresh = settings.getInt("video_press_back_to_refresh", 1);
        videoOfflineToDownload = settings.getInt("video_offline_to_download", 0);
        videoMediaFollowShowStartTime = settings.getInt("video_media_follow_show_start_time", 5000);
        videoMediaFollowShowMidTime = settings.getInt("video_media_follow_show_mid_time", 2);
        videoMediaFollowShowEndTime = settings.getInt("video_media_follow_show_end_time", 10000);
        videoMediaFollowUi = settings.getInt("video_media_follow_ui", 1);
        videoPreloadFeedEnable = settings.getInt("video_preload_feed_enable", 1);
        videoPerformanceMonitorSwitch = settings.getInt("video_performance_monitor_switch", 1);
        videoPreloadViewSwitch = settings.getInt("video_preload_view_switch", 0);
        videoEnableTtplayer = settings.getInt("video_enable_ttplayer", 1);
        videoEnableTtplayerIp = settings.getInt("video_enable_ttplayer_ip", 0);
        // Without a stored value the built-in default host list applies; saveSettingsToEditor
        // removes the key again while the value equals that default.
        videoDeepLinkWhiteHosts = settings.getString("video_deep_link_white_hosts", "m.videoapp.example,va6.mediahost.example,va3.mediahost.example,m.mediahost.example,m.newsapp.example,adshare.newsapp.example,m.statichost.example,m.newsportal.example,m.shortlink.example,10.6.131.79");
        firstToMineTab = settings.getInt("first_to_mine_tab", 1);
        countToCollectPage = settings.getInt("count_to_collect_page", 0);
        isLoginOnCellectPage = settings.getInt("is_login_on_cellect_page", 0);
        countShareIconNumber = settings.getInt("count_share_icon_number", 0);
        isHideQqShareIcon = settings.getBoolean("is_hide_qq_share_icon", false);
        isHidePgcAvatar = settings.getBoolean("is_hide_pgc_avatar", false);
        countNameLengthNumber = settings.getInt("count_name_length_number", 0);
    }

    /**
     * Turns a JSON array string into a list of non-empty host strings. It returns null for an
     * empty input, an empty array or text that fails to parse, because the list is only assigned
     * after the whole loop has finished. Example: ["a.example",""] gives [a.example], and [""]
     * gives an empty list rather than null.
     */
    private List<String> parseHostList(String hostList) {
        List list = null;

        if (!StringUtils.isEmpty(hostList)) {
            try {
                JSONArray array = new JSONArray(hostList);
                int length = array.length();

                if (length > 0) {
                    List parsed = new ArrayList();

                    for (int i = 0; i < length; ++i) {
                        String host = array.getString(i);

                        if (!StringUtils.isEmpty(host)) {
                            parsed.add(host);
                        }
                    }
                    list = parsed;
                }
            } catch (Exception e) {
                ;
            }
        }

        return list;
    }

    /**
     * Writes the values that loadSettings reads, under the same keys; it only fills the editor and
     * neither commits nor applies it.
     */
    @Override
    protected void saveSettingsToEditor(SharedPreferences.Editor editor) {
        super.saveSettingsToEditor(editor);
        editor.putInt("font_size_pref", fontSizePref);
        editor.putBoolean("has_show_flow_splash", hasShowFlowSplash);
        editor.putString("article_host_list", articleHostList);
        editor.putString("article_content_host_list", articleContentHostList);
        editor.putInt("category_refresh_interval", categoryRefreshInterval);
        editor.putInt("video_category_background_refresh_interval", videoCategoryBackgroundRefreshInterval);
        editor.putInt("last_hint_baofeng_version", lastHintBaofengVersion);
        editor.putInt("use_image_qq_share", useImageQqShare);
        editor.putInt("allow_commodity_jd", allowCommodityJd);
        editor.putInt("allow_commodity_bc", allowCommodityBc);
        editor.putInt("send_every_item_show", sendEveryItemShow);
        editor.putInt("last_read_refresh", lastReadRefresh);
        editor.putString("write_comment_hint", writeCommentHint);
        editor.putInt("button_refresh_set_by_user", buttonRefreshSetByUser);
        editor.putBoolean("first_offline", firstOffline);
        editor.putInt("offline_status", offlineStatus);
        editor.putLong("app_activity_view_cursor", appActivityViewCursor);
        editor.putInt("allow_app_activity", allowAppActivity);
        editor.putBoolean("interactive_enabled", interactiveEnabled);
        // feedHelper writes its own keys into the same editor, so they are saved or dropped
        // together with this batch.
        feedHelper.savePrefs(editor);
        editor.putLong("new_fans_time", newFansTime);
        editor.putLong("mine_notification_time", mineNotificationTime);
        editor.putInt("search_wap_mode", searchWapMode);
        editor.putInt("use_test_environment", useTestEnvironment);
        editor.putString("test_user_name", testUserName);
        editor.putInt("shared_extended_object_enabled", sharedExtendedObjectEnabled);
        editor.putBoolean("favor_first_unlogin", favorFirstUnlogin);
        editor.putBoolean("login_comment_first", loginCommentFirst);
        editor.putBoolean("push_dlg_ok", pushDlgOk);
        editor.putInt("push_dlg_show_count", pushDlgShowCount);
        editor.putInt("push_dlg_show_max", pushDlgShowMax);
        editor.putInt("push_dlg_show_interval", pushDlgShowInterval);
        editor.putLong("push_dlg_show_last", pushDlgShowLast);
        editor.putInt("per_dlg_show_interval", perDlgShowInterval);
        editor.putLong("per_dlg_show_last", perDlgShowLast);
        editor.putString("js_actlog_url", jsActlogUrl);
        editor.putString("event_sender_host", eventSenderHost);
        editor.putLong("event_sender_host_record_time", eventSenderHostRecordTime);
        editor.putInt("article_comment_max_text_length", articleCommentMaxTextLength);
        editor.putString("article_comment_too_long_tips", articleCommentTooLongTips);
        editor.putString("local_city_name", localCityName);
        editor.putString("current_city_name", currentCityName);
        editor.putBoolean("key_has_topic_entry_red_dot", hasTopicEntryRedDot);
        editor.putString("last_taobao_sdk_data_feed", lastTaobaoSdkDataFeed);
        editor.putString("last_taobao_sdk_extlog_feed", lastTaobaoSdkExtlogFeed);
        editor.putString("last_taobao_sdk_data_detail", lastTaobaoSdkDataDetail);
        editor.putString("last_taobao_sdk_extlog_detail", lastTaobaoSdkExtlogDetail);
        editor.putInt("traffic_track_interval_sec", trafficTrackIntervalSec);
        editor.putInt("message_badge_enabled", messageBadgeEnabled);
        editor.putInt("video_auto_full_screen", videoAutoFullScreen);
        editor.putInt("has_show_video_guide", hasShowVideoGuide);
        editor.putInt("video_play_icon_show", videoPlayIconShow);
        editor.putInt("tt_video_local_dns_first", ttVideoLocalDnsFirst);
        editor.putInt("video_player_type", videoPlayerType);
        editor.putInt("video_keep_pos", videoKeepPos);
        editor.putInt("video_open_play_assistant", videoOpenPlayAssistant);
        editor.putInt("use_optimized_video_cdn_content_type", useOptimizedVideoCdnContentType);
        editor.putInt("video_cell_show_play_count_enabled", videoCellShowPlayCountEnabled);
        editor.putInt("first_visit_new_follow", firstVisitNewFollow);
        editor.putInt("video_play_diagnosis_enabled", videoPlayDiagnosisEnabled);
        editor.putInt("video_multi_resolution_enabled", videoMultiResolutionEnabled);
        editor.putInt("video_auto_play_local", videoAutoPlayLocal);
        editor.putInt("video_auto_play_mode", videoAutoPlayMode);
        editor.putInt("video_auto_play_mode_has_set", videoAutoPlayModeHasSet);
        editor.putInt("quick_login", quickLogin);
        editor.putInt("resize_web_view", resizeWebView);
        editor.putBoolean("key_has_care_concern", keyHasCareConcern);
        editor.putBoolean("key_has_follow_forum", keyHasFollowForum);
        editor.putFloat("web_transform_delay_sec_float", webTransformDelaySecFloat);
        editor.putBoolean("disable_web_transform", disableWebTransform);
        editor.putInt("video_redspot_flag", videoRedspotFlag);
        editor.putLong("video_redspot_version", videoRedspotVersion);
        editor.putLong("video_red_tip_last_version", videoRedTipLastVersion);
        editor.putInt("video_detail_flexbile_proportion_enabled", videoDetailFlexbileProportionEnabled);
        editor.putInt("ugc_category_cover_ratio_enabled", ugcCategoryCoverRatioEnabled);
        editor.putInt("non_ugc_category_cover_ratio_enabled", nonUgcCategoryCoverRatioEnabled);
        editor.putInt("comment_avatar_click_enabled", commentAvatarClickEnabled);
        editor.putInt("video_wechat_moments_share_with_pic", videoWechatMomentsShareWithPic);
        editor.putInt("video_monitor_switch_fps", videoMonitorSwitchFps);
        editor.putInt("crash_log_type_java", crashLogTypeJava);
        editor.putInt("crash_log_type_native", crashLogTypeNative);
        editor.putInt("crash_log_type_anr", crashLogTypeAnr);
        editor.putInt("pull_refresh_primary_color", pullRefreshPrimaryColor);
        editor.putString("video_mine_items", videoMineItems);
        editor.putLong("video_mine_items_last_click", videoMineItemsLastClick);
        editor.putInt("video_last_next_btn_enabled", videoLastNextBtnEnabled);
        editor.putInt("video_show_traffic_cover_every_time", videoShowTrafficCoverEveryTime);
        editor.putInt("feed_back_with_video_log", feedBackWithVideoLog);
        editor.putInt("ttplayer_use_separate_process", ttplayerUseSeparateProcess);
        editor.putInt("ttplayer_download_slice", ttplayerDownloadSlice);
        editor.putInt("video_danmaku_disabled", videoDanmakuDisabled);
        editor.putInt("danmaku_user_disabled", danmakuUserDisabled);
        editor.putInt("danmaku_first_guide_has_shown", danmakuFirstGuideHasShown);
        editor.putInt("danmaku_preset_text_shown_count", danmakuPresetTextShownCount);
        editor.putLong("danmaku_preset_text_last_shown_time", danmakuPresetTextLastShownTime);
        editor.putInt("danmaku_first_like_guide_has_shown", danmakuFirstLikeGuideHasShown);
        editor.putInt("video_splash_client_frequency_enable", videoSplashClientFrequencyEnable);
        editor.putInt("video_splash_client_frequency_max_count", videoSplashClientFrequencyMaxCount);
        editor.putInt("video_splash_client_frequency_total_enable", videoSplashClientFrequencyTotalEnable);
        editor.putInt("video_splash_client_frequency_total_max_count", videoSplashClientFrequencyTotalMaxCount);
        editor.putInt("video_feed_float_refresh", videoFeedFloatRefresh);
        editor.putString("video_feed_float_refresh_time_params", videoFeedFloatRefreshTimeParams);
        editor.putInt("video_comment_jump_offset", commentJumpOffset);
        editor.putInt("video_offline_to_download", videoOfflineToDownload);
        editor.putInt("video_media_follow_ui", videoMediaFollowUi);
        editor.putInt("video_media_follow_show_start_time", videoMediaFollowShowStartTime);
        editor.putInt("video_media_follow_show_mid_time", videoMediaFollowShowMidTime);
        editor.putInt("video_media_follow_show_end_time", videoMediaFollowShowEndTime);
        editor.putInt("video_press_back_to_refresh", videoPressBackToRefresh);
        editor.putInt("video_preload_feed_enable", videoPreloadFeedEnable);
        editor.putInt("video_performance_monitor_switch", videoPerformanceMonitorSwitch);
        editor.putInt("video_preload_view_switch", videoPreloadViewSwitch);
        editor.putInt("video_enable_ttplayer", videoEnableTtplayer);
        editor.putInt("video_enable_ttplayer_ip", videoEnableTtplayerIp);
        // Only persist the white host list when it differs from the built-in default
        if (!TextUtils.equals(videoDeepLinkWhiteHosts, "m.videoapp.example,va6.mediahost.example,va3.mediahost.example,m.mediahost.example,m.newsapp.example,adshare.newsapp.example,m.statichost.example,m.newsportal.example,m.shortlink.example,10.6.131.79")) {
            editor.putString("video_deep_link_white_hosts", videoDeepLinkWhiteHosts);
        } else {
            editor.remove("video_deep_link_white_hosts");
        }

        editor.putInt("first_to_mine_tab", firstToMineTab);
        editor.putInt("count_to_collect_page", countToCollectPage);
        editor.putInt("is_login_on_cellect_page", isLoginOnCellectPage);
        editor.putInt("count_share_icon_number", countShareIconNumber);
        editor.putBoolean("is_hide_qq_share_icon", isHideQqShareIcon);
        editor.putInt("count_name_length_number", countNameLengthNumber);
        editor.putBoolean("is_hide_pgc_avatar", isHidePgcAvatar);
    }

    /**
     * First stage of activity start. When canShowActivity allows it, settings are fetched, the
     * push service gets the created call for non-module activities, and pending commands are
     * dispatched to the handler set in the constructor.
     */
    @Override
    public void onActivityStartedInternal(Activity activity) {
        super.onActivityStartedInternal(activity);
        boolean canShow = canShowActivity(activity);
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "doOnActivityResumed, activity = " + activity + ", allowNetwork = " + canShow);
        }

        boolean isModuleActivity = isModuleActivity(activity);
        if (canShow) {
            tryGetSettings();
            ActivityLifecycleCallback callback = getPushService();
            // Module activities are skipped here and get their created call in onActivityStarted2
            // instead, so each activity gets it once when both stages allow showing.
            if (callback != null && !isModuleActivity) {
                callback.onActivityCreated(activity);
            }

            // Runs after settings fetching has been started, so commands queued before any
            // activity could show are flushed on the first allowed start.
            CommandDispatcher.getInstance().dispatchPending();
        }
    }

    /**
     * Second stage of activity start, marked by its log text as the one that may be delayed. With
     * canShowActivity true it records the resume, finishes the push service calls, and starts
     * network, account, splash ad, JS fetch, user settings, traffic report and location work. The
     * channel start, view depth dump and looper FPS monitor run whether or not showing is allowed.
     */
    @Override
    public void onActivityStarted2(Activity activity) {
        super.onActivityStarted2(activity);
        boolean canShow = canShowActivity(activity);
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "doOnActivityResumedCanDelay, activity = " + activity + ", allowNetwork = " + canShow);
        }

        boolean isModuleActivity = isModuleActivity(activity);
        if (canShow) {
            ResumeTracker.onActivityResumed(activity);
            ActivityLifecycleCallback callback = getPushService();
            if (callback != null) {
                // Module activities get their created call here, right before resumed, so the push
                // service still sees created before resumed for them.
                if (isModuleActivity) {
                    callback.onActivityCreated(activity);
                }

                callback.onActivityResumed(activity);
            }

            TtnetLifecycle.onActivityResumed(activity);
            SpipeData.getInstance().refreshOnResume(activity);
            SplashManager.getInstance(applicationContext).requestAds();
            feedHelper.tryFetchJs();
            trySendUserSettings();
            // Reports only when the interval in trafficTrackIntervalSec has passed; see
            // sendTrafficTrack.
            sendTrafficTrack();
            LocationHelper.getInstance(applicationContext).tryLocate();
            // The location upload job starts only from the main activity; other activities only
            // try to locate.
            if (activity instanceof ArticleMainActivity) {
                LocationUploadHelper.getInstance(applicationContext).tryStartUploadJob();
            }

            // Tells FrontierConfig about the plugin when PluginUtils reports it installed but
            // FrontierConfig has not yet recorded it.
            if (!FrontierConfig.getInstance().isPluginInstalled() && PluginUtils.isWschannelInstalled()) {
                FrontierConfig.getInstance().onPluginInstallSuccess("com.alvabex.plugin.wschannel");
            }
        }

        // Failures to start the channel are printed and ignored, so they cannot stop the rest of
        // activity start.
        try {
            WsChannelManager.getInstance().start(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (ViewDepthUtils.DEBUG) {
            ViewDepthUtils.dumpViewTreeDelayed(activity, false);
        }

        if (LooperFpsMonitor.shouldMonitor()) {
            LooperFpsMonitor.monitorActivity(activity);
        }
    }

    /**
     * Only logs after the base handling; the push and channel work for stopping lives in
     * onActivityStopped2.
     */
    @Override
    protected void onActivityStoppedInternal(Activity activity) {
        super.onActivityStoppedInternal(activity);
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "doOnActivityPaused, activity = " + activity);
        }

    }

    /**
     * Mirrors onActivityStarted2: the push service gets paused, and the channel stop matches the
     * channel start there.
     */
    @Override
    public void onActivityStopped2(Activity activity) {
        super.onActivityStopped2(activity);
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "doOnActivityPausedCanDelay, activity = " + activity);
        }

        ActivityLifecycleCallback callback = getPushService();
        if (callback != null) {
            callback.onActivityPaused(activity);
        }

        // Stop failures are printed and ignored, as they are for start.
        try {
            WsChannelManager.getInstance().stop(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the splash fetch time and sends a final traffic report before dropping the tracker,
     * so the next report starts a fresh tracker.
     */
    @Override
    public void onExit() {
        super.onExit();
        SplashManager.getInstance(applicationContext).resetFetchTime();
        flushTrafficTrack();
    }

    /**
     * Called through the ActivityStack listener registered in the constructor. Uploads the
     * free-flow sign when free flow is on, schedules ImageInitTask on the main handler 50 ms
     * later, and marks the monitor manager as backgrounded.
     */
    @Override
    public void onBackground() {
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "AppData.onAppBackground:");
        }

        if (MobileFlowManager.isFreeFlowEnabled()) {
            MobileFlowManager.getInstance().uploadFlowSign();
        }

        BaseApplication.getMainHandler().postDelayed(new ImageInitTask(this), 50L);

        MonitorManager.setBackground(true);
        BackgroundTasks.onAppBackground();
    }

    /**
     * Clears the monitor background mark set by onBackground; the start event is logged only when
     * the launch flag is unset and the network is allowed.
     */
    @Override
    public void onForeground() {
        if (Logger.debug()) {
            LogUtils.d("AppData", "Launch", "AppData.onAppForeground:");
        }

        MonitorManager.setBackground(false);
        if (!MediaAppData.sLaunchFlag && isNetworkAllowed(BaseApplication.getInstance())) {
            EventTracker.onEvent(BaseApplication.getInstance(), "app_start", "enter_launch");
        }

    }

    /**
     * Re-reads the login state, tells the article data manager when the account changed, and
     * restarts the video categories when login flipped. Example: logged in as user 7, then logged
     * out; checkUserChanged returns true and sets userId to -1, and loggedIn goes from true to
     * false, so VideoCategoryManager.onStart runs as well.
     */
    public void refreshLoginState(boolean isParseSettings, int fromAction) {
        boolean oldLoggedIn = loggedIn;
        loggedIn = SpipeData.getInstance().isLoggedIn();
        if (checkUserChanged()) {
            ArticleDataManager.getInstance(applicationContext).onUserChanged();
        }

        VideoCategoryManager videoCategoryManager = VideoCategoryManager.getInstance();
        if (oldLoggedIn != loggedIn) {
            videoCategoryManager.onStart();
        }
    }

    /**
     * Returns true and updates userId when the logged-in id differs from the stored one, or when
     * the user is logged out while a positive id is stored. Example: stored -1, then login as 42
     * gives true and userId 42; a second call gives false.
     */
    private boolean checkUserChanged() {
        SpipeData spipeData = SpipeData.getInstance();
        if (spipeData.isLoggedIn()) {
            if (userId != spipeData.getUserId()) {
                userId = spipeData.getUserId();
                return true;
            }
        } else if (userId > 0L) {
            userId = -1L;
            return true;
        }

        return false;
    }

    public void setCellRef(CellRef cellRef) {
        this.cellRef = cellRef;
    }

    public CellRef getCellRef() {
        return cellRef;
    }

    /**
     * Adds the font size after the base items, under the same font_size key that
     * onParseExtraSettings reads back.
     */
    @Override
    protected void collectSettingItems(boolean fullSync) {
        super.collectSettingItems(fullSync);
        // This reduces to fullSync, or a non-null pendingSettingKeys that contains "font_size". A
        // partial sync without that key sends nothing.
        if ((fullSync || pendingSettingKeys != null && !pendingSettingKeys.isEmpty()) && (fullSync || pendingSettingKeys.contains("font_size"))) {
            addSettingItem("font_size", fontSizePref);
        }
    }

    /**
     * Only server-sourced settings can change the font size here. Example: local 0 and server 2
     * gives 2 and changed; local 1 and server 3 keeps 1.
     */
    @Override
    protected boolean onParseExtraSettings(JSONObject settings, boolean fromServer) {
        boolean changed = super.onParseExtraSettings(settings, fromServer);
        if (fromServer) {
            int fontSize = optIntOrDefault(settings, "font_size");
            // The server value only applies while the local font size is still the default
            if (fontSizePref == 0 && fontSize > 0 && fontSize <= 3) {
                fontSizePref = fontSize;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Applies one settings JSON object. AppSettings and the second settings singleton read it
     * first, then the base class, then each field below. Most integer fields change only for a
     * non-negative value that differs, while string fields follow any difference. The result is
     * true when the deep-link host list changed, and otherwise whether anything else changed.
     */
    @Override
    protected boolean updateAppSettings(JSONObject settings) {
        boolean result = true;
        AppSettings.getInstance().updateFromJson(settings);
        FantasySettings.getInstance().updateFromJson(settings);
        boolean changed = super.updateAppSettings(settings);
        // Set on every call; the value optIntOrDefault gives for a missing key also resets the
        // count.
        ArticleQueryThread.setDebugNetErrorCount(optIntOrDefault(settings, "debug_stream_net_error_cnt"));
        if (optIntOrDefault(settings, "enable_anr_monitor") > 0) {
            AppLog.enableAnrMonitor();
        }
        // Only positive values reach AppLog; zero or negative leave the guard as it was.
        int trafficGuard = optIntOrDefault(settings, "enable_traffic_guard");
        if (trafficGuard > 0) {
            AppLog.setTrafficGuard(trafficGuard);
        }
        // Any difference, even an empty value, replaces the stored list and parses it again; a
        // value that does not parse hands null to ArticleQueryThread.
        String hostList = optStringValue(settings, "article_host_list");
        if (!StringUtils.equal(hostList, articleHostList)) {
            articleHostList = hostList;
            ArticleQueryThread.setDetailHosts(parseHostList(hostList));
            changed = true;
        }
        String contentHostList = optStringValue(settings, "article_content_host_list");
        if (!StringUtils.equal(contentHostList, articleContentHostList)) {
            articleContentHostList = contentHostList;
            ArticleQueryThread.setHosts(parseHostList(contentHostList));
            changed = true;
        }
        // Zero is refused here, unlike most fields below, which accept any non-negative value; the
        // background interval follows the same rule.
        int refreshInterval = optIntOrDefault(settings, "category_refresh_interval");
        if (refreshInterval != categoryRefreshInterval && refreshInterval > 0) {
            categoryRefreshInterval = refreshInterval;
            changed = true;
        }
        int backgroundRefreshInterval = optIntOrDefault(settings, "video_category_background_refresh_interval");
        if (backgroundRefreshInterval != videoCategoryBackgroundRefreshInterval && backgroundRefreshInterval > 0) {
            videoCategoryBackgroundRefreshInterval = backgroundRefreshInterval;
            changed = true;
        }
        int sharedExtended = optIntOrDefault(settings, "shared_extended_object_enabled");
        if (sharedExtended != sharedExtendedObjectEnabled && sharedExtended >= 0) {
            sharedExtendedObjectEnabled = sharedExtended;
            changed = true;
        }
        int qqShare = optIntOrDefault(settings, "use_image_qq_share");
        if (qqShare != useImageQqShare && qqShare >= 0) {
            useImageQqShare = qqShare;
            changed = true;
        }
        int commodityJd = optIntOrDefault(settings, "allow_commodity_jd");
        if (commodityJd != allowCommodityJd && commodityJd >= 0) {
            allowCommodityJd = commodityJd;
            changed = true;
        }
        int commodityBc = optIntOrDefault(settings, "allow_commodity_bc");
        if (commodityBc != allowCommodityBc && commodityBc >= 0) {
            allowCommodityBc = commodityBc;
            changed = true;
        }
        int everyItemShow = optIntOrDefault(settings, "send_every_item_show");
        if (everyItemShow != sendEveryItemShow && everyItemShow >= 0) {
            sendEveryItemShow = everyItemShow;
            changed = true;
        }
        int readRefresh = optIntOrDefault(settings, "last_read_refresh");
        if (readRefresh != lastReadRefresh && readRefresh >= 0) {
            lastReadRefresh = readRefresh;
            changed = true;
        }
        // Unlike the other strings, the hint changes only when the key is present, so an update
        // without it keeps the last hint.
        String commentHint = optStringValue(settings, "write_comment_hint");
        if (!StringUtils.equal(commentHint, writeCommentHint) && settings.has("write_comment_hint")) {
            writeCommentHint = commentHint;
            changed = true;
        }
        int keepPos = optIntOrDefault(settings, "video_keep_pos");
        if (keepPos > -1 && keepPos != videoKeepPos) {
            videoKeepPos = keepPos;
            changed = true;
        }
        int playAssistant = optIntOrDefault(settings, "video_open_play_assistant");
        if (playAssistant > -1 && playAssistant != videoOpenPlayAssistant) {
            videoOpenPlayAssistant = playAssistant;
            changed = true;
        }
        int cdnContentType = optIntOrDefault(settings, "use_optimized_video_cdn_content_type");
        if (cdnContentType > -1 && cdnContentType != useOptimizedVideoCdnContentType) {
            useOptimizedVideoCdnContentType = cdnContentType;
            changed = true;
        }
        int wapMode = optIntOrDefault(settings, "search_wap_mode");
        if (wapMode != searchWapMode && wapMode >= 0) {
            searchWapMode = wapMode;
            changed = true;
        }
        int pushMax = optIntOrDefault(settings, "push_dlg_show_max");
        if (pushMax > -1 && pushMax != pushDlgShowMax) {
            pushDlgShowMax = pushMax;
            changed = true;
        }
        int pushInterval = optIntOrDefault(settings, "push_dlg_show_interval");
        if (pushInterval > -1 && pushInterval != pushDlgShowInterval) {
            pushDlgShowInterval = pushInterval;
            changed = true;
        }
        int perInterval = optIntOrDefault(settings, "per_dlg_show_interval");
        if (perInterval > -1 && perInterval != perDlgShowInterval) {
            perDlgShowInterval = perInterval;
            changed = true;
        }
        int maxTextLength = optIntOrDefault(settings, "article_comment_max_text_length");
        if (maxTextLength > -1 && maxTextLength != articleCommentMaxTextLength) {
            articleCommentMaxTextLength = maxTextLength;
            changed = true;
        }
        int trafficInterval = optIntOrDefault(settings, "traffic_track_interval_sec");
        if (trafficInterval > -1 && trafficInterval != trafficTrackIntervalSec) {
            trafficTrackIntervalSec = trafficInterval;
            changed = true;
        }
        // No presence check, so an update without the key replaces the tips with whatever
        // optStringValue gives for a missing key.
        String tooLongTips = optStringValue(settings, "article_comment_too_long_tips");
        if (!StringUtils.equal(tooLongTips, articleCommentTooLongTips)) {
            articleCommentTooLongTips = tooLongTips;
            changed = true;
        }
        // When the badge becomes disabled, ModuleFlushTask is posted to the main handler; the
        // field is already stored, so isMessageBadgeEnabled reads the new value.
        int badgeEnabled = optIntOrDefault(settings, "message_badge_enabled");
        if (badgeEnabled > -1 && badgeEnabled != messageBadgeEnabled) {
            messageBadgeEnabled = badgeEnabled;
            if (!isMessageBadgeEnabled()) {
                BaseApplication.getMainHandler().post(new ModuleFlushTask(this));
            }
            changed = true;
        }
        int autoFullScreen = optIntOrDefault(settings, "video_auto_full_screen");
        if (autoFullScreen > -1 && autoFullScreen != videoAutoFullScreen) {
            videoAutoFullScreen = autoFullScreen;
            changed = true;
        }
        int playerType = optIntOrDefault(settings, "video_player_type");
        if (playerType > -1 && playerType != videoPlayerType) {
            videoPlayerType = playerType;
            changed = true;
        }
        int playIconShow = optIntOrDefault(settings, "video_play_icon_show");
        if (playIconShow > -1 && playIconShow != videoPlayIconShow) {
            videoPlayIconShow = playIconShow;
            changed = true;
        }
        int localDnsFirst = optIntOrDefault(settings, "tt_video_local_dns_first");
        if (localDnsFirst > -1 && localDnsFirst != ttVideoLocalDnsFirst) {
            ttVideoLocalDnsFirst = localDnsFirst;
            changed = true;
        }
        int showPlayCount = optIntOrDefault(settings, "video_cell_show_play_count_enabled");
        if (showPlayCount > -1 && showPlayCount != videoCellShowPlayCountEnabled) {
            videoCellShowPlayCountEnabled = showPlayCount;
            changed = true;
        }
        int playDiagnosis = optIntOrDefault(settings, "video_play_diagnosis_enabled");
        if (playDiagnosis > -1 && playDiagnosis != videoPlayDiagnosisEnabled) {
            videoPlayDiagnosisEnabled = playDiagnosis;
            changed = true;
        }
        int multiResolution = optIntOrDefault(settings, "video_multi_resolution_enabled");
        if (multiResolution > -1 && multiResolution != videoMultiResolutionEnabled) {
            videoMultiResolutionEnabled = multiResolution;
            changed = true;
        }
        // Example: stored -1, server 1 gives mode 1; if the has-set flag is not yet 1, the local
        // mode also becomes 1 and the flag is saved as 1 at once, so later server changes leave
        // the local mode alone.
        int autoPlayMode = optIntOrDefault(settings, "video_auto_play_mode");
        if (autoPlayMode > -1 && autoPlayMode != videoAutoPlayMode) {
            videoAutoPlayMode = autoPlayMode;
            // The server mode becomes the local mode only once
            if (videoAutoPlayModeHasSet != 1) {
                setVideoAutoPlayLocal(videoAutoPlayMode);
                markVideoAutoPlayModeSet();
            }
            changed = true;
        }
        int quickLoginValue = optIntOrDefault(settings, "quick_login");
        if (quickLoginValue > -1 && quickLoginValue != quickLogin) {
            quickLogin = quickLoginValue;
            changed = true;
        }
        int resize = optIntOrDefault(settings, "resize_web_view");
        if (resize > -1 && resize != resizeWebView) {
            resizeWebView = resize;
            changed = true;
        }
        String actlogUrl = optStringValue(settings, "js_actlog_url");
        if (!StringUtils.equal(actlogUrl, jsActlogUrl)) {
            jsActlogUrl = actlogUrl;
            changed = true;
        }
        // optDouble gives NaN for a missing or non-numeric key, and NaN fails the
        // greater-than-zero test, so the delay is kept.
        float transformDelay = (float) settings.optDouble("web_transform_delay_sec_float");
        if (transformDelay > 0.0F && transformDelay != webTransformDelaySecFloat) {
            webTransformDelaySecFloat = transformDelay;
            changed = true;
        }
        // A missing or non-positive value means not disabled, so an update without the key turns
        // transformation back on if it was off.
        boolean disableTransform;
        if (optIntOrDefault(settings, "disable_web_transform") > 0) {
            disableTransform = true;
        } else {
            disableTransform = false;
        }
        if (disableTransform != disableWebTransform) {
            disableWebTransform = disableTransform;
            changed = true;
        }
        int redspotFlag = optIntOrDefault(settings, "video_redspot_flag");
        if (redspotFlag > -1 && redspotFlag != videoRedspotFlag) {
            videoRedspotFlag = redspotFlag;
            changed = true;
        }
        int separateProcess = optIntOrDefault(settings, "ttplayer_use_separate_process");
        if (separateProcess > -1 && separateProcess != ttplayerUseSeparateProcess) {
            ttplayerUseSeparateProcess = separateProcess;
            changed = true;
        }
        int downloadSlice = optIntOrDefault(settings, "ttplayer_download_slice");
        if (downloadSlice > -1 && downloadSlice != ttplayerDownloadSlice) {
            ttplayerDownloadSlice = downloadSlice;
            changed = true;
        }
        // Same non-negative rule as the integer fields, read as a long.
        long redspotVersion = optLongValue(settings, "video_redspot_version");
        if (redspotVersion > -1L && redspotVersion != videoRedspotVersion) {
            videoRedspotVersion = redspotVersion;
            changed = true;
        }
        int flexibleProportion = optIntOrDefault(settings, "video_detail_flexbile_proportion_enabled");
        if (flexibleProportion > -1 && flexibleProportion != videoDetailFlexbileProportionEnabled) {
            videoDetailFlexbileProportionEnabled = flexibleProportion;
            changed = true;
        }
        int ugcCoverRatio = optIntOrDefault(settings, "ugc_category_cover_ratio_enabled");
        if (ugcCoverRatio > -1 && ugcCoverRatio != ugcCategoryCoverRatioEnabled) {
            ugcCategoryCoverRatioEnabled = ugcCoverRatio;
            changed = true;
        }
        int nonUgcCoverRatio = optIntOrDefault(settings, "non_ugc_category_cover_ratio_enabled");
        if (nonUgcCoverRatio > -1 && nonUgcCoverRatio != nonUgcCategoryCoverRatioEnabled) {
            nonUgcCategoryCoverRatioEnabled = nonUgcCoverRatio;
            changed = true;
        }
        int avatarClick = optIntOrDefault(settings, "comment_avatar_click_enabled");
        if (avatarClick > -1 && avatarClick != commentAvatarClickEnabled) {
            commentAvatarClickEnabled = avatarClick;
            changed = true;
        }
        int momentsWithPic = optIntOrDefault(settings, "video_wechat_moments_share_with_pic");
        if (momentsWithPic > -1 && momentsWithPic != videoWechatMomentsShareWithPic) {
            videoWechatMomentsShareWithPic = momentsWithPic;
            changed = true;
        }
        int monitorFps = optIntOrDefault(settings, "video_monitor_switch_fps");
        if (monitorFps > -1 && monitorFps != videoMonitorSwitchFps) {
            videoMonitorSwitchFps = monitorFps;
            changed = true;
        }
        // The three crash log flags sit in a nested object; without it, all three keep their
        // values.
        if (settings.optJSONObject("crash_log_statistics") != null) {
            JSONObject crashLog = settings.optJSONObject("crash_log_statistics");
            int crashJava = optIntOrDefault(crashLog, "crash_log_type_java");
            if (crashJava > -1 && crashJava != crashLogTypeJava) {
                crashLogTypeJava = crashJava;
                changed = true;
            }
            int crashNative = optIntOrDefault(crashLog, "crash_log_type_native");
            if (crashNative > -1 && crashNative != crashLogTypeNative) {
                crashLogTypeNative = crashNative;
                changed = true;
            }
            int crashAnr = optIntOrDefault(crashLog, "crash_log_type_anr");
            if (crashAnr > -1 && crashAnr != crashLogTypeAnr) {
                crashLogTypeAnr = crashAnr;
                changed = true;
            }
        }
        int primaryColor = optIntOrDefault(settings, "pull_refresh_primary_color");
        if (primaryColor > -1 && primaryColor != pullRefreshPrimaryColor) {
            pullRefreshPrimaryColor = primaryColor;
            changed = true;
        }
        int lastNextBtn = optIntOrDefault(settings, "video_last_next_btn_enabled");
        if (lastNextBtn > -1 && lastNextBtn != videoLastNextBtnEnabled) {
            videoLastNextBtnEnabled = lastNextBtn;
            changed = true;
        }
        int danmakuDisabled = optIntOrDefault(settings, "video_danmaku_disabled");
        if (danmakuDisabled > -1 && danmakuDisabled != videoDanmakuDisabled) {
            videoDanmakuDisabled = danmakuDisabled;
            changed = true;
        }
        int feedBackLog = optIntOrDefault(settings, "feed_back_with_video_log");
        if (feedBackLog > -1 && feedBackLog != feedBackWithVideoLog) {
            feedBackWithVideoLog = feedBackLog;
            changed = true;
        }
        int floatRefresh = optIntOrDefault(settings, "video_feed_float_refresh");
        if (floatRefresh > -1 && floatRefresh != videoFeedFloatRefresh) {
            videoFeedFloatRefresh = floatRefresh;
            changed = true;
        }
        // A change is also reported to RefreshParamsHelper with the app context.
        String floatRefreshParams = optStringValue(settings, "video_feed_float_refresh_time_params");
        if (!StringUtils.equal(floatRefreshParams, videoFeedFloatRefreshTimeParams)) {
            videoFeedFloatRefreshTimeParams = floatRefreshParams;
            RefreshParamsHelper.onParamsChanged(BaseApplication.getAppContext());
            changed = true;
        }
        // feedHelper applies its own keys from the same JSON and reports whether it changed
        // anything.
        if (feedHelper.updateFromJson(settings)) {
            changed = true;
        }
        String mineItems = optStringValue(settings, "video_mine_items");
        if (!StringUtils.equal(mineItems, videoMineItems)) {
            videoMineItems = mineItems;
            changed = true;
        }
        int jumpOffset = optIntOrDefault(settings, "video_comment_jump_offset");
        if (jumpOffset > -1 && jumpOffset != commentJumpOffset) {
            commentJumpOffset = jumpOffset;
            changed = true;
        }
        // Nested object with keys enable, frequency, total_enable and total_frequency, which feed
        // the per-ad and total limits read by the splash getters.
        JSONObject splashControl = settings.optJSONObject("video_splash_client_frequency_control");
        if (splashControl != null) {
            int splashEnable = optIntOrDefault(splashControl, "enable");
            if (splashEnable > -1 && splashEnable != videoSplashClientFrequencyEnable) {
                videoSplashClientFrequencyEnable = splashEnable;
                changed = true;
            }
            int splashFrequency = optIntOrDefault(splashControl, "frequency");
            if (splashFrequency > -1 && splashFrequency != videoSplashClientFrequencyMaxCount) {
                videoSplashClientFrequencyMaxCount = splashFrequency;
                changed = true;
            }
            int splashTotalEnable = optIntOrDefault(splashControl, "total_enable");
            if (splashTotalEnable > -1 && splashTotalEnable != videoSplashClientFrequencyTotalEnable) {
                videoSplashClientFrequencyTotalEnable = splashTotalEnable;
                changed = true;
            }
            int splashTotalFrequency = optIntOrDefault(splashControl, "total_frequency");
            if (splashTotalFrequency > -1 && splashTotalFrequency != videoSplashClientFrequencyTotalMaxCount) {
                videoSplashClientFrequencyTotalMaxCount = splashTotalFrequency;
                changed = true;
            }
        }
        int offlineToDownload = optIntOrDefault(settings, "video_offline_to_download");
        if (offlineToDownload > -1 && offlineToDownload != videoOfflineToDownload) {
            videoOfflineToDownload = offlineToDownload;
        }
        // Nested object with the follow UI value and the start, mid and end times returned by
        // getVideoMediaFollowShowTimes.
        JSONObject followParam = settings.optJSONObject("video_media_follow_param");
        if (followParam != null) {
            int followUi = optIntOrDefault(followParam, "video_media_follow_ui");
            if (followUi > -1 && followUi != videoMediaFollowUi) {
                videoMediaFollowUi = followUi;
                changed = true;
            }
            int followStart = optIntOrDefault(followParam, "video_media_follow_show_start_time");
            if (followStart > -1 && followStart != videoMediaFollowShowStartTime) {
                videoMediaFollowShowStartTime = followStart;
                changed = true;
            }
            int followMid = optIntOrDefault(followParam, "video_media_follow_show_mid_time");
            if (followMid > -1 && followMid != videoMediaFollowShowMidTime) {
                videoMediaFollowShowMidTime = followMid;
                changed = true;
            }
            int followEnd = optIntOrDefault(followParam, "video_media_follow_show_end_time");
            if (followEnd > -1 && followEnd != videoMediaFollowShowEndTime) {
                videoMediaFollowShowEndTime = followEnd;
                changed = true;
            }
        }
        int pressBack = optIntOrDefault(settings, "video_press_back_to_refresh");
        // Server values only replace a local 0/1, unless the new value is above 3
        boolean pressBackReplaceable = videoPressBackToRefresh == 0 || videoPressBackToRefresh == 1;
        // Example: local 2 and server 1 keeps 2; local 2 and server 4 gives 4; local 1 and server
        // 2 gives 2.
        if ((pressBackReplaceable || pressBack > 3) && pressBack > -1 && pressBack != videoPressBackToRefresh) {
            videoPressBackToRefresh = pressBack;
            changed = true;
        }
        int preloadFeed = optIntOrDefault(settings, "video_preload_feed_enable");
        if (preloadFeed > -1 && preloadFeed != videoPreloadFeedEnable) {
            videoPreloadFeedEnable = preloadFeed;
            changed = true;
        }
        int performanceMonitor = optIntOrDefault(settings, "video_performance_monitor_switch");
        if (performanceMonitor > -1 && performanceMonitor != videoPerformanceMonitorSwitch) {
            videoPerformanceMonitorSwitch = performanceMonitor;
            changed = true;
        }
        int preloadView = optIntOrDefault(settings, "video_preload_view_switch");
        if (preloadView > -1 && preloadView != videoPreloadViewSwitch) {
            videoPreloadViewSwitch = preloadView;
            changed = true;
        }
        int enableTtplayer = optIntOrDefault(settings, "video_enable_ttplayer");
        if (enableTtplayer > -1 && enableTtplayer != videoEnableTtplayer) {
            videoEnableTtplayer = enableTtplayer;
            changed = true;
        }
        int enableTtplayerIp = optIntOrDefault(settings, "video_enable_ttplayer_ip");
        if (enableTtplayerIp > -1 && enableTtplayerIp != videoEnableTtplayerIp) {
            videoEnableTtplayerIp = enableTtplayerIp;
        }
        // optString falls back to the built-in list, so a missing key restores the default.
        String whiteHosts = settings.optString("video_deep_link_white_hosts", "m.videoapp.example,va6.mediahost.example,va3.mediahost.example,m.mediahost.example,m.newsapp.example,adshare.newsapp.example,m.statichost.example,m.newsportal.example,m.shortlink.example,10.6.131.79");
        // This comparison alone decides between returning true and returning the accumulated
        // changed flag.
        if (!TextUtils.equals(whiteHosts, videoDeepLinkWhiteHosts)) {
            videoDeepLinkWhiteHosts = whiteHosts;
        } else {
            result = changed;
        }
        // Skin update errors are ignored; optJSONObject passes null when the key is absent.
        try {
            SkinManager.getInstance().updateFromJson(settings.optJSONObject("video_page_ui_config"));
        } catch (Throwable e) {
        }
        return result;
    }

    public boolean isVideoDetailFlexibleProportionEnabled() {
        return videoDetailFlexbileProportionEnabled == 1;
    }

    public boolean isUgcCategoryCoverRatioEnabled() {
        return false;
    }

    /**
     * Flips 1 to 0 and any other value to 1, then marks settings dirty so the next save writes it.
     */
    public void toggleNonUgcCategoryCoverRatio() {
        nonUgcCategoryCoverRatioEnabled = nonUgcCategoryCoverRatioEnabled == 1 ? 0 : 1;
        settingsDirty = true;
    }

    public boolean isCommentAvatarClickEnabled() {
        return commentAvatarClickEnabled == 1;
    }

    public float getWebTransformDelaySec() {
        return webTransformDelaySecFloat;
    }

    public boolean isWebTransformDisabled() {
        return disableWebTransform;
    }

    public int getFontSizePref() {
        return fontSizePref;
    }

    /**
     * Writes the key straight away instead of waiting for saveSettingsToEditor, which writes the
     * same key again later.
     */
    private void setVideoAutoPlayLocal(int videoAutoPlayLocal) {
        this.videoAutoPlayLocal = videoAutoPlayLocal;
        SharedPreferences.Editor editor = getAppSettings(applicationContext).edit();
        editor.putInt("video_auto_play_local", this.videoAutoPlayLocal);
        SharedPrefsCompat.apply(editor);
    }

    /**
     * True only for a non-null, non-empty hashtag list from the base class.
     */
    public boolean hasCachedList() {
        List<TitleInfo> cachedList = getHashtagItems();
        return cachedList != null && cachedList.size() > 0;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public String getLocalCityName() {
        return localCityName;
    }

    public String getCurrentCityName() {
        return currentCityName;
    }

    public int getOfflineStatus() {
        return offlineStatus;
    }

    /**
     * Marks settings dirty so the new status is written on the next save.
     */
    public void setOfflineStatus(int offlineStatus) {
        this.offlineStatus = offlineStatus;
        settingsDirty = true;
    }

    public boolean isTtplayerEnabled() {
        return videoEnableTtplayer == 1;
    }

    public boolean isTtplayerIpEnabled() {
        return videoEnableTtplayerIp == 1;
    }

    public boolean isVideoKeepPos() {
        return videoKeepPos > 0;
    }

    /**
     * True for 1, 2 and 4; 0, 3, negative values and values above 4 count as off.
     */
    public boolean isPressBackToRefresh() {
        return videoPressBackToRefresh == 1 || videoPressBackToRefresh == 2 || videoPressBackToRefresh == 4;
    }

    /**
     * Persists the value immediately through putIntPref.
     */
    public void setVideoPressBackToRefresh(int videoPressBackToRefresh) {
        this.videoPressBackToRefresh = videoPressBackToRefresh;
        putIntPref("video_press_back_to_refresh", this.videoPressBackToRefresh);
    }

    /**
     * For a non-empty URL the base class handles it first. With loadArticle set, a URL whose host
     * is detail also starts an article load. Example: a URL with host detail and query
     * groupid=12&item_id=34&aggr_type=1 loads Article(12, 34, 1); a missing groupid makes
     * parseLong throw, the exception is swallowed, and nothing loads.
     */
    @Override
    public void handleOpenUrl(String url, boolean loadArticle) {
        if (!StringUtils.isEmpty(url)) {
            super.handleOpenUrl(url, loadArticle);
            if (loadArticle) {
                try {
                    Uri uri = Uri.parse(url);
                    if ("detail".equals(uri.getHost())) {
                        long groupId = Long.parseLong(uri.getQueryParameter("groupid"));
                        int aggrType = 0;
                        String itemIdParam = uri.getQueryParameter("item_id");
                        long itemId = !StringUtils.isEmpty(itemIdParam) ? Long.parseLong(itemIdParam) : 0L;
                        String aggrTypeParam = uri.getQueryParameter("aggr_type");
                        if (!StringUtils.isEmpty(aggrTypeParam)) {
                            aggrType = Integer.parseInt(aggrTypeParam);
                        }
                        // A non-positive group id loads nothing, although the URL parsed.
                        if (groupId > 0L) {
                            loadArticle(new Article(groupId, itemId, aggrType));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs ArticleLoadTask with the shared handler; does nothing without an application context or
     * an article.
     */
    private void loadArticle(Article article) {
        if (applicationContext != null && article != null) {
            new ArticleLoadTask(handler, article).execute();
        }
    }

    /**
     * Type 1 with subtype 2 gives the app's launch intent flagged with view_update. Any other push
     * needs a positive group_id and a DetailRouter to give an intent, and returns null otherwise,
     * as it does for a null context or null data.
     */
    @Override
    public Intent buildPushIntent(Context context, int type, int subType, JSONObject data, boolean loadArticle) {
        Intent intent;
        if (context != null && data != null) {
            if (type == 1 && subType == 2) {
                intent = AppInstallUtils.getLaunchIntent(context, context.getPackageName());
                if (intent != null) {
                    intent.putExtra("view_update", true);
                }
            } else {
                long groupId = data.optLong("group_id");
                long itemId = data.optLong("item_id");
                int aggrType = data.optInt("aggr_type");
                String tag = data.optString("tag", "");
                if (tag == null) {
                    tag = "";
                }
                if (groupId <= 0L) {
                    intent = null;
                } else {
                    // Carries the extras only; the router builds the real intent from them.
                    Intent extrasIntent = new Intent();
                    extrasIntent.putExtra("view_single_id", true);
                    extrasIntent.putExtra("group_id", groupId);
                    extrasIntent.putExtra("item_id", itemId);
                    extrasIntent.putExtra("aggr_type", aggrType);
                    extrasIntent.putExtra("tag", tag);
                    DetailRouter router = ModuleContainer.getService(DetailRouter.class);
                    if (router != null) {
                        intent = router.createDetailIntent(context, extrasIntent.getExtras());
                    } else {
                        intent = null;
                    }
                    // The article load starts even when no router is available and the returned
                    // intent is null.
                    if (loadArticle) {
                        loadArticle(new Article(groupId, itemId, aggrType));
                    }
                }
            }
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * Always the article data manager, whatever the item type.
     */
    @Override
    public ActionReporter getDataProvider(ItemType type) {
        return ArticleDataManager.getInstance(applicationContext);
    }

    /**
     * A non-positive uid gives null; otherwise the intent is built from the application context
     * with the uid and concernId.
     */
    @Override
    public Intent buildIntent(Context context, long uid, String source, String anchor, String concernId) {
        return uid <= 0L ? null : UgcActivity.buildIntent(applicationContext, uid, concernId);
    }

    /**
     * Guarded so that startActivity never gets the null intent that buildIntent returns for a
     * non-positive uid.
     */
    public void startUgcActivity(Context context, long uid, String source, String anchor, String concernId, boolean trackUserProfile) {
        if (context != null && uid > 0L) {
            context.startActivity(this.buildIntent(context, uid, source, anchor, concernId));
        }

    }

    public Fragment createAccountFragment() {
        return new AccountSettingsFragment();
    }

    public boolean isSendEveryItemShow() {
        return sendEveryItemShow > 0;
    }

    /**
     * An empty stored hint falls back to the detail_write_comment string resource.
     */
    public String getWriteCommentHint() {
        return !StringUtils.isEmpty(this.writeCommentHint)?this.writeCommentHint: this.applicationContext.getResources().getString(R.string.detail_write_comment);
    }

    public int getUseImageQqShare() {
        return this.useImageQqShare;
    }

    public boolean isCommodityJdAllowed() {
        return this.allowCommodityJd > 0;
    }

    public boolean isCommodityBcAllowed() {
        return this.allowCommodityBc > 0;
    }

    /**
     * Both gid and uid must be positive, and the handler key is subject_ followed by gid. Example:
     * itemId 0 and uid 5 send id 5; itemId 3 sends id 3.
     */
    public void sendSubjectAction(long gid, long uid, long itemId, int itemType) {
        if (gid > 0L && uid > 0L) {
            String key = "subject_" + gid;
            ActionHandler handler = ActionManager.getInstance().getHandler(1, key);
            if (handler != null) {
                handler.sendAction(1, String.valueOf(itemId > 0L?itemId: uid), String.valueOf(uid), "item_id", itemId, "aggr_type", itemType, null, null);
            }
        }

    }

    /**
     * Persists the switch at once and logs an on or off event; a null enabled throws
     * NullPointerException when unboxed.
     */
    public void setInteractiveEnabled(Context context, Boolean enabled) {
        interactiveEnabled = enabled.booleanValue();
        SharedPreferences.Editor editor = getAppSettings(applicationContext).edit();
        editor.putBoolean("interactive_enabled", interactiveEnabled);
        SharedPrefsCompat.apply(editor);
        EventTracker.onEvent(context, "more_tab", enabled.booleanValue()?"interactive_on": "interactive_off");
    }

    public boolean isInteractiveEnabled() {
        return interactiveEnabled;
    }

    public String getFeedHelperInfo() {
        return feedHelper.getJsPath();
    }

    /**
     * Negative events are ignored. The event is logged against the base class's current activity
     * when there is one, and through AppLog with no context otherwise; any exception is swallowed.
     */
    public void onVideoDownloadEvent(long event) {
        Activity activity = null;
        if (event >= 0L) {
            try {
                if (this.activityRef != null) {
                    activity = this.activityRef.get();
                }
                if (activity != null) {
                    EventTracker.onEvent(activity, "detail", "video_app_download");
                } else {
                    AppLog.onEvent(null, "umeng", "detail", "video_app_download", 0L, 0L);
                }
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * Each call builds a new bridge bound to this instance, the context and the download config.
     */
    public BaseJsBridge createDownloadHandler(Context context, DownloadConfig config) {
        return new ArticleJsBridge(this, context, config);
    }

    @Override
    protected void onPrimaryReady() {
        super.onPrimaryReady();
    }

    public boolean isSharedExtendedObjectEnabled() {
        return sharedExtendedObjectEnabled > 0;
    }

    /**
     * Example: base agent "X" with a wifi connection gives X plus the app token with the app key
     * plus NetType and the network type name; without a network the NetType part is left out, and
     * an empty base agent is returned as it is.
     */
    public String buildUserAgentWithNet(Context context, WebView webview) {
        String s = super.getWebViewUserAgent(context, webview);
        if (!StringUtils.isEmpty(s)) {
            StringBuilder builder = new StringBuilder(s);
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(applicationContext);
            builder.append(" VideoArticle/").append(this.getAppInfo().getAppKey());
            if (networkType != NetworkUtils.NetworkType.NONE) {
                builder.append(" NetType/").append(NetworkUtils.getNetworkTypeName(networkType));
            }

            s = builder.toString();
        }

        return s;
    }

    public void addSettingsListener(AppDataListener listener) {
        this.listeners2.add(listener);
    }

    /**
     * Records the action in the article data manager only for adds, then queues message 23 on the
     * handler, which handleMsg turns into listener calls. Non-positive ids and empty actions are
     * ignored.
     */
    public void postItemEvent(long itemId, String action, boolean isAdd, boolean playSound) {
        if (itemId > 0L && !StringUtils.isEmpty(action)) {
            ArticleDataManager helper = ArticleDataManager.getInstance(this.applicationContext);
            if (isAdd && helper != null) {
                helper.addItemAction(25, itemId + "-" + action, action);
            }

            // Listeners are notified on the handler thread, see handleMsg
            Message msg = this.handler.obtainMessage(23);
            msg.obj = Long.valueOf(itemId);
            // Booleans travel as 0 for true and 1 for false; handleMsg turns them back by
            // comparing with 0.
            msg.arg1 = isAdd?0:1;
            // Same encoding as arg1: 0 means playSound is true.
            msg.arg2 = playSound?0:1;
            this.handler.sendMessage(msg);
        }

    }

    /**
     * Only message 23 is handled here, and only with a Long in obj; listener exceptions are logged
     * and dropped, and every other message goes to the base class.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 23) {
            if (msg.obj instanceof Long) {
                try {
                    this.notifyListeners(((Long)msg.obj).longValue(), msg.arg1 == 0, msg.arg2 == 0);
                } catch (Exception e) {
                    Logger.e("AppData", "exception in handlemsg : " + e.toString());
                }
            }

        } else {
            super.handleMsg(msg);
        }
    }

    /**
     * Non-positive ids are ignored and null listeners are skipped; added calls onItemStateChanged,
     * otherwise onItemCleared.
     */
    private void notifyListeners(long itemId, boolean added, boolean playSound) {
        if (itemId > 0L) {
            Iterator iterator = this.listeners2.iterator();

            while (iterator.hasNext()) {
                AppDataListener listener = (AppDataListener)iterator.next();
                if (listener != null) {
                    if (added) {
                        listener.onItemStateChanged(itemId, playSound);
                    } else {
                        listener.onItemCleared(itemId);
                    }
                }
            }

        }
    }

    /**
     * An expired record also clears the in-memory host and time. Example: a record three days old
     * returns empty, and a record time of 0 always counts as expired.
     */
    public String getEventSenderHost() {
        // The recorded host expires after two days
        if (System.currentTimeMillis() - this.eventSenderHostRecordTime > 172800000L) {
            this.eventSenderHost = "";
            this.eventSenderHostRecordTime = 0L;
        }

        return this.eventSenderHost;
    }

    /**
     * A non-null host that differs is stored with the current time and marks settings dirty. An
     * empty argument disables the sender and any other argument enables it, both with the stored
     * host, so a null argument keeps the old host on the sender.
     */
    public void parseVideoPushConfig(String eventSenderHost) {
        if (eventSenderHost != null && !eventSenderHost.equals(this.eventSenderHost)) {
            this.eventSenderHost = eventSenderHost;
            this.eventSenderHostRecordTime = System.currentTimeMillis();
            this.settingsDirty = true;
        }

        if (StringUtils.isEmpty(eventSenderHost)) {
            this.disableEventSender();
        } else {
            this.enableEventSender();
        }

    }

    /**
     * The host is set before sending is switched on, so the sender never runs against the previous
     * host.
     */
    private void enableEventSender() {
        EventsSender.inst().setHost(this.eventSenderHost);
        EventsSender.inst().setSenderEnable(true);
    }

    /**
     * Sets the stored host even while disabling, so the sender and this object agree on it.
     */
    private void disableEventSender() {
        EventsSender.inst().setHost(this.eventSenderHost);
        EventsSender.inst().setSenderEnable(false);
    }

    /**
     * Appends the app token with the app key from AppLog, or from appInfo when AppLog has none; an
     * empty system agent is returned unchanged.
     */
    @Override
    protected String getUserAgent() {
        String ua = System.getProperty("http.agent");
        if (!StringUtils.isEmpty(ua)) {
            String appKey = AppLog.getAppKey();
            if (StringUtils.isEmpty(appKey) && this.appInfo != null) {
                appKey = this.appInfo.getAppKey();
            }

            if (!StringUtils.isEmpty(appKey)) {
                ua = ua + " VideoArticle/" + appKey;
            }
        }

        return ua;
    }

    public int getArticleCommentMaxTextLength() {
        return this.articleCommentMaxTextLength;
    }

    public String getArticleCommentTooLongTips() {
        return this.articleCommentTooLongTips;
    }

    /**
     * 300000 ms is five minutes; the absolute value makes a clock moved back by more than that
     * also count as due.
     */
    public boolean isSyncDue() {
        return Math.abs(System.currentTimeMillis() - this.lastSyncTime) > 300000L;
    }

    /**
     * Empty keys are ignored; the write goes through SharedPreferences.apply, so it reaches disk
     * in the background.
     */
    public void putBooleanPref(String key, boolean value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences pref = this.getAppSettings(this.applicationContext);
            pref.edit().putBoolean(key, value).apply();
        }

    }

    public void putIntPref(String key, int value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences pref = this.getAppSettings(this.applicationContext);
            pref.edit().putInt(key, value).apply();
        }

    }

    public void putLongPref(String key, long value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences pref = this.getAppSettings(this.applicationContext);
            pref.edit().putLong(key, value).apply();
        }

    }

    public void putStringPref(String key, String value) {
        if (!StringUtils.isEmpty(key)) {
            SharedPreferences pref = this.getAppSettings(this.applicationContext);
            pref.edit().putString(key, value).apply();
        }

    }

    /**
     * An empty key returns def without reading the preferences.
     */
    public String getStringPref(String key, String def) {
        return !StringUtils.isEmpty(key)?this.getAppSettings(this.applicationContext).getString(key, def) : def;
    }

    /**
     * Linear scan that skips null entries and returns the first article with a matching group id,
     * or null when none matches.
     */
    public Article findArticleById(long groupId) {
        Iterator iterator = this.articles.iterator();

        Article item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (Article)iterator.next();
        } while(item == null || item.mGroupId != groupId);

        return item;
    }

    public void clearArticles() {
        this.articles.clear();
    }

    public void addArticle(Article article) {
        if (article != null) {
            this.articles.add(article);
        }

    }

    public void removeArticle(Article article) {
        if (article != null) {
            this.articles.remove(article);
        }

    }

    /**
     * Only Article items with the article data manager as provider are handled. The repin and digg
     * state is copied onto any other cached instance under the same key, and the item is then
     * saved through the lite cache when that is enabled, or else as an action-state update for
     * flags 1 and 22 and a full update for other flags. Exceptions are swallowed.
     */
    @Override
    public void onItemAction(int updateFlag, SpipeItem item) {
        if (item != null) {
            ActionReporter provider = this.getDataProvider(item.mItemType);
            if (provider != null && provider instanceof ArticleDataManager && item instanceof Article) {
                try {
                    Article article = FeedCacheManager.getInstance().getArticle(item.getItemKey());
                    // Skipped when the cache holds this very object, which already has the new
                    // values.
                    if (article != null && article != item) {
                        article.mUserRepin = item.mUserRepin;
                        article.mRepinCount = item.mRepinCount;
                        article.mUserDigg = item.mUserDigg;
                        article.mDiggCount = item.mDiggCount;
                    }

                    if (AppSettings.getInstance().liteDatabaseEnable.isEnabled()) {
                        FeedCacheHelper.saveArticle(this.applicationContext, (Article)item);
                    } else if (updateFlag != 1 && updateFlag != 22) {
                        ((ArticleDataManager)provider).updateArticle((Article)item);
                    } else {
                        ((ArticleDataManager)provider).updateActionState((Article)item);
                    }
                } catch (Exception e) {
                    ;
                }

            }
        }
    }

    /**
     * Rejects negative values and empty keys, and does nothing without an application context.
     */
    public void putIntPrefSync(String key, int value) {
        if (this.applicationContext != null && !StringUtils.isEmpty(key) && value >= 0) {
            SharedPreferences pref = this.getAppSettings(this.applicationContext);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            SharedPrefsCompat.apply(editor);
        }

    }

    /**
     * Returns 0 for an empty key, a missing context or a key that was never written.
     */
    public int getIntPref(String key) {
        return this.applicationContext != null && !StringUtils.isEmpty(key)?this.getAppSettings(this.applicationContext).getInt(key, 0) : 0;
    }

    public AlertDialogBuilder createAlertDialog(Context context) {
        return DialogFactory.createAlertDialogBuilder(context);
    }

    /**
     * Static, unlike the other dialog helpers, so it can be called without the instance.
     */
    public static ProgressDialog createProgressDialog(Activity activity) {
        return DialogFactory.createProgressDialog(activity);
    }

    public boolean useCustomDialog() {
        return DialogFactory.useCustomDialog();
    }

    public boolean isMessageBadgeEnabled() {
        return this.messageBadgeEnabled == 1;
    }

    public boolean isVideoAutoFullScreen() {
        return this.videoAutoFullScreen == 1;
    }

    public boolean isVideoPlayIconShow() {
        return this.videoPlayIconShow == 1;
    }

    public boolean isVideoCellShowPlayCount() {
        return this.videoCellShowPlayCountEnabled == 1;
    }

    public boolean isDefaultEnabled() {
        return true;
    }

    public boolean isFirstVisitNewFollow() {
        return this.firstVisitNewFollow == 1;
    }

    public void clearFirstVisitNewFollow() {
        this.firstVisitNewFollow = 0;
    }

    public boolean isFeedBackWithVideoLog() {
        return this.feedBackWithVideoLog > 0;
    }

    public boolean isVideoMultiResolutionEnabled() {
        return this.videoMultiResolutionEnabled > 0;
    }

    /**
     * Persists the flag at once, so updateAppSettings never copies a server mode into the local
     * mode again, even after a restart.
     */
    private void markVideoAutoPlayModeSet() {
        videoAutoPlayModeHasSet = 1;
        SharedPreferences.Editor editor = getAppSettings(applicationContext).edit();
        editor.putInt("video_auto_play_mode_has_set", videoAutoPlayModeHasSet);
        SharedPrefsCompat.apply(editor);
    }

    /**
     * Records the current red spot version as seen. Example: version 5 with last seen 3 makes
     * hasNewVideoRedspot true; after this call last seen is 5 and it turns false until the server
     * sends a higher version.
     */
    public void updateVideoRedspot() {
        if (this.hasNewVideoRedspot()) {
            this.videoRedTipLastVersion = this.videoRedspotVersion;
            this.settingsDirty = true;
        }
    }

    /**
     * Needs the flag set to exactly 1 and a version above the last one seen.
     */
    public boolean hasNewVideoRedspot() {
        return this.videoRedspotFlag == 1 && this.videoRedspotVersion > this.videoRedTipLastVersion;
    }

    public boolean isQuickLogin() {
        return this.quickLogin != 0;
    }

    public boolean isResizeWebView() {
        return this.resizeWebView != 0;
    }

    public boolean isVideoMonitorSwitchFps() {
        return this.videoMonitorSwitchFps == 1;
    }

    /**
     * Example: interval 60 and last report at time t; a call at t+30 s does nothing, and a call at
     * t+60 s reports and moves the last time to now.
     */
    private void sendTrafficTrack() {
        long time = System.currentTimeMillis();
        if (this.trafficTrackIntervalSec >= 60) {
            if (time - this.lastTrafficTrackTime >= (long)(1000 * this.trafficTrackIntervalSec)) {
                this.lastTrafficTrackTime = time;
                if (this.trafficTracker == null) {
                    this.trafficTracker = new TrafficTracker(this.applicationContext);
                }

                this.trafficTracker.reportTraffic();
            }
        }
    }

    /**
     * The report runs first, then the tracker is dropped and the time reset, so the next
     * sendTrafficTrack reports at once with a new tracker.
     */
    private void flushTrafficTrack() {
        this.sendTrafficTrack();
        this.trafficTracker = null;
        this.lastTrafficTrackTime = 0L;
    }

    @Override
    public String processUrl(String url) {
        return url;
    }

    /**
     * Runs initialisation on any main-thread call and, once one has happened, on later calls from
     * any thread; calls before the first main-thread call do nothing. The jumper is initialised
     * only when AppSettings enables that service.
     */
    @Override
    public void onSettingsChanged(boolean isMainThreadTask) {
        if (isMainThreadTask || this.commoditySdkInited) {
            if (isMainThreadTask) {
                this.commoditySdkInited = true;
            }

            if(AppSettings.getInstance().albbServiceUsed.isEnabled()) {
                TUnionJumper.init(this.applicationContext.getApplicationContext(), "YOUR_APP_KEY", "YOUR_PID");
            }

            if (Logger.debug()) {
                Logger.d("Launch", "AppData.initCommoditySdk: fromMain = " + isMainThreadTask);
            }
        }

    }

    /**
     * Both creators wrap one provider object, so the container hands out the same instance each
     * time.
     */
    static ServiceCreator<AppSettingsService> createAppDataProvider() {
        return new SingletonCreator<AppSettingsService>(new AppProvider());
    }

    static ServiceCreator<Provider> createModuleProvider() {
        return new SingletonCreator<Provider>(new ServiceFactory());
    }

    public boolean isPullRefreshPrimaryColorSet() {
        return pullRefreshPrimaryColor == 1;
    }

    /**
     * Stored as 1 or 0 and marked dirty, so it is written on the next save.
     */
    public void setTtplayerDownloadSlice(boolean set) {
        ttplayerDownloadSlice = set? 1: 0;
        settingsDirty = true;
    }

    public boolean isLegacyFeatureEnabled() {
        return false;
    }

    public boolean isTtplayerSeparateProcess() {
        return this.ttplayerUseSeparateProcess != 0;
    }

    /**
     * Same 1 or 0 encoding as the download slice flag; isTtplayerSeparateProcess treats any
     * non-zero value as on.
     */
    public void setTtplayerSeparateProcess(boolean bool) {
        ttplayerUseSeparateProcess = bool? 1: 0;
        settingsDirty = true;
    }

    public boolean isLastNextBtnEnabled() {
        return videoLastNextBtnEnabled == 1;
    }

    /**
     * Persisted immediately rather than on the next settings save.
     */
    public void setShowTrafficCover(boolean showCover) {
        videoShowTrafficCoverEveryTime = showCover? 1: 0;
        putIntPref("video_show_traffic_cover_every_time", videoShowTrafficCoverEveryTime);
    }

    public boolean isShowTrafficCoverEveryTime() {
        return videoShowTrafficCoverEveryTime == 1;
    }

    @Override
    public boolean isDanmakuDisabled() {
        return videoDanmakuDisabled == 1;
    }

    /**
     * Returns whether danmakuUserDisabled is positive, after two one-shot steps. On a first
     * install (lastVersionCode not positive) the default state is logged once per process. Then a
     * server switch of 1 while the user state is positive sets it to -1, and a server switch of 2
     * while it is not positive sets it to 3; either change is persisted, logged and reported back
     * to VideoSettingsManager once per process. Example: default 2 with server switch 1 gives -1
     * and returns false.
     */
    public boolean isDanmakuEnabled() {
        int serverSwitch = VideoSettingsManager.getInstance().getDanmakuEnabled();
        boolean switchedOn = danmakuUserDisabled <= 0;
        if (lastVersionCode <= 0 && !danmakuSwitchReported) {
            danmakuSwitchReported = true;
            JSONObject params = EventParamsBuilder.build("status", switchedOn? "on": "off", "reason", "default");
            AppLogger2.logEvent("danmaku_switch", params);
        }

        // A server switch overrides the user choice only once
        if (!switchedOn && serverSwitch == 1 && !danmakuServerHandled) {
            // Negative, so later reads treat the user state as switched on.
            danmakuUserDisabled = -1;
            putIntPref("danmaku_user_disabled", danmakuUserDisabled);
            JSONObject params = EventParamsBuilder.build("status", "on", "reason", "server_active");
            AppLogger2.logEvent("danmaku_switch", params);
            VideoSettingsManager.getInstance().resetDanmakuEnabled();
            danmakuServerHandled = true;
        }

        if (switchedOn && serverSwitch == 2 && !danmakuServerHandled) {
            // 3 is positive, so later reads treat the user state as not switched on.
            danmakuUserDisabled = 3;
            putIntPref("danmaku_user_disabled", danmakuUserDisabled);
            JSONObject params = EventParamsBuilder.build("status", "off", "reason", "server_active");
            AppLogger2.logEvent("danmaku_switch", params);
            VideoSettingsManager.getInstance().resetDanmakuEnabled();
            danmakuServerHandled = true;
        }

        return danmakuUserDisabled > 0;
    }

    /**
     * Writes only when the value differs, so repeated calls do not touch the preferences.
     */
    @Override
    public void setDanmakuUserDisabled(boolean disabled) {
        int value = ActivityUtils.toInt(disabled);
        if (value != danmakuUserDisabled) {
            danmakuUserDisabled = value;
            putIntPref("danmaku_user_disabled", value);
        }
    }

    /**
     * Persisted immediately; isDanmakuLikeGuideShown compares the stored value with 1.
     */
    @Override
    public void setDanmakuLikeGuideShown(boolean shown) {
        danmakuFirstLikeGuideHasShown = ActivityUtils.toInt(shown);
        putIntPref("danmaku_first_like_guide_has_shown", danmakuFirstLikeGuideHasShown);
    }

    @Override
    public boolean isDanmakuLikeGuideShown() {
        return danmakuFirstLikeGuideHasShown == 1;
    }

    @Override
    public long getDanmakuHintShownTime() {
        return danmakuPresetTextLastShownTime;
    }

    /**
     * Keeps the in-memory time and the stored time the same.
     */
    @Override
    public void setDanmakuHintShownTime(long lastShownTime) {
        danmakuPresetTextLastShownTime = lastShownTime;
        putLongPref("danmaku_preset_text_last_shown_time", lastShownTime);
    }

    @Override
    public boolean isSplashAdShowLimitEnabled() {
        return videoSplashClientFrequencyEnable == 1;
    }

    @Override
    public int getSplashAdShowLimit() {
        return videoSplashClientFrequencyMaxCount;
    }

    @Override
    public boolean isSplashTotalShowLimitEnabled() {
        return videoSplashClientFrequencyTotalEnable == 1;
    }

    /**
     * A missing or non-numeric adId makes the id 0.
     */
    public boolean openAdsActivity(Context context, String url, String quitUrl, String adId, long groupId, int orientation) {
        // The landing url opens like any ad url; the quit url, group and orientation are not used.
        long id = 0L;
        try {
            id = Long.parseLong(adId);
        } catch (Exception ignored) {
        }
        return AdsAppActivity.openUrlWithOptions(context, url, null, null, id, com.ss.android.newmedia.activity.AdFrom.DEFAULT.mIntValue);
    }

    @Override
    public int getSplashTotalShowLimit() {
        return videoSplashClientFrequencyTotalMaxCount;
    }

    /**
     * With the debug override on, the debug preference picks 1 or 3 instead of the server value.
     */
    public int getVideoMediaFollowUi() {
        if (DebugPreferences.getInstance().getBoolean("key_media_follow_ui_debug", false)) {
            return DebugPreferences.getInstance().getBoolean("media_follow_ui", false)?1:3;
        } else {
            return videoMediaFollowUi;
        }
    }

    /**
     * A new array each call in the order start, mid, end, taken from the follow settings.
     */
    public int[] getVideoMediaFollowShowTimes() {
        return new int[]{videoMediaFollowShowStartTime, videoMediaFollowShowMidTime, videoMediaFollowShowEndTime};
    }

    public boolean isVideoOfflineToDownload() {
        return videoOfflineToDownload == 1;
    }

    // ---- AppSettingsService members for which callers use other names ----

    @Override
    public SharedPreferences getPreferences() {
        return getSettingsPrefs();
    }

    /** The app settings the server sent last; null before any arrived. */
    @Override
    public JSONObject getActionSettings() {
        return getPendingExtra();
    }

    @Override
    public ActionReporter getActionReporter(ItemType itemType) {
        return getDataProvider(itemType);
    }

    @Override
    public boolean isLoggedIn() {
        return SpipeData.getInstance().isLoggedIn();
    }

    @Override
    public boolean openAdUrl(Context context, String url, String packageName, String logExtra, long adId, int from) {
        return AdsAppActivity.openUrlWithOptions(context, url, packageName, logExtra, adId, from);
    }

    /** isDanmakuEnabled answers whether the user turned danmaku off (danmakuUserDisabled > 0). */
    @Override
    public boolean isDanmakuUserDisabled() {
        return isDanmakuEnabled();
    }

    @Override
    public boolean isDanmakuHidden() {
        return isDanmakuEnabled();
    }

    @Override
    public boolean isDanmuDisabled() {
        return isDanmakuEnabled();
    }

    @Override
    public boolean isDanmakuSettingHidden() {
        return isDanmakuDisabled();
    }

    @Override
    public boolean isDownloadMode() {
        return isVideoOfflineToDownload();
    }

    @Override
    public boolean isDownloadWordingEnabled() {
        return isVideoOfflineToDownload();
    }

    @Override
    public boolean useDownloadText() {
        return isVideoOfflineToDownload();
    }

    @Override
    public boolean useDownloadWording() {
        return isVideoOfflineToDownload();
    }

    @Override
    public String getEmoticonSeq() {
        return getStringPref("emoticon_default_seq", "");
    }

    @Override
    public void setDefaultEmoticonSeq(String seq) {
        putStringPref("emoticon_default_seq", seq);
    }

    @Override
    public String getPopularEmoticonSeq() {
        return getStringPref("emoticon_popular_seq", "");
    }

    @Override
    public void setPopularEmoticonSeq(String seq) {
        putStringPref("emoticon_popular_seq", seq);
    }

    @Override
    public long getEmoticonSeqSyncTime() {
        return getAppSettings(applicationContext).getLong("emoticon_seq_sync_time", 0L);
    }

    @Override
    public void setEmoticonSeqSyncTime(long time) {
        putLongPref("emoticon_seq_sync_time", time);
    }

    /**
     * Stored through AppSettings rather than the videoMineItems field that loadSettings and
     * updateAppSettings use.
     */
    public void setVideoMineItems(String items) {
        AppSettings.getInstance().videoMineItemsSetting.set(items);
    }

    public String getVideoMineItems() {
        return AppSettings.getInstance().videoMineItemsSetting.get();
    }

    /**
     * Stored through AppSettings, like the mine items.
     */
    public void setVideoFeedFloatRefreshParams(String params) {
        AppSettings.getInstance().videoFeedFloatRefreshParamsSetting.set(params);
    }

    public String getVideoFeedFloatRefreshParams() {
        return AppSettings.getInstance().videoFeedFloatRefreshParamsSetting.get();
    }

    public void setVideoLastClickTime(long time) {
        AppSettings.getInstance().videoLastClickTimeSetting.set(time);
    }

    public long getVideoLastClickTime() {
        return AppSettings.getInstance().videoLastClickTimeSetting.get();
    }

    public boolean hasFeedPreload() {
        return this.getFeedPreloadCount() > 0;
    }

    /**
     * The first call computes the count: 0 when preload is disabled, otherwise the feed top search
     * value; later calls return the cached number even if settings change.
     */
    public int getFeedPreloadCount() {
        if(this.cachedFeedPreloadCount == -1) {
            this.cachedFeedPreloadCount = !AppSettings.getInstance().preloadEnable.isEnabled()?0: AppSettings.getInstance().feedTopSearchShow.get().intValue();
        }

        return this.cachedFeedPreloadCount;
    }

    public boolean isFeedPlatformFeatureOn() {
        return false;
    }

    public boolean isDeepLinkAllowed() {
        return false;
    }

    public String getVideoDeepLinkWhiteHosts() {
        return videoDeepLinkWhiteHosts;
    }

    public int getCategoryRefreshInterval() {
        return this.categoryRefreshInterval;
    }

    public int getVideoCategoryBackgroundRefreshInterval() {
        return this.videoCategoryBackgroundRefreshInterval;
    }

    /**
     * Reached after five calls to incrementCountToCollectPage on a fresh install.
     */
    public boolean isCollectPageCountReached() {
        return this.countToCollectPage >= 5;
    }

    public boolean hasCollectPageCount() {
        return this.countToCollectPage > 0;
    }

    /**
     * Each increment is persisted immediately, so the count survives a restart.
     */
    public void incrementCountToCollectPage() {
        ++this.countToCollectPage;
        this.putIntPref("count_to_collect_page", countToCollectPage);
    }

    /**
     * Counts up like the other counters; isLoginOnCellectPage is true from the first increment.
     */
    public void incrementLoginOnCellectPage() {
        ++this.isLoginOnCellectPage;
        this.putIntPref("is_login_on_cellect_page", isLoginOnCellectPage);
    }

    public boolean isLoginOnCellectPage() {
        return this.isLoginOnCellectPage >= 1;
    }

    public void incrementCountShareIcon() {
        ++this.countShareIconNumber;
        this.putIntPref("count_share_icon_number", countShareIconNumber);
    }

    public boolean hasCountShareIcon() {
        return this.countShareIconNumber >= 1;
    }

    public boolean hasCountNameLength() {
        return this.countNameLengthNumber >= 1;
    }

    public void incrementCountNameLength() {
        ++this.countNameLengthNumber;
        this.putIntPref("count_name_length_number", countNameLengthNumber);
    }

    public boolean isHidePgcAvatar() {
        return this.isHidePgcAvatar;
    }

    public boolean isHideQqShareIcon() {
        return this.isHideQqShareIcon;
    }

    public void setHideQqShareIcon(boolean isHideQqShareIcon) {
        this.isHideQqShareIcon = isHideQqShareIcon;
        this.putBooleanPref("is_hide_qq_share_icon", this.isHideQqShareIcon);
    }

    public void setHidePgcAvatar(boolean isHidePgcAvatar) {
        this.isHidePgcAvatar = isHidePgcAvatar;
        this.putBooleanPref("is_hide_pgc_avatar", this.isHidePgcAvatar);
    }

    public int getVideoWechatMomentsShareWithPic() {
        return videoWechatMomentsShareWithPic;
    }

    public void setVideoWechatMomentsShareWithPic(int videoWechatMomentsShareWithPic) {
        this.videoWechatMomentsShareWithPic = videoWechatMomentsShareWithPic;
    }

    /**
     * Starts the crash and ANR trace thread after the first settings update in the process; later
     * updates skip it.
     */
    @Override
    protected void onAfterSettingsUpdate() {
        if(!this.crashTraceStarted) {
            this.crashTraceStarted = true;
            (new CrashInitThread(this, "init_crash_and_anr_trace")).start();
        }

    }

    // Session state the video and feed views report while the app runs; not persisted.
    private boolean mobilePlayConfirmed;
    private boolean followLayoutMeasured;
    private boolean commentLoadRequested;
    private boolean shortShareTitle;

    /**
     * A launch that reaches the main screen counts as activity, so it moves the last active time.
     */
    public void setAppActive(boolean active) {
        if (active) {
            lastActiveTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the server-set mode, not the local mode that setVideoAutoPlayLocal stores.
     */
    public int getVideoPlayMode() {
        return videoAutoPlayMode;
    }

    public boolean hasCurrentCityName() {
        return !StringUtils.isEmpty(currentCityName);
    }

    /**
     * The user chose to keep playing over the mobile network; it holds until the process ends.
     */
    public void setContinuePlayConfirmed(boolean confirmed) {
        mobilePlayConfirmed = confirmed;
    }

    public boolean isAllowMobilePlay() {
        return mobilePlayConfirmed;
    }

    public boolean isNonUgcCategoryCoverRatioEnabled() {
        return nonUgcCategoryCoverRatioEnabled == 1;
    }

    public boolean isFollowLayoutMeasured() {
        return followLayoutMeasured;
    }

    public void markFollowLayoutMeasured() {
        followLayoutMeasured = true;
    }

    public void setCommentLoadRequested(boolean requested) {
        commentLoadRequested = requested;
    }

    public void setShortShareTitle(boolean shortTitle) {
        shortShareTitle = shortTitle;
    }

    /**
     * The three flags below read their keys through getIntPref, so a missing key means off.
     */
    public boolean isLeftImageStyle() {
        return getIntPref("detail_left_image_style") > 0;
    }

    public boolean isRepinShareEnabled() {
        return getIntPref("repin_share_enabled") > 0;
    }

    public boolean isReturnSetting() {
        return getIntPref("is_return_setting") > 0;
    }

    /**
     * Unlike the flags above, a missing key means allowed, because the default here is 1.
     */
    public boolean isMobileDownloadAllowed() {
        return getAppSettings(applicationContext).getInt("allow_mobile_download", 1) > 0;
    }

    /**
     * The release build tag saved at install; null when none was saved.
     */
    public String getReleaseInfo() {
        String info = PrefsManager.getInstance(applicationContext).getString("release_build", "");
        return StringUtils.isEmpty(info) ? null : info;
    }

    /**
     * The WeChat app id from the manifest meta-data; empty when the build has none.
     */
    public String getWeixinAppId() {
        try {
            String appId = MetaDataReader.getString(applicationContext, "WEIXIN_APP_ID");
            return appId != null ? appId : "";
        } catch (Exception e) {
            return "";
        }
    }
}
