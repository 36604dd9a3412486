/*
 * Keeps the app's push and message settings in one shared instance. Values come from three places:
 * server settings JSON through updateAppSettings, saved preferences through loadSettings, and the
 * user through setNotifyEnabled. saveSettingsToEditor writes values back, and SyncSettingsTask
 * hands them to PushClientManager on a background thread. Some values go straight into
 * multi-process preferences so other processes can read them. Building the instance registers it
 * as the ActionSettingsListener service and schedules ServiceStarter five seconds later. The same
 * preferences also hold a per-day count of mobile-network pushes and a JSON cache of
 * MobileNetworkPush entries.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.SharedPrefsEditorCompat;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.core.service.ServiceRegistry;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ActionSettingsListener;
import com.ss.android.common.app.AppSettingsService;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.common.util.DateFormatter;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.net.NetworkConfig;
import com.ss.android.newmedia.ActionUrls;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.redbadge.config.RedBadgeConfig;
import com.ss.android.newmedia.redbadge.debug.RedBadgeDebugConfig;
import com.ss.android.pushmanager.app.ShutPushType;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.client.PushClientManager;
import com.ss.android.pushmanager.setting.PushSettings;
import com.ss.android.pushmanager.thirdparty.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageConfig implements ActionSettingsListener {
    /**
     * The instance field initializers and getShutPushType both read this. refreshPushControl
     * overwrites it from PushSettings, so calling that before getInstance changes the starting
     * values of the instance.
     */
    public static boolean sPushControlEnabled = true;
    public static ShutPushType sShutPushType = ShutPushType.BACK_CONTROL;
    // 初始化为-1，以便在第一次updateAppSettings的时候生效
    protected static int sAllowSettingsNotifyEnable = -1;

    protected String videoPushWakeupBlackList = "";
    protected String uninstallQuestionUrl = ActionUrls.UNINSTALL_QUESTIONNAIRE_URL;
    /**
     * Integer flags in this class count as on when above 0. updateAppSettings only takes server
     * values of 0 or more, so a negative value keeps the current flag.
     */
    protected int allowPushJobService = sPushControlEnabled ? 1 : 0;
    protected int shutPushOnStopService = getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0;
    protected int allowPushDaemonMonitor = 1;
    protected int allowOffAlive = 1;
    private int allowMessageCache = 1;
    protected int videoAllowCustomMessageBigStyle = 1; // 自定义消息大样式
    protected int videoAllowCustomMessageSmallStyle = 1; // 自定义消息小样式

    protected boolean notifyEnabled = true;//apn_notify的值
    private boolean pendingNotifyUpdate = false;//是否有apn_notify值请求服务器的请求在队列中
    private int videoMainLocalPushEnable = 1;//本地推是否开启
    /**
     * Measured in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000, which is four hours.
     * updateAppSettings and loadSettings use the same default.
     */
    private long localPushGetInterval = 4 * 60 * 60 * 1000L;//本地推拉取时间间隔

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MessageConfig sInstance = null;

    /**
     * Application context. SyncSettingsTask reads it directly together with the package-visible
     * flag fields.
     */
    Context context;

    //--------------------------------------------------------------------------

    public static MessageConfig getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, keeps two racing threads from building two instances.
        if (sInstance == null) {
            synchronized (MessageConfig.class) {
                if (sInstance == null) {
                    sInstance = new MessageConfig();
                }
            }
        }
        return sInstance;
    }

    private MessageConfig() {
        // 注册 ActionSettingsListener 的实现
        ServiceRegistry.registerService(ActionSettingsListener.class, this);
        this.context = BaseApplication.getInstance();
        // Posts ServiceStarter to the main handler with a 5,000 ms delay. The cache and push-store
        // services therefore start only after that delay, not during construction.
        BaseApplication.getMainHandler().postDelayed(new ServiceStarter(this), 5 * 1000L);
    }



    final void startCacheService() {
        // Sends the cache action only when the network is up and allow_message_cache is above 0.
        // Any failure to start the service is ignored silently.
        if (NetworkUtils.isNetworkAvailable(context)
                && isAllowMessageCache()) {
            try {
                Intent intent = new Intent(context, MessageHandler.class);
                intent.setAction("com.ss.android.newmedia.message.cache.action");
                context.startService(intent);
            } catch (Throwable e2) {
            }
        }
    }

    final void startPushStoreService() {
        // Unlike the cache service, this starts with no network or setting check, and a failure is
        // printed rather than ignored.
        try {
            Intent intent = new Intent(context, MessageHandler.class);
            intent.setAction("com.ss.android.newmedia.message.push_store_msg.action");
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isAllowMessageCache() {
        return allowMessageCache > 0;
    }

    public boolean isVideoBigStyleAllowed() {
        return videoAllowCustomMessageBigStyle > 0;
    }

    public static synchronized boolean isSettingEnabled() {
        return PushSettings.getInstance().isSettingsNotifyAllowed();
    }

    public boolean isPushAllowed() {
        // Both conditions must hold: the settings switch in PushSettings and the push client's own
        // permission check.
        return isSettingEnabled() && PushClientManager.getInstance().isPushAllowed(context);
    }

    public boolean isVideoMainLocalPushEnabled() {
        return videoMainLocalPushEnable > 0;
    }

    public void setNotifyEnabled(Boolean notifyEnabled) {
        // notifyEnabled must not be null because it is unboxed. The pending flag makes the next
        // reportUserSettings call send apn_notify even when resetPending is false.
        this.pendingNotifyUpdate = true;

        PushClientManager.getInstance().setNotifyEnabled(this.context, notifyEnabled.booleanValue());

        if (this.notifyEnabled != notifyEnabled.booleanValue()) {
            // The event is sent before the field is updated, so its value is the previous setting.
            // For example, turning notifications off reports value 1.
            reportNotifyEvent("notify_enabled", "value_change", "");
        }
        this.notifyEnabled = notifyEnabled;

        //同步推送选项到 SharedPreferences
        AppSettingsService appSettings = ModuleContainer.getService(AppSettingsService.class);
        // Without an AppSettingsService, the new value is not saved to its preferences. The field
        // and the push client are still updated.
        if (appSettings != null) {
            SharedPreferences.Editor edit = appSettings.getSettingsPrefs().edit();
            edit.putBoolean("notify_enabled", this.notifyEnabled);
            SharedPrefsEditorCompat.apply(edit);
        }
    }

    //------------- Push 相关设置 Start

    public static ShutPushType getShutPushType() {
        // When push control is off, the result is always CLOSE_SERVICE, whatever sShutPushType
        // holds.
        return sPushControlEnabled ? sShutPushType : ShutPushType.CLOSE_SERVICE;
    }

    public static synchronized void refreshPushControl() {
        sPushControlEnabled = isSettingEnabled();
    }
    //------------- Push 相关设置 End


    // ActionSettingsListener Start ------------------

    @Override
    public boolean updateAppSettings(JSONObject ob) {
        // Returns true when any counted field changed. A key missing from ob yields the fallback
        // passed to optInt or optString, so an update without it restores that default. For
        // example, if allow_message_cache is currently 0 and the key is absent, it becomes 1 and
        // changed is true.
        boolean changed = false;


        // The fallback follows the current shut-push type, so an absent key leaves the field
        // matching getShutPushType.
        int i = ob.optInt("shut_push_on_stop_service",
                getShutPushType() == ShutPushType.CLOSE_SERVICE ? 1 : 0);
        if (i != shutPushOnStopService && i >= 0) {
            shutPushOnStopService = i;
            changed = true;
        }

        i = ob.optInt("allow_settings_notify_enable", sPushControlEnabled ? 1 : 0);
        if (i != sAllowSettingsNotifyEnable && i >= 0) {
            sAllowSettingsNotifyEnable = i;
            changed = true;
        }

        // An absent key yields the built-in questionnaire URL, so a URL set earlier is replaced by
        // it.
        String string = ob.optString("uninstall_question_url", ActionUrls.UNINSTALL_QUESTIONNAIRE_URL);
        if (string != null && !string.equals(uninstallQuestionUrl)) {
            uninstallQuestionUrl = string;
            changed = true;
        }

        i = ob.optInt("allow_push_job_service", sPushControlEnabled ? 1 : 0);
        if (i != allowPushJobService && i >= 0) {
            allowPushJobService = i;
            changed = true;
        }

        // Accepts 0 and up. A change is also committed synchronously to multi-process preferences
        // so other processes see it.
        i = ob.optInt("video_main_local_push_enable", 1);
        if (i > -1) {
            if (i != videoMainLocalPushEnable) {
                videoMainLocalPushEnable = i;
                MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.getPrefs(context).edit();
                editor.putBoolean("video_main_local_push_enable", videoMainLocalPushEnable > 0);
                editor.commit();
                changed = true;
            }
        }

        // An interval of 0 is accepted. Only negative values are ignored.
        long interval = ob.optLong("local_push_get_interval", 4 * 60 * 60 * 1000L);
        if (interval > -1) {
            if (interval != localPushGetInterval) {
                localPushGetInterval = interval;
                MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.getPrefs(context).edit();
                editor.putLong("local_push_get_interval", localPushGetInterval);
                editor.commit();
                changed = true;
            }
        }

        i = ob.optInt("allow_message_cache", 1);
        if (i != allowMessageCache && i >= 0) {
            allowMessageCache = i;
            changed = true;
        }

        i = ob.optInt("video_allow_custom_message_big_style", 1);
        if (i != videoAllowCustomMessageBigStyle && i >= 0) {
            videoAllowCustomMessageBigStyle = i;
            changed = true;
        }

        i = ob.optInt("video_allow_custom_message_small_style", 1);
        if (i != videoAllowCustomMessageSmallStyle && i >= 0) {
            videoAllowCustomMessageSmallStyle = i;
            changed = true;
        }

        i = ob.optInt("allow_push_daemon_monitor", 1);
        // When AppInstallUtils reports the monitor as blocked, the value is forced to 0, whatever
        // the server sent.
        if (AppInstallUtils.isPushMonitorBlocked()) {
            i = 0;
        }
        if (i != allowPushDaemonMonitor && i >= 0) {
            allowPushDaemonMonitor = i;
            changed = true;
        }

        i = ob.optInt("allow_off_alive", 1);
        if (i != allowOffAlive && i >= 0) {
            allowOffAlive = i;
            changed = true;
        }

        // No range check applies here. An absent key yields an empty string, which clears a
        // previously set list and counts as a change.
        string = ob.optString("video_push_wakeup_black_list", "");
        if (!videoPushWakeupBlackList.equals(string)) {
            videoPushWakeupBlackList = string;
            changed = true;
        }

        //这个属性不计入变化
        i = ob.optInt("video_mobile_network_push_max_show_count", 0);
        // The value is compared with what getMaxShowCount reads back, then written asynchronously
        // with apply.
        if (i >= 0 && i != getMaxShowCount()) {
            MultiProcessSharedProvider.getPrefs(context).edit()
                    .putInt("video_mobile_network_push_max_show_count", i).apply();
        }

        i = ob.optInt("video_disable_umeng_connection_reuse", 0);
        // Like the max show count, this is kept only in multi-process preferences and never sets
        // changed.
        if (i >= 0
                && i != MultiProcessSharedProvider.getPrefs(context).getInt("video_disable_umeng_connection_reuse", 0)) {
            MultiProcessSharedProvider.getPrefs(context).edit()
                    .putInt("video_disable_umeng_connection_reuse", i).apply();
        }

        //------------------ red badge start --------------------------
        RedBadgeConfig redBadgeConfig = RedBadgeConfig.getInstance(context);

        // Red badge values go into RedBadgeConfig directly and never affect the returned flag.
        i = ob.optInt("is_desktop_red_badge_show", 0);
        if (i >= 0) {
            boolean isDesktopRedBadgeShow = i > 0;
            if (isDesktopRedBadgeShow != redBadgeConfig.isDesktopBadgeShown()) {
                redBadgeConfig.setDesktopBadgeShown(isDesktopRedBadgeShow);
            }
        }

        // An absent key yields an empty string, which replaces any stored arguments.
        String desktopRedBadgeArgs = ob.optString("desktop_red_badge_args", "");
        if (!TextUtils.equals(desktopRedBadgeArgs, redBadgeConfig.getDesktopBadgeArgs())) {
            redBadgeConfig.setDesktopBadgeArgs(desktopRedBadgeArgs);
        }

        JSONObject aliasRedBadge = ob.optJSONObject("video_desktop_alias_red_badge");
        // Runs only when the nested object is present. The kill flag and ignore-shortcut values
        // are set on every such update. optInt without a fallback returns 0, so a missing key
        // stores 0 or false.
        if (aliasRedBadge != null) {
            boolean isAliasRedBadgeShow = aliasRedBadge.optInt("is_alias_badge_show", 0) > 0;
            if (isAliasRedBadgeShow != redBadgeConfig.isAliasBadgeShown()) {
                redBadgeConfig.setAliasBadgeShown(isAliasRedBadgeShow);
            }

            int aliasBadgeColor = aliasRedBadge.optInt("alias_badge_color", 0);
            if (aliasBadgeColor != redBadgeConfig.getAliasBadgeColor()) {
                redBadgeConfig.setAliasBadgeColor(aliasBadgeColor);
            }

            int killAppFlag = aliasRedBadge.optInt("alias_badge_kill_app_flag");
            redBadgeConfig.setAliasBadgeKillAppFlag(killAppFlag);

            boolean ignoreSc = aliasRedBadge.optInt("alias_badge_ignore_shortcut") > 0;
            redBadgeConfig.setAliasBadgeIgnoreShortcut(ignoreSc);

            long delayTime = aliasRedBadge.optLong("bg_check_delay_time", 0L);
            if (redBadgeConfig.getBgCheckDelayTime() != delayTime) {
                redBadgeConfig.setBgCheckDelayTime(delayTime);
            }

            JSONArray supportLaunchers = aliasRedBadge.optJSONArray("support_launchers");
            // Duplicate launcher names collapse in the set. A missing array leaves the previous
            // launcher set untouched.
            if (supportLaunchers != null) {
                Set<String> launerSet = new HashSet<>(supportLaunchers.length());
                int size = supportLaunchers.length();
                for (int j = 0; j < size; j++) {
                    launerSet.add(supportLaunchers.optString(j));
                }
                redBadgeConfig.setSupportLaunchers(launerSet);
            }
        }

        // This runs after the server values, so in debug builds with debug enabled it overrides
        // whatever ob contained.
        if (Logger.debug() && AppData.isDebugEnabled(context)) {
            redBadgeConfig.setDesktopBadgeShown(false);
            redBadgeConfig.setAliasBadgeShown(true);
            redBadgeConfig.setAliasBadgeKillAppFlag(1);
            redBadgeConfig.setAliasBadgeIgnoreShortcut(true);
            redBadgeConfig.setBgCheckDelayTime(500L);
            RedBadgeDebugConfig.getInstance(context).setDebugEnabled(true);
            Logger.d("AliasRedbadge", "hack redbadge settings");
        }

        // The type list is set on every call, whatever ob contains.
        redBadgeConfig.setRedBadgeTypes(
                Arrays.asList(
                        Integer.valueOf(8),
                        Integer.valueOf(9),
                        Integer.valueOf(10),
                        Integer.valueOf(11),
                        Integer.valueOf(12),
                        Integer.valueOf(13),
                        Integer.valueOf(14),
                        Integer.valueOf(15)
                )
        );
        //------------------ red badge end --------------------------

        // 推送相关配置交由 PushClientManager 处理
        PushClientManager.getInstance().updateFromJson(context, ob);

        return changed;
    }

    @Override
    public void saveSettingsToEditor(SharedPreferences.Editor editor) {
        // Writes the fields that loadSettings reads back from sp, plus allow_push_daemon_monitor.
        // The remaining flags are handed to PushClientManager by syncSettingsAsync.
        editor.putBoolean("notify_enabled", this.notifyEnabled);
        editor.putInt("allow_push_daemon_monitor", this.allowPushDaemonMonitor);
        editor.putInt("video_main_local_push_enable", this.videoMainLocalPushEnable);
        editor.putLong("local_push_get_interval", this.localPushGetInterval);
        editor.putInt("allow_message_cache", this.allowMessageCache);
        editor.putInt("video_allow_custom_message_big_style", this.videoAllowCustomMessageBigStyle);
        editor.putInt("video_allow_custom_message_small_style", this.videoAllowCustomMessageSmallStyle);

        syncSettingsAsync();
    }

    @Override
    public void loadSettings(SharedPreferences sp) {
        // Server-driven flags are read back from PushSettings. The notify and local-push values
        // come from sp, with the same defaults as the field initializers.
        PushSettings pushSettings = PushSettings.getInstance();

        this.shutPushOnStopService = pushSettings.isShutPushOnStopService() ? 1 : 0;

        sAllowSettingsNotifyEnable = pushSettings.isSettingsNotifyAllowed() ? 1 : 0;

        this.uninstallQuestionUrl = pushSettings.getUninstallQuestionUrl();
        this.allowPushJobService = pushSettings.isAllowPushJobService() ? 1 : 0;
        this.allowPushDaemonMonitor = pushSettings.isAllowPushDaemonMonitor() ? 1 : 0;
        this.allowOffAlive = pushSettings.isAllowOffAlive() ? 1 : 0;
        this.videoPushWakeupBlackList = pushSettings.getVideoPushWakeupBlackList();

        notifyEnabled = sp.getBoolean("notify_enabled", true);
        videoMainLocalPushEnable = sp.getInt("video_main_local_push_enable", 1);
        localPushGetInterval = sp.getLong("local_push_get_interval", 4 * 60 * 60 * 1000L);

        allowMessageCache = sp.getInt("allow_message_cache", 1);
        videoAllowCustomMessageBigStyle = sp.getInt("video_allow_custom_message_big_style", 1);
        videoAllowCustomMessageSmallStyle = sp.getInt("video_allow_custom_message_small_style", 1);

        // Copies the loaded notify switch into PushSettings, so both stores agree after a load.
        pushSettings.saveNotifyEnabled(this.notifyEnabled);
    }

    @Override
    public void loadData() {
        // Runs LoadDataTask off the calling thread. That task calls tryConfigPush and
        // reportNotifyEvent.
        LoadDataTask task = new LoadDataTask(this);
        task.execute();
    }

    // ActionSettingsListener End ------------------

    void tryConfigPush() {
        // Called from LoadDataTask on a background thread. It passes AppLog's common parameters to
        // MessageAppManager, then sets the network target id to the app id.
        if (Logger.debug()) {
            Logger.d("Launch", "MessageConfig.tryConfigPush");
        }

        HashMap<String, String> queryMap = new HashMap<>();
        AppLog.putCommonParams(queryMap);
        MessageAppManager.inst().handleAppLogUpdate(this.context, queryMap);

        int appId = AppLog.getAppId();
        // The fixed id replaces the app id only when debug mode and the local_server_enabled debug
        // preference are both on.
        if (ActivityUtils.isDebugMode()
                && DebugPreferences.getInstance().getBoolean("local_server_enabled", false)) {
            appId = 28193;
        }
        NetworkConfig.getInstance(this.context).setTargetId(appId);


        // The manufacturer name is checked in lower case. On a matching device, push type 10 is
        // registered only if that type reports itself available.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            if (PushManager.inst().isPushAvailable(this.context, 10)) {
                PushManager.inst().registerPush(this.context, 10);
            }
        }
    }

    void reportNotifyEvent(String tag, String label, String event) {
        // The event value is 1 or 0, taken from the current notifyEnabled, and the caller's event
        // name goes under "from". Any failure while building or sending is ignored.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("from", event);
            EventTracker.onEvent(this.context, tag, label, this.notifyEnabled ? 1L : 0L, -1L, jsonObj);
        } catch (Throwable e) {
        }
    }


    @Override
    public void onSettingsChanged() {
        syncSettingsAsync();
    }

    private void syncSettingsAsync() {
        SyncSettingsTask task = new SyncSettingsTask(this);
        task.execute();
    }

    @Override
    public void reportUserSettings(boolean resetPending) {
        // Sends apn_notify and notification_enable when forced or when setNotifyEnabled left an
        // update pending. The pending flag is cleared on every call, even when the settings
        // service is absent and nothing is sent.
        if (resetPending || this.pendingNotifyUpdate) {
            AppSettingsService appSettings = ModuleContainer.getService(AppSettingsService.class);
            if (appSettings != null) {
                int notifyEnableValue;
                notifyEnableValue = this.notifyEnabled ? 1 : 0;
                appSettings.addSettingItem("apn_notify", notifyEnableValue);
                notifyEnableValue = AppInstallUtils.areNotificationsEnabled(this.context);
                appSettings.addSettingItem("notification_enable", notifyEnableValue);
            }
        }

        this.pendingNotifyUpdate = false;
    }

    @Override
    public void refreshRedBadge() {
        try {
            // Sets the app key only once both the device id and the install id are known. Before
            // that it returns without a change, and any error is ignored.
            if (StringUtils.isEmpty(AppLog.getDeviceId())) {
                return;
            }

            if (StringUtils.isEmpty(AppLog.getInstallId())) {
                return;
            }

            RedBadgeConfig.getInstance(this.context).setAppKey(AppLog.getAppKey());
        } catch (Throwable e) {
        }
    }

    public int getMobileNetworkPushCount() {
        // The stored value is JSON with "date" and "count" fields. The count is returned only when
        // the date is today: a record from yesterday with count 3 gives 0. Empty or unreadable
        // data also gives 0.
        int count = 0;
        try {
            String redBadgeSettings = MultiProcessSharedProvider.getPrefs(context).getString(
                    "mobile_network_push_settings", "");
            if (!TextUtils.isEmpty(redBadgeSettings)) {
                JSONObject jsonObj = new JSONObject(redBadgeSettings);
                Date date = DateFormatter.parseDate(jsonObj.optString("date"));
                if (DateFormatter.isToday(date)) {
                    count = jsonObj.optInt("count", 0);
                }
            }
        } catch (Throwable e) {
        }

        return count;
    }

    public void incrementMobileNetworkPushCount() {
        try {
            // Reads today's count and writes count + 1 with today's date. The first push on a new
            // day therefore stores 1, not the old count plus one.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("date", DateFormatter.formatDate(new Date()));
            jsonObj.put("count", getMobileNetworkPushCount() + 1);
            String settingsStr = jsonObj.toString();

            MultiProcessSharedProvider.getPrefs(context).edit()
                    .putString("mobile_network_push_settings", settingsStr).apply();
        } catch (Throwable e) {
        }
    }

    public int getMaxShowCount() {
        // Returns 0 when nothing is stored or the read fails. updateAppSettings writes this value.
        int maxShowCount = 0;

        try {
            maxShowCount = MultiProcessSharedProvider.getPrefs(context).getInt(
                    "video_mobile_network_push_max_show_count", 0);
        } catch (Throwable e) {
        }

        return maxShowCount;
    }

    public List<MobileNetworkPush> getMobileNetworkCachedData() {
        // Returns null, never an empty list, when nothing is stored or no entry parses. Entries
        // that MobileNetworkPush.parse returns as null are dropped.
        List<MobileNetworkPush> pushList = null;

        try {
            String jsonStr = MultiProcessSharedProvider.getPrefs(context).getString(
                    "mobile_network_cached_datas", "");
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONArray jsonArr = new JSONArray(jsonStr);
                List<MobileNetworkPush> parsedList = new ArrayList<>(jsonArr.length());
                int size = jsonArr.length();

                for (int i = 0; i < size; i++) {
                    MobileNetworkPush push = MobileNetworkPush.parse(jsonArr.optString(i));
                    if (push != null) {
                        parsedList.add(push);
                    }
                }

                if (!parsedList.isEmpty()) {
                    pushList = parsedList;
                }
            }
        } catch (Throwable e) {
        }

        return pushList;
    }

    public void setMobileNetworkCachedData(List<MobileNetworkPush> pushList) {
        try {
            String jsonStr;

            // A null or empty list stores an empty string, which getMobileNetworkCachedData reads
            // back as null.
            if (pushList != null && !pushList.isEmpty()) {
                JSONArray jsonArr = new JSONArray();
                for (MobileNetworkPush push : pushList) {
                    jsonArr.put(push.toJson());
                }
                jsonStr = jsonArr.toString();
            } else {
                jsonStr = "";
            }

            MultiProcessSharedProvider.getPrefs(context).edit()
                    .putString("mobile_network_cached_datas", jsonStr)
                    .apply();
        } catch (Throwable e) {
        }
    }

    public void addMobileNetworkCachedData(MobileNetworkPush push) {
        // Null pushes are ignored. The first stored entry with the same pushId is removed and the
        // new push is appended, so adding a new B to [A, B, C] gives [A, C, B]. The whole list is
        // then rewritten, and serialization failures are ignored.
        if (push != null) {
            List<MobileNetworkPush> pushList = getMobileNetworkCachedData();

            if (pushList != null) {
                Iterator<MobileNetworkPush> iterator = pushList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().pushId.equals(push.pushId)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                pushList = new ArrayList<MobileNetworkPush>(1);
            }

            pushList.add(push);

            try {
                JSONArray jsonArr = new JSONArray();
                for (MobileNetworkPush mnp : pushList) {
                    jsonArr.put(mnp.toJson());
                }
                String jsonStr = jsonArr.toString();

                MultiProcessSharedProvider.getPrefs(context).edit()
                        .putString("mobile_network_cached_datas", jsonStr)
                        .apply();
            } catch (Throwable e) {
            }
        }
    }

}
