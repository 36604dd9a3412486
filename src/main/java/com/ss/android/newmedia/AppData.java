/*
 * Holds the app-wide settings object. It extends MediaAppData with report and hashtag lists,
 * pacing for update hints, push and notification options, and a set of static preference helpers.
 * Server settings arrive through updateAppSettings, which compares each value with its field,
 * clears any parsed list whose source string changed and reports whether anything changed;
 * loadSettings and saveSettingsToEditor move the same fields to and from SharedPreferences, with
 * the push options packed into one JSON string. Parsed lists and mute ranges are built on first
 * read and reused until a settings change drops them. Update prompts start from onUpdateFinished,
 * which posts a delayed UpdateHintRunnable, and the two hint methods share the persisted
 * pre-download and hint back-off fields.
 */
package com.ss.android.newmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.persist.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.account.prefs.TokenStore;
import com.ss.android.common.AppInfoProvider;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.type.EventType;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.PrefsManager;
import com.ss.android.feature.ActivityLifecycleCallback;
import com.ss.android.feature.FeedbackModule;
import com.ss.android.module.provider.Provider;
import com.ss.android.module.update.UpdateController;
import com.ss.android.module.update.UpdateInstaller;
import com.ss.android.module.update.UpdateRouter;
import com.ss.android.newmedia.activity.model.RouteInfo;
import com.ss.android.newmedia.activity.model.TitleInfo;
import com.ss.android.newmedia.webview.UserAgentHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppData extends MediaAppData implements AppLog.SessionCallback, UpdateController.UpdateListener
{
    /**
     * Shared event type identifiers; this class only declares them and posts or handles none of
     * them itself.
     */
    public static final EventType TYPE_COMMENT_EXTRA_INFO_CHANGED=new EventType("TYPE_COMMENT_EXTRA_INFO_CHANGED");
    public static final EventType TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE=new EventType("TYPE_SUBSCRIBE_PGC_ADD_OR_DELTE");
    public static final EventType TYPE_SUBSCRIBE_PGC_UPDATE=new EventType("TYPE_SUBSCRIBE_PGC_UPDATE");
    public static final EventType TYPE_ACCOUNT_REFRESH=new EventType("TYPE_ACCOUNT_REFRESH");
    public static final EventType TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE=new EventType("TYPE_ADD_ARTICLE_COMMENT_FROM_UPDATE");
    public static final EventType TYPE_FEED_SHOW=new EventType("TYPE_FEED_SHOW");
    public static final EventType TYPE_ACTION_STATE_CHANGED=new EventType("TYPE_ACTION_STATE_CHANGED");
    public static final EventType TYPE_FEED_REFRESH_TEST=new EventType("TYPE_FEED_REFRESH_TEST");
    /**
     * Keys for the EventBus; like the types above, none is used inside this class.
     */
    public static final EventBus.EventKey ITEM_ACTION_EVENT = new EventBus.EventKey("item_action");
    public static final EventBus.EventKey COMMENT_ADDED_EVENT = new EventBus.EventKey("comment_added");
    public static final EventBus.EventKey COMMENT_DELETED_EVENT = new EventBus.EventKey("comment_deleted");
    public static final EventBus.EventKey EVENT_COMMENT_ITEM = new EventBus.EventKey("comment_item");
    public static final EventBus.EventKey LOGIN_STATE_EVENT = new EventBus.EventKey("login_state");
    public static final EventBus.EventKey APP_STATE_EVENT = new EventBus.EventKey("app_state");
    public static final EventBus.EventKey preDrawEvent = new EventBus.EventKey("feed_pre_draw");
    public static final EventBus.EventKey refreshEventType = new EventBus.EventKey("pgc_refresh");
    // Build switches; this build keeps their defaults.
    protected static boolean sDefaultMMUpdate = false;
    protected static boolean sChannelDisabled = false;
    protected static boolean sNeedConfirmPush = false;
    protected static boolean sNeedSelectCheckbox = false;
    /**
     * Only read when sNeedSelectCheckbox is set, as the default for the stored select_checkbox
     * value.
     */
    protected static boolean sSelectCheckboxDefault = true;
    protected static boolean sSystemPushDisabled = false;
    /**
     * Cached answer of isUpgraded; null until the first call, volatile so a result stored by one
     * thread is seen by the others.
     */
    private static volatile Boolean sUpgradeChecked;
    /**
     * Filled by inst() with double-checked locking; volatile so threads that skip the lock see the
     * reference written inside it.
     */
    private static volatile AppData sInstance;
    /**
     * Set by init to the wall-clock time at which init ran.
     */
    protected long startTime = 0L;
    protected String sessionTag = "";
    protected long launchTime = 0L;
    /**
     * Last timestamp handed over through onPendingTimestamp; volatile because that callback and
     * the readers may run on different threads.
     */
    protected volatile long pendingTimestamp;
    protected long syncTime = 0L;
    protected ActivityLifecycleCallback pushService;
    /**
     * This and the next four lists are the parsed forms of the JSON option strings below. Each is
     * built on first read and set to null by updateAppSettings when its source string changes,
     * which forces a reparse.
     */
    protected List<TitleInfo> hashtagItems;
    protected List<RouteInfo> userReportItems;
    protected List<RouteInfo> videoReportItems;
    protected List<RouteInfo> videoAdvancedReportItems;
    protected List<RouteInfo> adReportItems;
    /**
     * Plain flag kept for callers through setPending and isPending; nothing in this class reads
     * it.
     */
    protected boolean pending;
    protected String reportAdOptions;
    protected String channel;
    protected String videoHashtagList;
    protected String userReportOptions;
    protected String videoReportOptions;
    protected String videoAdvancedReportOptions;
    /**
     * Set by showUpdateHintIfNeeded when it shows a dialog, and cleared at its start; while set,
     * checkPreDownloadAndHint returns at once.
     */
    private boolean hintDisplayed;
    private boolean downloadPaused;
    private int splashLianboShow;
    private int splashBrandShow;
    /**
     * Chooses the update path: -1 (unset) and 0 select the default installer, 1 allows system
     * update, and 2 loads the reflective checker. See getUpdateInstaller and the two
     * update-allowed checks.
     */
    private int updateSdk;
    private int useSysNotificationStyle;
    private int notificationBigImageEnabled;
    private long videoNotifyWithDelay;
    private int systemChannelMaxShowCount;
    private int nonsystemChannelMaxShowCount;
    private int notificationSoundMaxTimes;
    private int pushMuteMaxCount;
    /**
     * Tip text from settings; unlike the int options it can be set back to null by an update.
     */
    private String pushMuteTip;
    private String pushMuteTimeList;
    /**
     * pushMuteTimeList parsed into (start, end) second-of-day pairs, built by isInPushMuteTime and
     * dropped when the list string changes.
     */
    private List<Pair<Integer, Integer>> pushMuteTimeRanges;
    private int floatMsgCacheSize;
    private int pushStyle;
    private int hideNotInteractive;
    private int hideNotWifi;
    private int hideInForeground;
    /**
     * Bit mask read by the three hasShowFlagBit accessors.
     */
    private int showFlags;
    private int showFloatWindow4x;
    private int showFloatWindow;
    private int turnScreenOn;
    private int skipAdsActivity;
    private int oppoUnifyStyle;
    private int groupFlag;
    /**
     * A value of zero or below means unset; getCheckInterval then returns its fallback.
     */
    private long checkInterval;
    /**
     * -1 means not read yet; after the first read it holds 0 or 1 and is cached by the is/set pair
     * below.
     */
    private static int sConfirmPush;
    private static int sSelectCheckbox;
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT;
    
    static {
        // Both caches start as unread, so the first is* call loads them from prefs or from the
        // build switches.
        AppData.sConfirmPush = -1;
        AppData.sSelectCheckbox = -1;
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    }
    
    /**
     * Starts fields at the same values loadSettings and loadPushConfig use as defaults, so an app
     * with no stored settings behaves the same before and after loading. updateSdk follows the
     * build switch, giving 2 or -1.
     */
    protected AppData(final AppInfoProvider appInfoProvider, final String channel) {
        super(appInfoProvider);
        this.hintDisplayed = false;
        this.downloadPaused = false;
        this.splashLianboShow = 0;
        this.splashBrandShow = 0;
        this.updateSdk = (sDefaultMMUpdate ? 2 : -1);
        this.useSysNotificationStyle = 0;
        this.notificationBigImageEnabled = 1;
        this.notificationSoundMaxTimes = 1;
        this.pushMuteMaxCount = 1;
        this.floatMsgCacheSize = 3;
        this.pushStyle = 0;
        this.channel = channel;
    }
    
    /**
     * Returns the process-wide instance, taking it from the module container's Provider on the
     * first call. In debug builds a call from a non-main process is reported through
     * Logger.throwException before the lookup.
     */
    public static AppData inst() {
        if (AppData.sInstance == null) {
            synchronized (AppData.class) {
                if (AppData.sInstance == null) {
                    if (Logger.debug()) {
                        if (!ProcessUtils.isMainProcess(BaseApplication.getAppContext())) {
                            Logger.throwException(new RuntimeException("AppData.inst() can not be called in the non-main process."));
                        }
                    }
                    // The cast requires the Provider module to hand back an AppData; any other
                    // type fails here with a ClassCastException.
                    AppData.sInstance = (AppData) ModuleContainer.getModule(Provider.class).get();
                }
            }
        }
        return AppData.sInstance;
    }
    
    @Override
    protected void preInit(final Context context) {
        super.preInit(context);
    }
    
    @Override
    public void postInit(final Context context) {
        super.postInit(context);
    }
    
    @Override
    protected void init(final Context context) {
        super.init(context);
        // onBeforeSettingsUpdate is an empty hook in this class, left for subclasses to override.
        this.startTime = System.currentTimeMillis();
        this.onBeforeSettingsUpdate();
    }
    
    @Override
    public void handleMsg(final Message message) {
        super.handleMsg(message);
        // 103 is the code onPendingTimestamp sends. It routes to the onRefresh hook, which is
        // empty here; other codes are handled only by the superclass.
        switch (message.what) {
            case 103: {
                this.onRefresh();
                break;
            }
        }
    }
    
    @Override
    public void onAppLogEvent(final long n, final String s, final JSONObject jsonObject) {
    }
    
    @Override
    public void onPendingTimestamp(final long pendingTimestamp) {
        this.handler.sendEmptyMessage(103);
        this.pendingTimestamp = pendingTimestamp;
    }
    
    @Override
    public void onAppLogSession(final long n, final String s, final JSONObject jsonObject) {
    }
    
    @Override
    protected void onBeforeSettingsUpdate() {
    }
    
    /**
     * Resolves the confirm flag on first use. When the build does not need confirmation it is 1
     * (true); otherwise it is the stored confirm_push, which defaults to 0 (false). Any exception
     * reports true. The method is synchronized with setConfirmPush so the -1 check and a write
     * don't interleave.
     */
    public static synchronized boolean isConfirmPush(final Context context) {
        try {
            if (AppData.sConfirmPush == -1) {
                if (AppData.sNeedConfirmPush) {
                    AppData.sConfirmPush = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("confirm_push", 0);
                }
                else {
                    AppData.sConfirmPush = 1;
                }
            }
            return AppData.sConfirmPush > 0;
        }
        catch (Exception ex) {
            return true;
        }
    }
    
    /**
     * Writes to prefs only when the value differs from the cache. A call made while the cache is
     * still -1 always writes, because neither 0 nor 1 equals -1.
     */
    public static synchronized void setConfirmPush(final Context context, final boolean confirm) {
        try {
            final int confirmPush = confirm ? 1 : 0;
            if (AppData.sConfirmPush != confirmPush) {
                AppData.sConfirmPush = confirmPush;
                final SharedPreferences.Editor edit = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                edit.putInt("confirm_push", AppData.sConfirmPush);
                SharedPrefsEditorCompat.apply(edit);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Same pattern as isConfirmPush, but the stored default comes from sSelectCheckboxDefault
     * (true gives 1), and a build that does not need the checkbox always reports true.
     */
    public static synchronized boolean isSelectCheckbox(final Context context) {
        try {
            if (AppData.sSelectCheckbox == -1) {
                if (AppData.sNeedSelectCheckbox) {
                    AppData.sSelectCheckbox = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("select_checkbox", AppData.sSelectCheckboxDefault ? 1 : 0);
                }
                else {
                    AppData.sSelectCheckbox = 1;
                }
            }
            return AppData.sSelectCheckbox > 0;
        }
        catch (Exception ex) {
            return true;
        }
    }
    
    /**
     * Mirror of setConfirmPush for the select_checkbox key.
     */
    public static synchronized void setSelectCheckbox(final Context context, final boolean selected) {
        try {
            final int selectCheckbox = selected ? 1 : 0;
            if (AppData.sSelectCheckbox != selectCheckbox) {
                AppData.sSelectCheckbox = selectCheckbox;
                final SharedPreferences.Editor edit = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                edit.putInt("select_checkbox", AppData.sSelectCheckbox);
                SharedPrefsEditorCompat.apply(edit);
            }
        }
        catch (Exception ex) {}
    }
    
    public long getSyncTime() {
        return this.syncTime;
    }
    
    public void setSyncTime(final long syncTime) {
        this.syncTime = syncTime;
    }
    
    /**
     * Builds the WebView user agent from UserAgentHelper and appends " JsSdk/2", so "UA" becomes
     * "UA JsSdk/2". A null or empty agent comes back as "" with no suffix.
     */
    public String getWebViewUserAgent(final Context context, final WebView webView) {
        String userAgent;
        if ((userAgent = UserAgentHelper.getUserAgent(context, webView)) == null) {
            userAgent = "";
        }
        if (!StringUtils.isEmpty(userAgent)) {
            userAgent = userAgent + " JsSdk/2";
        }
        return userAgent;
    }
    
    /**
     * Null views are ignored and an empty agent is not applied, so in both cases the WebView keeps
     * its current user agent string.
     */
    public void applyUserAgent(final WebView webView) {
        if (webView != null) {
            final String userAgent = this.getWebViewUserAgent(webView.getContext(), webView);
            if (!StringUtils.isEmpty(userAgent)) {
                webView.getSettings().setUserAgentString(userAgent);
            }
        }
    }
    
    /**
     * Creates the callback from the FeedbackModule once. If creation throws, the error goes to
     * Logger.throwException and the field stays null, so the next call tries again.
     */
    public ActivityLifecycleCallback getPushService() {
        if (this.pushService == null) {
            try {
                this.pushService = ModuleContainer.getModule(FeedbackModule.class).getFeedbackCallback(this.applicationContext);
            }
            catch (Throwable t) {
                Logger.throwException(t);
            }
        }
        return this.pushService;
    }
    
    /**
     * Parses videoHashtagList into TitleInfo items once. The cached field itself is returned, so
     * every caller shares one list instance until updateAppSettings drops it.
     */
    public List<TitleInfo> getHashtagItems() {
        if (this.hashtagItems != null) {
            return this.hashtagItems;
        }
        this.hashtagItems = new ArrayList<TitleInfo>();
        this.parseHashtags(this.videoHashtagList, this.hashtagItems);
        return this.hashtagItems;
    }
    
    public List<RouteInfo> getVideoReportItems() {
        // The advanced list is used only while this debug preference is set. Its parsed list is
        // cached even when empty. An empty result falls through to the regular list.
        if (DebugPreferences.getInstance().getBoolean("key_use_video_advanced_report", false)) {
            if (this.videoAdvancedReportItems == null) {
                this.videoAdvancedReportItems = new ArrayList<RouteInfo>();
                this.parseReportOptions(this.videoAdvancedReportOptions, this.videoAdvancedReportItems);
            }
            if (!this.videoAdvancedReportItems.isEmpty()) {
                return this.videoAdvancedReportItems;
            }
        }
        if (this.videoReportItems != null) {
            return this.videoReportItems;
        }
        this.videoReportItems = new ArrayList<RouteInfo>();
        this.parseReportOptions(this.videoReportOptions, this.videoReportItems);
        return this.videoReportItems;
    }
    
    /**
     * Cached like getHashtagItems and dropped by updateAppSettings when user_report_options
     * changes.
     */
    public List<RouteInfo> getUserReportItems() {
        if (this.userReportItems != null) {
            return this.userReportItems;
        }
        this.userReportItems = new ArrayList<RouteInfo>();
        this.parseReportOptions(this.userReportOptions, this.userReportItems);
        return this.userReportItems;
    }
    
    /**
     * Cached the same way; dropped when report_ad_options changes.
     */
    public List<RouteInfo> getAdReportItems() {
        if (this.adReportItems != null) {
            return this.adReportItems;
        }
        this.adReportItems = new ArrayList<RouteInfo>();
        this.parseReportOptions(this.reportAdOptions, this.adReportItems);
        return this.adReportItems;
    }
    
    /**
     * Expects a JSON array of objects, each with an int "type" and a string "text", the shape of
     * the loadSettings defaults, and keeps only items that pass RouteInfo.isValid. A malformed
     * element throws, and the catch ends parsing while keeping what was added before it:
     * [{"type":1,"text":"a"},{"text":"b"}] yields at most one item. Null or empty input leaves the
     * list untouched.
     */
    protected void parseReportOptions(final String s, final List<RouteInfo> list) {
        if (!StringUtils.isEmpty(s)) {
            try {
                final JSONArray jsonArray = new JSONArray(s);
                for (int i = jsonArray.length(), j = 0; j < i; ++j) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(j);
                    final RouteInfo item = new RouteInfo();
                    item.code = jsonObject.getInt("type");
                    item.url = jsonObject.getString("text");
                    if (item.isValid()) {
                        list.add(item);
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Same rules as parseReportOptions, but each array element is read as a string and used as the
     * title. Null input or a parse failure leaves the list as it stands.
     */
    protected void parseHashtags(final String s, final List<TitleInfo> list) {
        if (!StringUtils.isEmpty(s)) {
            try {
                final JSONArray jsonArray = new JSONArray(s);
                for (int i = jsonArray.length(), j = 0; j < i; ++j) {
                    final TitleInfo item = new TitleInfo();
                    item.title = jsonArray.getString(j);
                    if (item.isValid()) {
                        list.add(item);
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Formats "v" plus the update version ("1.0" when the provider has none), " Build ", and the
     * release_build pref. For example, version 6.5 and build 123 give "v6.5 Build 123"; a missing
     * build leaves the string ending in "Build ".
     */
    public String getVersionString() {
        final StringBuilder append = new StringBuilder().append("v");
        final String updateVersion = this.appInfo.getUpdateVersion();
        String string;
        if (updateVersion == null) {
            string = "1.0";
        }
        else {
            string = updateVersion;
        }
        return append.append(string).append(" Build ").append(PrefsManager.getPrefs(this.applicationContext).getString("release_build", "")).toString();
    }
    
    public void setPending(final boolean pending) {
        this.pending = pending;
    }
    
    public boolean isPending() {
        return this.pending;
    }
    
    /**
     * Creates the push callback if needed and calls its init; does nothing when getPushService
     * returned null.
     */
    public void initPushService() {
        final ActivityLifecycleCallback pushService = this.getPushService();
        if (pushService != null) {
            pushService.init();
        }
    }
    
    /**
     * lastPauseTime is kept by the superclass; this only exposes it.
     */
    public long getLastPauseTime() {
        return this.lastPauseTime;
    }
    
    /**
     * Sends through the inherited handler, so 103 and any codes the superclass knows reach
     * handleMsg.
     */
    public void sendMessage(final Message message) {
        this.handler.sendMessage(message);
    }
    
    // Returns the array under key as a string; changed[0] tells whether it differs from oldValue.
    private String optArrayChanged(final boolean[] changed, final JSONObject jsonObject, final String key, final String oldValue) {
        changed[0] = false;
        String value = null;
        try {
            final JSONArray optJSONArray = jsonObject.optJSONArray(key);
            if (optJSONArray != null) {
                value = optJSONArray.toString();
            }
        }
        catch (Exception ex) {}
        // Equal values return oldValue itself. A missing or non-array key gives null, which counts
        // as a change when oldValue was set, so the caller's field becomes null. For example, old
        // "[1]" with the key absent returns null with changed[0] set to true.
        if (!StringUtils.equal(value, oldValue)) {
            changed[0] = true;
        }
        else {
            value = oldValue;
        }
        return value;
    }
    
    /**
     * Empty hook; subclasses override it to react to a setting change.
     */
    public void onSettingChanged(final String s, final boolean b) {
    }

    // Hooks for the app's own data: an item action or dismissal, a pushed url, the first screen shown.
    public void onItemAction(final long itemId, final String action, final JSONObject actionExtra) {
    }

    public void onItemDismissed(final long itemId) {
    }

    public void handleOpenUrl(final String url, final boolean loadArticle) {
    }

    protected void onPrimaryReady() {
    }
    
    /**
     * Returns no intent here; subclasses replace it, so callers must accept null.
     */
    public Intent buildPushIntent(final Context context, final int n, final int n2, final JSONObject jsonObject, final boolean b) {
        return null;
    }
    
    @Override
    public void onUpdateFinished() {
        this.onUpdateChecked();
        final UpdateController updateController = ModuleContainer.getModule(UpdateRouter.class).getController();
        int delaySeconds;
        if (updateController == null) {
            delaySeconds = 1;
        }
        else {
            delaySeconds = updateController.getHintDelaySeconds();
        }
        this.handler.postDelayed(new UpdateHintRunnable(this), delaySeconds * 1000);
    }
    
    /**
     * Decides whether to show the update dialog over the activity, pacing hints per version with a
     * back-off. It does nothing while hintDisplayed is set.
     */
    void checkPreDownloadAndHint(final Activity activity) {
        if (this.hintDisplayed) {
            return;
        }
        final UpdateController updateController = ModuleContainer.getModule(UpdateRouter.class).getController();
        if (updateController != null && updateController.isUpdating()) {
            final long currentTimeMillis = System.currentTimeMillis();
            final int status = updateController.getStatus();
            if (updateController.isForceUpdate()) {
                // A new version restarts the pre-download window. The controller's values for it
                // and the current time are stored and persisted, so the window survives restarts.
                if (status != this.preDownloadVersion) {
                    this.preDownloadVersion = status;
                    this.preDownloadDelayDays = updateController.getProgress();
                    this.preDownloadDelaySecond = updateController.getDownloadedBytes();
                    this.preDownloadStartTime = currentTimeMillis;
                    final SharedPreferences.Editor edit = this.getAppSettings((Context)activity).edit();
                    edit.putInt("pre_download_version", this.preDownloadVersion);
                    edit.putInt("pre_download_delay_days", this.preDownloadDelayDays);
                    edit.putLong("pre_download_delay_second", this.preDownloadDelaySecond);
                    edit.putLong("pre_download_start_time", this.preDownloadStartTime);
                    SharedPrefsEditorCompat.apply(edit);
                }
                if (Logger.debug()) {
                    Logger.i("UpdateHelper", "need pre download, version " + this.preDownloadVersion + ", delay " + this.preDownloadDelayDays + ", delay s " + this.preDownloadDelaySecond + ", start " + this.preDownloadStartTime);
                }
                // Runs only with no apk file present and a logged-in user; the log line names this
                // step the start of pre-download.
                if (updateController.getApkFile() == null && LoginHelper.isLoggedIn()) {
                    updateController.cancel();
                    if (Logger.debug()) {
                        Logger.i("UpdateHelper", "begin pre download");
                    }
                }
            }
            // Wait window: when the delay-second value is anything but -1 it counts in seconds,
            // otherwise the day count is used, and either applies only to forced updates. For
            // example, with a 30-second delay started at t, a check at t + 20000 ms returns and
            // one at t + 30000 ms goes on; a delay of 2 days means 172800000 ms.
            if (this.preDownloadDelaySecond != -1L) {
                if (updateController.isForceUpdate() && currentTimeMillis - this.preDownloadStartTime < this.preDownloadDelaySecond * 1000L) {
                    if (Logger.debug()) {
                        Logger.i("UpdateHelper", "in ore download delay second");
                    }
                    return;
                }
            }
            else if (updateController.isForceUpdate() && currentTimeMillis - this.preDownloadStartTime < this.preDownloadDelayDays * 24 * 3600 * 1000L) {
                if (Logger.debug()) {
                    Logger.i("UpdateHelper", "in pre download delay");
                }
                return;
            }
            if (Logger.debug()) {
                Logger.i("UpdateHelper", "hint version " + this.lastHintVersion + ", delay " + this.hintVersionDelayDays + ", start " + this.lastHintTime);
            }
            // A different version resets the back-off. With lastHintTime at 0 the time test below
            // passes at once, so the first hint for that version comes right away.
            if (status != this.lastHintVersion) {
                this.hintVersionDelayDays = 0;
                this.lastHintTime = 0L;
            }
            // A hint needs the back-off to have elapsed and either a logged-in user or a finished
            // download.
            if (currentTimeMillis - this.lastHintTime >= this.hintVersionDelayDays * 24 * 3600 * 1000L && (LoginHelper.isLoggedIn() || updateController.isDownloaded())) {
                // Back off between hints: 1, 2, 4, ... days, capped at 16.
                if (this.hintVersionDelayDays <= 0) {
                    this.hintVersionDelayDays = 1;
                }
                else {
                    this.hintVersionDelayDays *= 2;
                    if (this.hintVersionDelayDays > 16) {
                        this.hintVersionDelayDays = 16;
                    }
                }
                // The version, time and new back-off are persisted before the dialog opens, so the
                // pacing holds across restarts.
                this.lastHintVersion = status;
                this.lastHintTime = currentTimeMillis;
                final SharedPreferences.Editor edit2 = this.getAppSettings((Context)activity).edit();
                edit2.putInt("last_hint_version", this.lastHintVersion);
                edit2.putInt("hint_version_delay_days", this.hintVersionDelayDays);
                edit2.putLong("last_hint_time", this.lastHintTime);
                SharedPrefsEditorCompat.apply(edit2);
                updateController.showUpdateDialog(activity, true);
            }
        }
    }
    
    /**
     * Immediate variant: clears hintDisplayed, then shows the dialog only when the download is
     * finished and the pre-download window has passed. It records the version and time but leaves
     * hintVersionDelayDays as it is, and sets hintDisplayed so checkPreDownloadAndHint stays quiet
     * until the next call here.
     */
    public void showUpdateHintIfNeeded(final Activity activity) {
        this.hintDisplayed = false;
        final UpdateController updateController = ModuleContainer.getModule(UpdateRouter.class).getController();
        if (updateController != null && updateController.isUpdating()) {
            final long currentTimeMillis = System.currentTimeMillis();
            final int status = updateController.getStatus();
            if (updateController.isForceUpdate()) {
                // Same pre-download bookkeeping as checkPreDownloadAndHint, without the debug
                // logging.
                if (status != this.preDownloadVersion) {
                    this.preDownloadVersion = status;
                    this.preDownloadDelayDays = updateController.getProgress();
                    this.preDownloadDelaySecond = updateController.getDownloadedBytes();
                    this.preDownloadStartTime = currentTimeMillis;
                    final SharedPreferences.Editor edit = this.getAppSettings((Context)activity).edit();
                    edit.putInt("pre_download_version", this.preDownloadVersion);
                    edit.putInt("pre_download_delay_days", this.preDownloadDelayDays);
                    edit.putLong("pre_download_delay_second", this.preDownloadDelaySecond);
                    edit.putLong("pre_download_start_time", this.preDownloadStartTime);
                    SharedPrefsEditorCompat.apply(edit);
                }
                if (updateController.getApkFile() == null && LoginHelper.isLoggedIn()) {
                    updateController.cancel();
                }
            }
            // delayPassed is true at once for updates that are not forced; forced ones use the
            // same seconds-or-days rule.
            boolean delayPassed;
            if (this.preDownloadDelaySecond != -1L) {
                delayPassed = !updateController.isForceUpdate() || currentTimeMillis - this.preDownloadStartTime >= this.preDownloadDelaySecond * 1000L;
            }
            else {
                delayPassed = !updateController.isForceUpdate() || currentTimeMillis - this.preDownloadStartTime >= this.preDownloadDelayDays * 24 * 3600 * 1000L;
            }
            if (delayPassed && updateController.isDownloaded()) {
                this.lastHintVersion = status;
                this.lastHintTime = currentTimeMillis;
                final SharedPreferences.Editor edit2 = this.getAppSettings((Context)activity).edit();
                edit2.putInt("last_hint_version", this.lastHintVersion);
                edit2.putLong("last_hint_time", this.lastHintTime);
                SharedPrefsEditorCompat.apply(edit2);
                updateController.showUpdateDialog(activity, true);
                this.hintDisplayed = true;
            }
        }
    }
    
    /**
     * Returns false when the ssid equals any entry of ActionUrls.channelBlockList, ignoring case;
     * a null ssid matches nothing. Otherwise the channel is allowed unless the build switch
     * sChannelDisabled is set.
     */
    public boolean isChannelAllowed() {
        final String ssid = this.appInfo.getSsid();
        String[] channelBlockList;
        for (int length = (channelBlockList = ActionUrls.channelBlockList).length, i = 0; i < length; ++i) {
            if (channelBlockList[i].equalsIgnoreCase(ssid)) {
                return false;
            }
        }
        return !AppData.sChannelDisabled;
    }
    
    /**
     * Same block-list check, against updateBlockList; after it, only updateSdk 1 allows a system
     * update.
     */
    public boolean isSystemUpdateAllowed() {
        final String ssid = this.appInfo.getSsid();
        String[] updateBlockList;
        for (int length = (updateBlockList = ActionUrls.updateBlockList).length, i = 0; i < length; ++i) {
            if (updateBlockList[i].equalsIgnoreCase(ssid)) {
                return false;
            }
        }
        return this.updateSdk == 1;
    }
    
    /**
     * Blocked the same way; otherwise any updateSdk other than 0 and -1, such as 1 or 2, allows
     * it.
     */
    public boolean isMMUpdateAllowed() {
        final String ssid = this.appInfo.getSsid();
        String[] updateBlockList;
        for (int length = (updateBlockList = ActionUrls.updateBlockList).length, i = 0; i < length; ++i) {
            if (updateBlockList[i].equalsIgnoreCase(ssid)) {
                return false;
            }
        }
        return this.updateSdk != 0 && this.updateSdk != -1;
    }
    
    /**
     * -1 and 0 use UpdateInstaller.DEFAULT. 2 tries to create the named checker class by
     * reflection and falls back to the router's installer if that class can't be loaded or built.
     * Any other value uses the router's installer directly.
     */
    public UpdateInstaller getUpdateInstaller() {
        UpdateInstaller updateInstaller;
        if (this.updateSdk == -1 || this.updateSdk == 0) {
            updateInstaller = UpdateInstaller.DEFAULT;
        }
        else {
            if (this.updateSdk == 2) {
                try {
                    return (UpdateInstaller)Class.forName("com.ss.android.common.update.MMUpdateChecker").newInstance();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            updateInstaller = ModuleContainer.getModule(UpdateRouter.class).getInstaller();
        }
        return updateInstaller;
    }
    
    public boolean isDownloadPaused() {
        return this.downloadPaused;
    }
    
    public void setDownloadPaused(final boolean downloadPaused) {
        this.downloadPaused = downloadPaused;
    }
    
    /**
     * Allowed unless the build switch disables it, the install utils report push as blocked, or
     * the device check on the following lines matches. An exception thrown in those checks counts
     * as allowed.
     */
    public boolean isSystemPushAllowed() {
        if (!AppData.sSystemPushDisabled) {
            try {
                if (AppInstallUtils.isPushBlocked()) {
                    return false;
                }
                if (DeviceUtils.isFlyme()) {
                    return false;
                }
            }
            catch (Throwable t) {}
            return true;
        }
        return false;
    }
    
    public void onSensorUploadIntervalSet(final long n) {
    }
    
    /**
     * Empty hook run when handleMsg receives 103.
     */
    protected void onRefresh() {
    }
    
    public String getChannel() {
        return this.channel;
    }
    
    public String getUserAgentSuffix() {
        return null;
    }
    
    /**
     * Returns the url unchanged here; subclasses may rewrite it.
     */
    public String processUrl(final String s) {
        return s;
    }
    
    @Override
    protected void updateHttpAgent() {
        // Any non-zero unifyApiUserAgent sends this object's agent; zero passes null.
        if (this.unifyApiUserAgent != 0) {
            com.bytedance.frameworks.baselib.network.http.NetworkConfig.setUserAgent(this.getUserAgent());
        }
        else {
            com.bytedance.frameworks.baselib.network.http.NetworkConfig.setUserAgent((String) null);
        }
    }
    
    @Override
    protected void loadSettings(final SharedPreferences sharedPreferences) {
        // The defaults below are JSON arrays in the shape parseReportOptions reads. The video and
        // advanced video defaults are the same text, so the advanced switch shows the same items
        // until settings change one of them.
        super.loadSettings(sharedPreferences);
        this.userReportOptions = sharedPreferences.getString("user_report_options", "[{\"text\":\"\u6deb\u79fd\u8272\u60c5\",\"type\":1},{\"text\":\"\u8425\u9500\u5e7f\u544a\",\"type\":2},{\"text\":\"\u6076\u610f\u653b\u51fb\u8c29\u9a82\",\"type\":3},{\"text\":\"\u6211\u6709\u8bdd\u8981\u8bf4\",\"type\":0}]");
        this.videoReportOptions = sharedPreferences.getString("video_report_options", "[{\"text\":\"\u4f4e\u4fd7\",\"type\":4},{\"text\":\"\u6807\u9898\u5938\u5f20\",\"type\":3},{\"text\":\"\u5c01\u9762\u4ee4\u4eba\u53cd\u611f\",\"type\":13},{\"text\":\"\u5185\u5bb9\u8d28\u91cf\u5dee\",\"type\":9},{\"text\":\"\u542b\u6709\u5e7f\u544a\",\"type\":1},{\"text\":\"\u64ad\u653e\u95ee\u9898\",\"type\":11},{\"text\":\"\u7591\u4f3c\u6284\u88ad\",\"type\":12},{\"text\":\"\u6211\u6709\u8bdd\u8981\u8bf4\",\"type\":0}]");
        this.videoAdvancedReportOptions = sharedPreferences.getString("video_advanced_report_options", "[{\"text\":\"\u4f4e\u4fd7\",\"type\":4},{\"text\":\"\u6807\u9898\u5938\u5f20\",\"type\":3},{\"text\":\"\u5c01\u9762\u4ee4\u4eba\u53cd\u611f\",\"type\":13},{\"text\":\"\u5185\u5bb9\u8d28\u91cf\u5dee\",\"type\":9},{\"text\":\"\u542b\u6709\u5e7f\u544a\",\"type\":1},{\"text\":\"\u64ad\u653e\u95ee\u9898\",\"type\":11},{\"text\":\"\u7591\u4f3c\u6284\u88ad\",\"type\":12},{\"text\":\"\u6211\u6709\u8bdd\u8981\u8bf4\",\"type\":0}]");
        this.reportAdOptions = sharedPreferences.getString("report_ad_options", "[{\"text\":\"\u6807\u9898\u5938\u5f20\",\"type\":15},{\"text\":\"\u4e0e\u4e8b\u5b9e\u4e0d\u7b26\",\"type\":17},{\"text\":\"\u5185\u5bb9\u4f4e\u4fd7\",\"type\":7},{\"text\":\"\u5192\u5145\u5b98\u7f51\",\"type\":26},{\"text\":\"\u9a9a\u6270\u7535\u8bdd\",\"type\":27},{\"text\":\"\u6d89\u5acc\u8d4c\u535a\",\"type\":28},{\"text\":\"\u865a\u5047\u6b3a\u8bc8\",\"type\":29},{\"text\":\"\u5e7f\u544a\u8fc7\u671f\",\"type\":30}]");
        // A missing hashtag list loads as null, which getHashtagItems turns into an empty list.
        this.videoHashtagList = sharedPreferences.getString("video_hashtag_list", null);
        // The defaults here match the constructor, so loading from an empty store leaves these
        // fields as they were.
        this.updateSdk = sharedPreferences.getInt("update_sdk", AppData.sDefaultMMUpdate ? 2 : -1);
        this.useSysNotificationStyle = sharedPreferences.getInt("use_sys_notification_style", 0);
        this.notificationBigImageEnabled = sharedPreferences.getInt("notification_big_image_enabled", 1);
        this.splashLianboShow = sharedPreferences.getInt("splash_lianbo_show", 0);
        this.splashBrandShow = sharedPreferences.getInt("splash_brand_show", 0);
        this.videoNotifyWithDelay = sharedPreferences.getLong("video_notify_with_delay", 0L);
        this.systemChannelMaxShowCount = sharedPreferences.getInt("video_system_channel_max_show_count", 0);
        this.nonsystemChannelMaxShowCount = sharedPreferences.getInt("video_nonsystem_channel_max_show_count", 0);
        this.notificationSoundMaxTimes = sharedPreferences.getInt("video_notification_sound_max_times", 1);
        this.pushMuteMaxCount = sharedPreferences.getInt("video_push_mute_max_count", 1);
        this.pushMuteTip = sharedPreferences.getString("video_push_mute_tip", null);
        this.pushMuteTimeList = sharedPreferences.getString("video_push_mute_time_list", null);
        // The push window options are read from one JSON string, not from separate keys.
        this.loadPushConfig(sharedPreferences);
    }
    
    @Override
    protected void saveSettingsToEditor(final SharedPreferences.Editor editor) {
        // Writes every field loadSettings reads, under the same keys, so a save followed by a load
        // restores them.
        super.saveSettingsToEditor(editor);
        editor.putString("user_report_options", this.userReportOptions);
        editor.putString("video_report_options", this.videoReportOptions);
        editor.putString("video_advanced_report_options", this.videoAdvancedReportOptions);
        editor.putString("report_ad_options", this.reportAdOptions);
        editor.putString("video_hashtag_list", this.videoHashtagList);
        editor.putInt("update_sdk", this.updateSdk);
        editor.putInt("use_sys_notification_style", this.useSysNotificationStyle);
        editor.putInt("notification_big_image_enabled", this.notificationBigImageEnabled);
        editor.putInt("splash_lianbo_show", this.splashLianboShow);
        editor.putInt("splash_brand_show", this.splashBrandShow);
        editor.putLong("video_notify_with_delay", this.videoNotifyWithDelay);
        editor.putInt("video_system_channel_max_show_count", this.systemChannelMaxShowCount);
        editor.putInt("video_nonsystem_channel_max_show_count", this.nonsystemChannelMaxShowCount);
        editor.putInt("video_notification_sound_max_times", this.notificationSoundMaxTimes);
        editor.putInt("video_push_mute_max_count", this.pushMuteMaxCount);
        editor.putString("video_push_mute_tip", this.pushMuteTip);
        editor.putString("video_push_mute_time_list", this.pushMuteTimeList);
        this.savePushConfig(editor);
    }
    
    /**
     * A missing or empty string keeps the current fields. A string that is not JSON throws in the
     * constructor before any assignment, so nothing changes. A valid object missing a key resets
     * that field to its default here, for example float_msg_cache_size to 3.
     */
    private void loadPushConfig(final SharedPreferences sharedPreferences) {
        final String string = sharedPreferences.getString("video_push_configure", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                final JSONObject jsonObject = new JSONObject(string);
                this.turnScreenOn = jsonObject.optInt("turn_screen_on", 0);
                this.showFloatWindow = jsonObject.optInt("show_float_window", 0);
                this.floatMsgCacheSize = jsonObject.optInt("float_msg_cache_size", 3);
                this.pushStyle = jsonObject.optInt("push_style", 0);
                this.showFloatWindow4x = jsonObject.optInt("show_float_window_4x", 0);
                this.showFlags = jsonObject.optInt("push_notify_activity_show_flags", 0);
                this.hideInForeground = jsonObject.optInt("hide_in_foreground", 0);
                this.hideNotInteractive = jsonObject.optInt("hide_not_interactive", 0);
                this.hideNotWifi = jsonObject.optInt("hide_not_wifi", 0);
                this.oppoUnifyStyle = jsonObject.optInt("oppo_unify_style", 0);
                this.skipAdsActivity = jsonObject.optInt("skip_ads_activity", 0);
                this.checkInterval = jsonObject.optInt("check_interval", 0);
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * Rebuilds the whole object on each save; if building it fails, the key is not written to this
     * editor.
     */
    private void savePushConfig(final SharedPreferences.Editor editor) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("turn_screen_on", this.turnScreenOn);
            jsonObject.put("show_float_window", this.showFloatWindow);
            jsonObject.put("float_msg_cache_size", this.floatMsgCacheSize);
            jsonObject.put("push_style", this.pushStyle);
            jsonObject.put("show_float_window_4x", this.showFloatWindow4x);
            jsonObject.put("push_notify_activity_show_flags", this.showFlags);
            jsonObject.put("hide_in_foreground", this.hideInForeground);
            jsonObject.put("hide_not_interactive", this.hideNotInteractive);
            jsonObject.put("hide_not_wifi", this.hideNotWifi);
            jsonObject.put("oppo_unify_style", this.oppoUnifyStyle);
            jsonObject.put("skip_ads_activity", this.skipAdsActivity);
            jsonObject.put("check_interval", this.checkInterval);
            editor.putString("video_push_configure", jsonObject.toString());
        }
        catch (Throwable t) {}
    }
    
    @Override
    protected boolean updateAppSettings(final JSONObject jsonObject) {
        // Merges a settings response into the fields. The parent's result and the local changes
        // combine in the returned flag, and each changed list string also clears its parsed cache
        // so the next getter reparses.
        final boolean updateAppSettings = super.updateAppSettings(jsonObject);
        boolean changed = false;
        // A one-element array lets optArrayChanged hand back a second result; each call resets it
        // before use.
        final boolean[] array = { false };
        this.userReportOptions = this.optArrayChanged(array, jsonObject, "user_report_options", this.userReportOptions);
        if (array[0]) {
            this.userReportItems = null;
            changed = true;
        }
        this.videoReportOptions = this.optArrayChanged(array, jsonObject, "video_report_options", this.videoReportOptions);
        if (array[0]) {
            this.videoReportItems = null;
            changed = true;
        }
        this.videoAdvancedReportOptions = this.optArrayChanged(array, jsonObject, "video_advanced_report_options", this.videoAdvancedReportOptions);
        if (array[0]) {
            this.videoAdvancedReportItems = null;
            changed = true;
        }
        this.reportAdOptions = this.optArrayChanged(array, jsonObject, "report_ad_options", this.reportAdOptions);
        if (array[0]) {
            this.adReportItems = null;
            changed = true;
        }
        this.videoHashtagList = this.optArrayChanged(array, jsonObject, "video_hashtag_list", this.videoHashtagList);
        if (array[0]) {
            this.hashtagItems = null;
            changed = true;
        }
        // A missing update_sdk reads as 1, or 2 with sDefaultMMUpdate. So a response without the
        // key moves the default -1 to 1 and counts as a change.
        final int optInt = jsonObject.optInt("update_sdk", AppData.sDefaultMMUpdate ? 2 : 1);
        if (optInt != this.updateSdk) {
            this.updateSdk = optInt;
            changed = true;
        }
        // For this and the other int and long options, values at or below -1 are skipped and the
        // field keeps its value; only a different value of 0 or more counts as a change.
        final int optIntOrDefault = this.optIntOrDefault(jsonObject, "use_sys_notification_style");
        if (optIntOrDefault > -1 && optIntOrDefault != this.useSysNotificationStyle) {
            this.useSysNotificationStyle = optIntOrDefault;
            changed = true;
        }
        final int optIntOrDefault2 = this.optIntOrDefault(jsonObject, "notification_big_image_enabled");
        if (optIntOrDefault2 > -1 && optIntOrDefault2 != this.notificationBigImageEnabled) {
            this.notificationBigImageEnabled = optIntOrDefault2;
            changed = true;
        }
        final int optIntOrDefault3 = this.optIntOrDefault(jsonObject, "splash_lianbo_show");
        if (optIntOrDefault3 > -1 && optIntOrDefault3 != this.splashLianboShow) {
            this.splashLianboShow = optIntOrDefault3;
            changed = true;
        }
        final int optIntOrDefault4 = this.optIntOrDefault(jsonObject, "splash_brand_show");
        if (optIntOrDefault4 > -1 && optIntOrDefault4 != this.splashBrandShow) {
            this.splashBrandShow = optIntOrDefault4;
            changed = true;
        }
        final long optLongValue = this.optLongValue(jsonObject, "video_notify_with_delay");
        if (optLongValue > -1L && optLongValue != this.videoNotifyWithDelay) {
            this.videoNotifyWithDelay = optLongValue;
            changed = true;
        }
        final int optIntOrDefault5 = this.optIntOrDefault(jsonObject, "video_system_channel_max_show_count");
        if (optIntOrDefault5 > -1 && optIntOrDefault5 != this.systemChannelMaxShowCount) {
            this.systemChannelMaxShowCount = optIntOrDefault5;
            changed = true;
        }
        final int optIntOrDefault6 = this.optIntOrDefault(jsonObject, "video_nonsystem_channel_max_show_count");
        if (optIntOrDefault6 > -1 && optIntOrDefault6 != this.nonsystemChannelMaxShowCount) {
            this.nonsystemChannelMaxShowCount = optIntOrDefault6;
            changed = true;
        }
        final int optIntOrDefault7 = this.optIntOrDefault(jsonObject, "video_notification_sound_max_times");
        if (optIntOrDefault7 > -1 && optIntOrDefault7 != this.notificationSoundMaxTimes) {
            this.notificationSoundMaxTimes = optIntOrDefault7;
            changed = true;
        }
        final int optIntOrDefault8 = this.optIntOrDefault(jsonObject, "video_push_mute_max_count");
        if (optIntOrDefault8 > -1 && optIntOrDefault8 != this.pushMuteMaxCount) {
            this.pushMuteMaxCount = optIntOrDefault8;
            changed = true;
        }
        // String options have no skip value: whatever optStringValue returns, null included,
        // replaces the field when it differs.
        final String optStringValue = this.optStringValue(jsonObject, "video_push_mute_tip");
        if (!TextUtils.equals(optStringValue, this.pushMuteTip)) {
            this.pushMuteTip = optStringValue;
            changed = true;
        }
        final String optStringValue2 = this.optStringValue(jsonObject, "video_push_mute_time_list");
        if (!TextUtils.equals(optStringValue2, this.pushMuteTimeList)) {
            this.pushMuteTimeList = optStringValue2;
            // Drops the parsed mute ranges so isInPushMuteTime rebuilds them from the new list.
            this.pushMuteTimeRanges = null;
            changed = true;
        }
        // Nested push options; when the object is absent, none of them change.
        final JSONObject optJSONObject = jsonObject.optJSONObject("video_push_configure");
        if (optJSONObject != null) {
            final int optIntOrDefault9 = this.optIntOrDefault(optJSONObject, "turn_screen_on");
            if (optIntOrDefault9 > -1 && optIntOrDefault9 != this.turnScreenOn) {
                this.turnScreenOn = optIntOrDefault9;
                changed = true;
            }
            final int optIntOrDefault10 = this.optIntOrDefault(optJSONObject, "show_float_window");
            if (optIntOrDefault10 > -1 && optIntOrDefault10 != this.showFloatWindow) {
                this.showFloatWindow = optIntOrDefault10;
                changed = true;
            }
            final int optIntOrDefault11 = this.optIntOrDefault(optJSONObject, "float_msg_cache_size");
            if (optIntOrDefault11 > -1 && optIntOrDefault11 != this.floatMsgCacheSize) {
                this.floatMsgCacheSize = optIntOrDefault11;
                changed = true;
            }
            // This option, report_process_alive and fetch_local_push_when_notification_disabled
            // are written straight to the multi-process preferences, only when different. They
            // never set changed, because they are not part of this object's saved fields, and
            // write failures are ignored.
            final int optIntOrDefault12 = this.optIntOrDefault(optJSONObject, "video_show_push_with_alarm");
            if (optIntOrDefault12 > -1) {
                try {
                    if (optIntOrDefault12 != MultiProcessSharedProvider.getPreferences(this.applicationContext).getInt("video_show_push_with_alarm", 0)) {
                        MultiProcessSharedProvider.getPreferences(this.applicationContext).edit().putInt("video_show_push_with_alarm", optIntOrDefault12).apply();
                    }
                }
                catch (Throwable t) {}
            }
            final int optIntOrDefault13 = this.optIntOrDefault(optJSONObject, "report_process_alive");
            if (optIntOrDefault13 > -1) {
                try {
                    if (optIntOrDefault13 != MultiProcessSharedProvider.getPreferences(this.applicationContext).getInt("report_process_alive", 1)) {
                        MultiProcessSharedProvider.getPreferences(this.applicationContext).edit().putInt("report_process_alive", optIntOrDefault13).apply();
                    }
                }
                catch (Throwable t2) {}
            }
            final int optIntOrDefault14 = this.optIntOrDefault(optJSONObject, "push_style");
            if (optIntOrDefault14 > -1 && optIntOrDefault14 != this.pushStyle) {
                this.pushStyle = optIntOrDefault14;
                changed = true;
            }
            final int optIntOrDefault15 = this.optIntOrDefault(optJSONObject, "show_float_window_4x");
            if (optIntOrDefault15 > -1 && optIntOrDefault15 != this.showFloatWindow4x) {
                this.showFloatWindow4x = optIntOrDefault15;
                changed = true;
            }
            final int optIntOrDefault16 = this.optIntOrDefault(optJSONObject, "push_notify_activity_show_flags");
            if (optIntOrDefault16 > -1 && optIntOrDefault16 != this.showFlags) {
                this.showFlags = optIntOrDefault16;
                changed = true;
            }
            final int optIntOrDefault17 = this.optIntOrDefault(optJSONObject, "hide_in_foreground");
            if (optIntOrDefault17 > -1 && optIntOrDefault17 != this.hideInForeground) {
                this.hideInForeground = optIntOrDefault17;
                changed = true;
            }
            final int optIntOrDefault18 = this.optIntOrDefault(optJSONObject, "fetch_local_push_when_notification_disabled");
            if (optIntOrDefault18 > -1) {
                try {
                    if (optIntOrDefault18 != MultiProcessSharedProvider.getPreferences(this.applicationContext).getInt("fetch_local_push_when_notification_disabled", 0)) {
                        MultiProcessSharedProvider.getPreferences(this.applicationContext).edit().putInt("fetch_local_push_when_notification_disabled", optIntOrDefault18).apply();
                    }
                }
                catch (Throwable t3) {}
            }
            final int optIntOrDefault19 = this.optIntOrDefault(optJSONObject, "oppo_unify_style");
            if (optIntOrDefault19 > -1 && optIntOrDefault19 != this.oppoUnifyStyle) {
                this.oppoUnifyStyle = optIntOrDefault19;
                changed = true;
            }
            // The "group" key feeds groupFlag, which isGroupEnabled reads.
            final int optIntOrDefault20 = this.optIntOrDefault(optJSONObject, "group");
            if (optIntOrDefault20 > -1 && optIntOrDefault20 != this.groupFlag) {
                this.groupFlag = optIntOrDefault20;
                changed = true;
            }
            final int optIntOrDefault21 = this.optIntOrDefault(optJSONObject, "hide_not_interactive");
            if (optIntOrDefault21 > -1 && optIntOrDefault21 != this.hideNotInteractive) {
                this.hideNotInteractive = optIntOrDefault21;
                changed = true;
            }
            // The sensor options also go to the multi-process store without affecting changed.
            final long optLongValue2 = this.optLongValue(optJSONObject, "sensor_upload_interval");
            if (optLongValue2 > -1L) {
                saveSensorUploadInterval(optLongValue2);
            }
            final int optIntOrDefault22 = this.optIntOrDefault(optJSONObject, "sensor_upload_enabled");
            if (optIntOrDefault22 > -1) {
                onSensorUploadEnabledSet(optIntOrDefault22);
            }
            final int optIntOrDefault23 = this.optIntOrDefault(optJSONObject, "hide_not_wifi");
            if (optIntOrDefault23 > -1 && optIntOrDefault23 != this.hideNotWifi) {
                this.hideNotWifi = optIntOrDefault23;
                changed = true;
            }
            final int optIntOrDefault24 = this.optIntOrDefault(optJSONObject, "skip_ads_activity");
            if (optIntOrDefault24 > -1 && optIntOrDefault24 != this.skipAdsActivity) {
                this.skipAdsActivity = optIntOrDefault24;
                changed = true;
            }
            final long optLongValue3 = this.optLongValue(optJSONObject, "check_interval");
            if (optLongValue3 > -1L && optLongValue3 != this.checkInterval) {
                this.checkInterval = optLongValue3;
                changed = true;
            }
        }
        return updateAppSettings || changed;
    }
    
    @Override
    public Application getApplication() {
        // Comes from BaseApplication rather than from a stored context.
        return BaseApplication.getInstance();
    }
    
    @Override
    public String getExtraTag() {
        // The extra tag is the current TokenStore token.
        return TokenStore.getToken();
    }
    
    public long getVideoNotifyDelay() {
        // In debug mode with the test switch on, this delay and both max-count getters below read
        // as 0.
        return ActivityUtils.isDebugMode() && this.isPushLimitClosedForTest() ? 0L : this.videoNotifyWithDelay;
    }
    
    public long getLastNotifyTime() {
        // Kept in the settings prefs; 0 when never written.
        return this.getSettingsPrefs().getLong("last_notify_time", 0L);
    }
    
    public void setLastNotifyTime(final long time) {
        this.getSettingsPrefs().edit().putLong("last_notify_time", time).apply();
    }
    
    public long getLastTryNotifyTime() {
        return this.getSettingsPrefs().getLong("last_try_notify_time", 0L);
    }
    
    public void setLastTryNotifyTime(final long time) {
        this.getSettingsPrefs().edit().putLong("last_try_notify_time", time).apply();
    }
    
    public int getSystemChannelMaxShowCount() {
        return ActivityUtils.isDebugMode() && this.isPushLimitClosedForTest() ? 0 : this.systemChannelMaxShowCount;
    }
    
    public int getNonsystemChannelMaxShowCount() {
        return ActivityUtils.isDebugMode() && this.isPushLimitClosedForTest() ? 0 : this.nonsystemChannelMaxShowCount;
    }
    
    // True if the stored notification_show_date is today; the daily counters below are only valid then.
    private boolean isShowDateToday() {
        final String string = this.getSettingsPrefs().getString("notification_show_date", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                final Date parse = AppData.DATE_FORMAT.parse(string);
                if (parse != null) {
                    final Date date = new Date();
                    // Compares year, month and day of the parsed date with now in the default time
                    // zone; an unparsable string counts as not today.
                    if (parse.getYear() == date.getYear() && parse.getMonth() == date.getMonth() && parse.getDate() == date.getDate()) {
                        return true;
                    }
                }
            }
            catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * Reads as 0 on a new day even though the old count is still stored, until
     * incrementNotificationShowCount rewrites it.
     */
    public int getNotificationShowCountToday() {
        if (this.isShowDateToday()) {
            return this.getSettingsPrefs().getInt("notification_show_count_today", 0);
        }
        return 0;
    }
    
    /**
     * Checks the date before writing, then stores today's date with the count plus one. On a new
     * day getNotificationShowCountToday gives 0, so the count restarts at 1, and the sound and
     * mute counters are zeroed too. For example, a count of 5 stored yesterday becomes today's
     * date with count 1 and sound and mute at 0.
     */
    public void incrementNotificationShowCount() {
        final boolean today = this.isShowDateToday();
        final SharedPreferences.Editor edit = this.getSettingsPrefs().edit().putString("notification_show_date", AppData.DATE_FORMAT.format(new Date())).putInt("notification_show_count_today", this.getNotificationShowCountToday() + 1);
        if (!today) {
            edit.putInt("notification_sound_times_today", 0).putInt("push_mute_show_count_today", 0);
        }
        edit.apply();
    }
    
    public int getSoundMaxTimes() {
        return this.notificationSoundMaxTimes;
    }
    
    public int getSoundTimesToday() {
        if (this.isShowDateToday()) {
            return this.getSettingsPrefs().getInt("notification_sound_times_today", 0);
        }
        return 0;
    }
    
    public void incrementSoundTimesToday() {
        // Does not touch the date. On a day with no recorded show, the read gives 0 and this
        // writes 1, but the value reads as 0 until a show rewrites the date and zeroes it.
        this.getSettingsPrefs().edit().putInt("notification_sound_times_today", this.getSoundTimesToday() + 1).apply();
    }
    
    public int getPushMuteMaxCount() {
        return this.pushMuteMaxCount;
    }
    
    public int getPushMuteShowCountToday() {
        if (this.isShowDateToday()) {
            return this.getSettingsPrefs().getInt("push_mute_show_count_today", 0);
        }
        return 0;
    }
    
    /**
     * Follows the same date rule as incrementSoundTimesToday.
     */
    public void incrementPushMuteShowCount() {
        this.getSettingsPrefs().edit().putInt("push_mute_show_count_today", this.getPushMuteShowCountToday() + 1).apply();
    }
    
    public String getPushMuteTip() {
        return this.pushMuteTip;
    }
    
    /**
     * Parses pushMuteTimeList once into (s, e) pairs, skipping entries that are not objects; a
     * missing s or e reads as 0. If the list is not valid JSON the ranges stay null, so every call
     * tries again and returns false. Ranges are inclusive: 22:30:15 gives 22*3600 + 30*60 + 15 =
     * 81015, which falls in {s:79200, e:86399}. A pair with s greater than e matches nothing, so a
     * span across midnight needs two pairs.
     */
    public boolean isInPushMuteTime(final Calendar calendar) {
        if (calendar != null && !TextUtils.isEmpty(this.pushMuteTimeList)) {
            if (this.pushMuteTimeRanges == null) {
                try {
                    final JSONArray jsonArray = new JSONArray(this.pushMuteTimeList);
                    final int length = jsonArray.length();
                    this.pushMuteTimeRanges = new ArrayList<Pair<Integer, Integer>>(length);
                    for (int i = 0; i < length; ++i) {
                        final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            this.pushMuteTimeRanges.add(Pair.create(Integer.valueOf(optJSONObject.optInt("s")), Integer.valueOf(optJSONObject.optInt("e"))));
                        }
                    }
                }
                catch (Throwable t) {}
            }
            if (this.pushMuteTimeRanges != null && !this.pushMuteTimeRanges.isEmpty()) {
                // Ranges are given in seconds since midnight.
                final int secondsOfDay = calendar.get(11) * 60 * 60 + calendar.get(12) * 60 + calendar.get(13);
                for (final Pair<Integer, Integer> pair : this.pushMuteTimeRanges) {
                    if (pair != null && pair.first != null && pair.second != null && pair.first <= secondsOfDay && secondsOfDay <= pair.second) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }
    
    /**
     * Debug switch read by the delay and max-count getters above.
     */
    public boolean isPushLimitClosedForTest() {
        return this.getSettingsPrefs().getBoolean("close_push_limit_for_test", false);
    }
    
    public void setPushLimitClosedForTest(final boolean closed) {
        this.getSettingsPrefs().edit().putBoolean("close_push_limit_for_test", closed).apply();
    }
    
    public boolean isTurnScreenOn() {
        // These int options act as flags: any positive value means on.
        return this.turnScreenOn > 0;
    }
    
    public boolean isShowFloatWindow() {
        return this.showFloatWindow > 0;
    }
    
    public int getFloatMsgCacheSize() {
        return this.floatMsgCacheSize;
    }
    
    /**
     * A cache size of 0 or below turns the float message cache off.
     */
    public boolean isFloatMsgCacheEnabled() {
        return this.floatMsgCacheSize > 0;
    }
    
    public int getPushStyle() {
        return this.pushStyle;
    }
    
    public void setPushStyle(final int pushStyle) {
        // Marks settings dirty on every call, even when the style is unchanged.
        this.pushStyle = pushStyle;
        this.markSettingsDirty();
    }
    
    public boolean isShowFloatWindow4x() {
        return this.showFloatWindow4x > 0;
    }
    
    public void setShowFloatWindow4x(final boolean show) {
        // Only a real change marks settings dirty; the hide and skip setters below follow the same
        // rule.
        if (show != this.isShowFloatWindow4x()) {
            this.showFloatWindow4x = (show ? 1 : 0);
            this.markSettingsDirty();
        }
    }
    
    /**
     * For example, showFlags 5 (binary 101) makes bit 1 and bit 4 true and bit 2 false.
     */
    public boolean hasShowFlagBit1() {
        return (this.showFlags & 0x1) != 0x0;
    }
    
    public boolean hasShowFlagBit2() {
        return (this.showFlags & 0x2) != 0x0;
    }
    
    public boolean hasShowFlagBit4() {
        return (this.showFlags & 0x4) != 0x0;
    }
    
    public boolean isHideInForeground() {
        return this.hideInForeground > 0;
    }
    
    public void setHideInForeground(final boolean hide) {
        if (this.isHideInForeground() != hide) {
            this.hideInForeground = (hide ? 1 : 0);
            this.markSettingsDirty();
        }
    }
    
    public boolean isHideNotInteractive() {
        return this.hideNotInteractive > 0;
    }
    
    public void setHideNotInteractive(final boolean hide) {
        if (this.isHideNotInteractive() != hide) {
            this.hideNotInteractive = (hide ? 1 : 0);
            this.markSettingsDirty();
        }
    }
    
    public boolean isHideNotWifi() {
        return this.hideNotWifi > 0;
    }
    
    public void setHideNotWifi(final boolean hide) {
        if (this.isHideNotWifi() != hide) {
            this.hideNotWifi = (hide ? 1 : 0);
            this.markSettingsDirty();
        }
    }
    
    /**
     * Kept in the multi-process preferences and reached through the application context; off (0)
     * by default.
     */
    public static boolean isForceAliasRedBadgeForDebug(final Context context) {
        return MultiProcessSharedProvider.getPreferences(context.getApplicationContext()).getInt("force_alias_redbadge_for_debug", 0) > 0;
    }
    
    public static void setForceAliasRedBadgeForDebug(final Context context, final boolean force) {
        MultiProcessSharedProvider.getEditor(context.getApplicationContext()).putInt("force_alias_redbadge_for_debug", force ? 1 : 0).apply();
    }
    
    public boolean isOppoUnifyStyle() {
        return this.oppoUnifyStyle > 0;
    }
    
    public boolean isGroupEnabled() {
        return this.groupFlag > 0;
    }
    
    /**
     * Written by updateAppSettings and read back by getSensorUploadInterval, which falls back to
     * 10000.
     */
    private static void saveSensorUploadInterval(final long interval) {
        MultiProcessSharedProvider.getEditor(BaseApplication.getInstance()).putLong("sensor_upload_interval", interval).apply();
    }
    
    public static long getSensorUploadInterval() {
        return MultiProcessSharedProvider.getPreferences(BaseApplication.getInstance()).getLong("sensor_upload_interval", 10000L);
    }
    
    /**
     * Like the interval, written only from updateAppSettings; isSensorUploadEnabled reads it and
     * defaults to off.
     */
    private static void onSensorUploadEnabledSet(final int enabled) {
        MultiProcessSharedProvider.getEditor(BaseApplication.getInstance()).putInt("sensor_upload_enabled", enabled).apply();
    }
    
    public static boolean isSensorUploadEnabled() {
        return MultiProcessSharedProvider.getPreferences(BaseApplication.getInstance()).getInt("sensor_upload_enabled", 0) > 0;
    }
    
    public boolean isSkipAdsActivity() {
        return this.skipAdsActivity > 0;
    }
    
    public void setSkipAdsActivity(final boolean skip) {
        if (this.isSkipAdsActivity() != skip) {
            this.skipAdsActivity = (skip ? 1 : 0);
            this.markSettingsDirty();
        }
    }
    
    /**
     * Positive intervals are returned as set; 0 or below falls back to 600000.
     */
    public long getCheckInterval() {
        if (this.checkInterval > 0L) {
            return this.checkInterval;
        }
        return 600000L;
    }
    
    /**
     * Returns the last recorded version code, or -1 when none is found or anything throws. A null
     * context falls back to the application. When the singleton exists and is initialized its
     * in-memory value is used; otherwise, for example when inst() throws, the value is read from
     * the settings prefs of type 0.
     */
    public static int getLastVersionCodeOrDefault(Context context) {
        int versionCode = -1;
        try {
            if (context == null) {
                context = BaseApplication.getInstance();
            }
            AppData appData = null;
            try {
                appData = inst();
            }
            catch (Throwable t) {}
            if (appData != null && appData.isInitialized()) {
                versionCode = appData.getLastVersionCode();
            }
            else {
                versionCode = getSettingsPrefsByType(context, 0).getInt("last_version_code", -1);
            }
            return versionCode;
        }
        catch (Throwable t2) {
            return versionCode;
        }
    }
    
    /**
     * Computed once and cached: true when the recorded version is below the running one, for
     * example 650 < 660. A missing record reads as -1, so any version code of 0 or more also
     * counts as upgraded.
     */
    public static boolean isUpgraded() {
        if (AppData.sUpgradeChecked == null) {
            AppData.sUpgradeChecked = (getLastVersionCodeOrDefault(BaseApplication.getInstance()) < BaseApplication.getInstance().getVersionCode());
        }
        return AppData.sUpgradeChecked;
    }

    /**
     * Alias for inst().
     */
    public static AppData getInstance() {
        return inst();
    }

    /**
     * The same app_setting file that the confirm and checkbox flags above use.
     */
    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Writes one boolean through SharedPrefsEditorCompat.apply.
     */
    private static void putBoolean(final Context context, final String key, final boolean value) {
        final SharedPreferences.Editor edit = prefs(context).edit();
        edit.putBoolean(key, value);
        SharedPrefsEditorCompat.apply(edit);
    }

    public static boolean isWelcomeAccepted(final Context context) {
        return prefs(context).getBoolean("welcome_accepted", false);
    }

    public static void saveWelcomeAccepted(final Context context, final boolean accepted) {
        putBoolean(context, "welcome_accepted", accepted);
    }

    /**
     * Off until saveNotifyEnabled stores true.
     */
    public static boolean isNotifyEnabled(final Context context) {
        return prefs(context).getBoolean("splash_notify_enabled", false);
    }

    public static void saveNotifyEnabled(final Context context, final boolean enabled) {
        putBoolean(context, "splash_notify_enabled", enabled);
    }

    /**
     * State of the remind switch of the welcome screen, written by saveSwitchState.
     */
    public static boolean isRemindChecked(final Context context) {
        return prefs(context).getBoolean("remind_checked", true);
    }

    public static void saveSwitchState(final Context context, final boolean checked) {
        putBoolean(context, "remind_checked", checked);
    }

    /**
     * Off by default; paired with setIconSwitchEnabled.
     */
    public static boolean isIconSwitchEnabled(final Context context) {
        return prefs(context).getBoolean("icon_switch_enabled", false);
    }

    public static void setIconSwitchEnabled(final Context context, final boolean enabled) {
        putBoolean(context, "icon_switch_enabled", enabled);
    }

    /**
     * Only read here; this class has no setter for it, so it stays off unless written under that
     * key.
     */
    public static boolean isDebugEnabled(final Context context) {
        return prefs(context).getBoolean("debug_enabled", false);
    }

    /**
     * On by default when the key is absent.
     */
    public static boolean isRedBadgeEnabled(final Context context) {
        return prefs(context).getBoolean("red_badge_enabled", true);
    }

    /**
     * Uses the application instance, so callers need no context.
     */
    public static boolean isPhoneStateEnabled() {
        return prefs(BaseApplication.getInstance()).getBoolean("phone_state_enabled", false);
    }

    /**
     * Launches counted by onAppLaunched; 0 before the first one.
     */
    public static int getLaunchCount(final Context context) {
        return prefs(context).getInt("launch_count", 0);
    }

    /**
     * True for a launch count of 0 or 1, so the first launch still counts as first once it has
     * been recorded.
     */
    public static boolean isFirstLaunch() {
        return getLaunchCount(BaseApplication.getInstance()) <= 1;
    }

    /**
     * Needs the channel check to pass and the auto_update_enabled setting, which defaults to on.
     */
    public boolean isAutoUpdateEnabled() {
        return this.isChannelAllowed() && this.getAppSettings(this.getApplication()).getBoolean("auto_update_enabled", true);
    }

    /**
     * Remembers the activity that the update hint will be shown over.
     */
    public void prepareUpdate(final Activity activity) {
        this.activityRef = new java.lang.ref.WeakReference<Activity>(activity);
    }

    public void onExit() {
        // Saves the settings through the inherited saveSettings.
        this.saveSettings(this.getApplication());
    }

    public void onExitActivity(final Activity activity) {
        // Clears the weak reference only when it points at the exiting activity, so a newer
        // activity stored by prepareUpdate is kept.
        if (this.activityRef != null && this.activityRef.get() == activity) {
            this.activityRef = null;
        }
    }

    public boolean isMessageStoreEnabled() {
        // On by default.
        return this.getAppSettings(this.getApplication()).getBoolean("message_store_enabled", true);
    }

    public int getMaxStoredMessages() {
        // 20 when unset.
        return this.getAppSettings(this.getApplication()).getInt("max_stored_messages", 20);
    }

    /**
     * Intent for an old-style push that names its target by type and parameter instead of a url:
     * the app's start screen, carrying both.
     */
    public Intent resolveIntent(final Context context, final int type, final int param, final JSONObject extras, final String label) {
        // A null launch intent is returned as is. The label is added only when one is given.
        final Intent intent = AppInstallUtils.getLaunchIntent(context, context.getPackageName());
        if (intent != null) {
            intent.putExtra("notify_type", type);
            intent.putExtra("notify_param", param);
            if (label != null) {
                intent.putExtra("gd_label", label);
            }
        }
        return intent;
    }

    public void reportOpenUrl(final String url, final String label) {
        // Logs push_open_url with the url and label; if building the params throws, no event is
        // sent.
        final JSONObject params = new JSONObject();
        try {
            params.put("url", url);
            params.put("label", label);
        }
        catch (Exception ex) {
            return;
        }
        AppLogger2.onEvent("push_open_url", params);
    }

    /**
     * Whether a push for an article may open its detail page directly.
     */
    public boolean isDetailEnabled() {
        return this.getAppSettings(this.getApplication()).getBoolean("push_detail_enabled", true);
    }

    public boolean isPushStoreMessageEnabled() {
        // Off by default, unlike the detail and message-store switches.
        return this.getAppSettings(this.getApplication()).getBoolean("push_store_message_enabled", false);
    }

    public boolean isBindAppDownloadEnabled() {
        // On by default.
        return this.getAppSettings(this.getApplication()).getBoolean("bind_app_download_enabled", true);
    }

    /**
     * Status reported by the foreground activity, kept for the next settings upload.
     */
    public void updateActivityStatus(final int status) {
        this.getAppSettings(this.getApplication()).edit().putInt("activity_status", status).apply();
    }

    /** Downloads go through the app's own download manager: the inside download manager switch. */
    public boolean useCustomDownloader() {
        return isInsideDownloadManagerEnabled();
    }

    public boolean shouldCreateShortcut() {
        // Off by default.
        return this.getAppSettings(this.getApplication()).getBoolean("create_shortcut", false);
    }
}
