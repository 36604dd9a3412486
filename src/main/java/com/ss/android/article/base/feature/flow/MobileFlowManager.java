/*
 * Tracks a carrier free-data package: a MobileFlowBean holding remaining flow is kept in memory,
 * saved as JSON in the "app_setting" preferences and dropped when the calendar month changes. All
 * timed work runs through a WeakHandler with four message codes: periodic TrafficStats sampling
 * (2), restarting that sampling from a fresh baseline (3), a server query (1), and for CMCC SIMs a
 * passcode sync before querying (4). Network changes and requestFlowUpdate post these messages,
 * and the response callbacks write server data back into flowBean and schedule retries. Settings
 * are copied into the shared static config by loadConfig. Per-month tip flags live under keys
 * suffixed with a year_month string that refreshDay recomputes.
 */
package com.ss.android.article.base.feature.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.api.NetworkChangeListener;
import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.retrofit2.y;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.utils.prefs.PrefsManager;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ApiUrls;
import com.ss.android.common.util.SimUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.module.video.VideoClarityUtils;
import com.ss.android.newmedia.util.DownloadUtils;
import com.ss.android.newmedia.util.SchemeUtils;
import com.zenretor.android.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 流量管理
 */

public class MobileFlowManager implements NetworkChangeListener, com.bytedance.common.utility.collection.WeakHandler.MessageCallback {

    static final String TAG = MobileFlowManager.class.getSimpleName();

    // 3分钟本地查询一次流量
    private final static int DEFAULT_RETRY_INTERVAL = 180;

    //默认更新的时间间隔为1小时
    private final static int DEFAULT_UPDATE_INTERVAL = 3600;

    //默认检查流量的间隔为15分钟
    private final static int DEFAULT_CHECK_INTERVAL = 15 * 60;

    /**
     * Used when the remaining-flow threshold setting is zero or negative; 307200 is 300 * 1024.
     */
    private final static int DEFAULT_THRESHOLD_BYTES = 307200;

    /**
     * Shared with the callbacks and rewritten on every loadConfig call; intervals in it are in
     * seconds and are multiplied by 1000 where posted.
     */
    static final FlowConfig config = new FlowConfig();

    private final static String SP_FLOW_DATA_KEY = "key_sp_flow_data";

    private final static String SP_FLOW_MONTH_KEY = "key_sp_flow_month";

    // 免流阈值提示
    private final static String SP_THRESHOLD_TIPS = "key_sp_flow_show_threshold_tips";

    // 显示所有的特权弹窗
    private final static String SP_SHOW_ALL_TIPS = "key_sp_flow_show_all_tips";

    // 移动流量提示
    private final static String SP_CMCC_THRESHOLD_TIPS = "key_sp_cmcc_flow_show_threshold_tips";

    // 移动流量用完或过期
    private final static String SP_CMCC_OVER_TIPS = "key_sp_cmcc_flow_over_show_tips";

    Context context;

    /**
     * Delivers every posted message to handleMsg.
     */
    com.bytedance.common.utility.collection.WeakHandler handler;

    private SharedPreferences prefs;

    /**
     * Created lazily by requestCarrierFlow or uploadFlowSign, whichever runs first.
     */
    private CarrierFlowApi flowService;

    private CarrierFlowApi passCodeService;

    /**
     * Last network type seen; onNetworkChanged compares the new type against it before
     * overwriting.
     */
    private NetworkUtils.NetworkType networkType;

    /**
     * FlowResponseCallback posts 1 and 2 as literals and handleSyncAction is called with 3 and 4,
     * so these values must stay as they are.
     */
    private final static int MSG_COLLECT_FLOW_DATA = 2;

    private final static int MSG_REQUEST_FLOW_UPDATE = 1;

    private final static int MSG_LOCAL_FLOW_UPDATE = 3;

    private final static int MSG_CMCC_FLOW_UPDATE = 4;

    private final static String SETTINGS_NAME = "app_setting";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MobileFlowManager instance;

    /**
     * Stays -1 until the package lookup succeeds; collectTraffic samples nothing while it is
     * negative.
     */
    private int uid = -1;

    /**
     * Set by the constructor, so it is non-null afterwards; FlowResponseCallback may replace it
     * with the server's bean.
     */
    MobileFlowBean flowBean;

    /**
     * Bytes used during the last sampling interval; FlowResponseCallback reads it to prorate and
     * clears it when it replaces flowBean.
     */
    long pendingFlowDelta = 0L;

    /**
     * Cumulative (received, sent) counters from the previous sample; null until the first sample,
     * which only records a baseline.
     */
    private Pair<Long, Long> lastTrafficSnapshot;

    /**
     * Same key that PassCodeCallback writes the passcode under.
     */
    private final String passCodeKey = "CMCC_PASS_CODE";

    private final String redirectPath = ApiUrls.getApiUrl("/activity/carrier_flow/redirect/");

    private boolean showAllTips; // 显示所有的特权弹窗

    private boolean showThresholdTips; // 免流倒计时提示和立即开通弹窗

    private boolean showCmccThresholdTips; // 移动免流倒计时提示

    private boolean showCmccOverTips; // 移动免流包月到期

    /**
     * While true, requestFlowUpdate posts only when force is true.
     */
    private volatile boolean requestInFlight = false;

    /**
     * In-memory passcode; PassCodeCallback sets it and getPassCode fills it from preferences when
     * empty.
     */
    String passCode = "";

    private boolean wapCallbackReceived = false;

    /**
     * context must be set before loadFlowState because it opens the preferences; registering with
     * MessageBus is what lets handleWapCallback receive events.
     */
    private MobileFlowManager() {
        context = BaseApplication.getAppContext();
        loadFlowState();
        handler = new com.bytedance.common.utility.collection.WeakHandler(this);
        LoginHelper.registerListener(this);
        networkType = LoginHelper.getNetworkType();
        MessageBus.register(this);
    }

    /**
     * Double-checked locking builds at most one instance across threads.
     */
    public static MobileFlowManager getInstance() {
        if (instance == null) {
            synchronized (MobileFlowManager.class) {
                if (instance == null) {
                    instance = new MobileFlowManager();
                }
            }
        }
        return instance;
    }

    public boolean isOrderFlow() {
        return flowBean.isOrderFlow();
    }

    public boolean isSupport() {
        return flowBean.isSupport();
    }

    /**
     * Returns carrierFlowEnabled, which loadOrderFlowFlag fills from the freeFlowShowOrderTips
     * setting.
     */
    public boolean isFlowControlEnabled() {
        return config.carrierFlowEnabled;
    }

    /**
     * Starts from a default bean and, in the same month, replaces it with the saved one when its
     * JSON parses. On a month change the saved data is removed and loadTipFlags is not called, so
     * the tip flags stay false.
     */
    private void loadFlowState() {
        //初始化为默认
        flowBean = new MobileFlowBean();
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }

        if (isMonthChanged()) {
            // 如果是新的月份, 删除之前的流量记录
            prefs.edit().remove(SP_FLOW_DATA_KEY).apply();
            refreshDay(System.currentTimeMillis());
        } else {
            MobileFlowBean localFlowBean = MobileFlowBean.init(prefs.getString(SP_FLOW_DATA_KEY, ""));
            if (null != localFlowBean) {
                flowBean = localFlowBean;
            }
            long currentTime = flowBean.getCurrentTime();
            // Falls back to the wall clock when the saved bean has no time.
            if (refreshDay(currentTime > 0 ? currentTime : System.currentTimeMillis())) {
                // 每月每天第一次打开才加载提示标记
                loadTipFlags();
            }
        }
    }

    /**
     * Writes the current month when it differs, so a second call in the same month returns false.
     * Only Calendar.MONTH (0 to 11) is compared, and a first run with no stored month (-1) counts
     * as a change.
     */
    public boolean isMonthChanged() {
        boolean monthChanged = false;
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        int lastMonth = prefs.getInt(SP_FLOW_MONTH_KEY, -1);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        if (lastMonth != currentMonth) {
            monthChanged = true;
        }
        if (monthChanged) {
            prefs.edit().putInt(SP_FLOW_MONTH_KEY, currentMonth).apply();
        }

        return monthChanged;
    }

    private long lastDay = 0;

    private String monthSuffix = "";

    // 到下一天则刷新
    @SuppressWarnings("deprecation")
    boolean refreshDay(long currentTime) {
        // The day index is milliseconds divided by 86400000, so this returns true at most once per
        // index and false for non-positive times. getYear counts years since 1900, so the suffix
        // is that count and the 1-based month joined by underscores.
        boolean dayChanged = (currentTime / 86400000L) != lastDay && currentTime > 0;
        if (dayChanged) {
            Date date = new Date(currentTime);
            monthSuffix = "_" + date.getYear() + "_" + (date.getMonth() + 1);
            lastDay = currentTime / 86400000L;
        }
        return dayChanged;
    }

    /**
     * Flags default to false; before refreshDay has run, monthSuffix is empty and the keys carry
     * no suffix.
     */
    void loadTipFlags() {
        if (null != monthSuffix) {
            showCmccOverTips = prefs.getBoolean(SP_CMCC_OVER_TIPS + monthSuffix, false);
            showCmccThresholdTips = prefs.getBoolean(SP_CMCC_THRESHOLD_TIPS + monthSuffix, false);
            showThresholdTips = prefs.getBoolean(SP_THRESHOLD_TIPS + monthSuffix, false);
            showAllTips = prefs.getBoolean(SP_SHOW_ALL_TIPS + monthSuffix, false);
        }
    }

    /**
     * Reloads settings first so the enabled flag and intervals are current. CMCC SIMs go through
     * message 4 (passcode, then query) and others query directly with 1. Ordered users also
     * restart local sampling with 3.
     */
    public void requestFlowUpdate(boolean force) {
        //尝试加载配置
        MobileFlowManager.loadConfig();
        if (isFreeFlowEnabled() && (force || !requestInFlight)) {
            requestInFlight = true;
            if (SimUtils.isCmccSim(context)) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(MSG_REQUEST_FLOW_UPDATE);
            }
            if (isOrderFlow()) {
                handler.sendEmptyMessage(MSG_LOCAL_FLOW_UPDATE);
            }
        }
    }

    /**
     * Each loader sets one independent config field, so their order does not matter.
     */
    public static void loadConfig() {
        loadFlowEnabledFlag();
        loadOrderFlowFlag();
        loadSyncIntervalConfig();
        loadFlowThreshold();
        loadRetryIntervalConfig();
        loadMaxAgeConfig();
    }

    public static void loadFlowEnabledFlag() {
        // isFreeFlowEnabled and its aliases read this flag.
        config.orderFlowEnabled = AppSettings.getInstance().freeFlowEnable.getValue().intValue() == 1;
    }

    public static void loadOrderFlowFlag() {
        config.carrierFlowEnabled = AppSettings.getInstance().freeFlowShowOrderTips.getValue().intValue() == 1;
    }

    /**
     * Seconds between server queries; zero or negative falls back to 900.
     */
    public static void loadSyncIntervalConfig() {
        config.checkInterval = AppSettings.getInstance().freeFlowServerRequestInterval.getValue().intValue();
        if (config.checkInterval <= 0) {
            config.checkInterval = DEFAULT_CHECK_INTERVAL;
        }
    }

    /**
     * Compared directly with getFlow() by shouldShowFlowTips and isFlowNearLimit.
     */
    public static void loadFlowThreshold() {
        config.thresholdBytes = AppSettings.getInstance().freeFlowRemainFlowThold.getValue().intValue();
        if (config.thresholdBytes <= 0) {
            config.thresholdBytes = DEFAULT_THRESHOLD_BYTES;
        }
    }

    /**
     * Seconds between local samples and the proration window in FlowResponseCallback; defaults to
     * 180.
     */
    public static void loadRetryIntervalConfig() {
        config.retryInterval = AppSettings.getInstance().freeFlowLocalQueryInterval.getValue().intValue();
        if (config.retryInterval <= 0) {
            config.retryInterval = DEFAULT_RETRY_INTERVAL;
        }
    }

    /**
     * Seconds during which FlowResponseCallback merges into the existing bean instead of replacing
     * it; defaults to 3600.
     */
    public static void loadMaxAgeConfig() {
        config.updateInterval = AppSettings.getInstance().freeFlowLastRequestUpdateInterval.getValue().intValue();
        if (config.updateInterval <= 0) {
            config.updateInterval = DEFAULT_UPDATE_INTERVAL;
        }
    }

    public int getFlowThreshold() {
        return config.thresholdBytes;
    }

    /**
     * Returns false, sending nothing, when the network is unavailable or the IMSI has fewer than 5
     * characters; handleMsg reschedules the next query only on true. The first five IMSI
     * characters go out as the carrier, and only CMCC SIMs send a passcode.
     */
    final boolean requestCarrierFlow() {
        if (!LoginHelper.isAvailable()) {
            return false;
        }
        String prefix = "http://carrier.api.example";
        if (null == flowService) {
            flowService = ServiceCreator.createService(prefix, CarrierFlowApi.class);
        }
        String imsi = SimUtils.getImsi(context);
        if (TextUtils.isEmpty(imsi) || imsi.length() < 5) {
            return false;
        }
        String carrier = imsi.substring(0, 5);
        String pass = SimUtils.isCmccSim(context) ? getPassCode() : "";
        flowService.queryFlow(carrier, pass).a(new FlowResponseCallback(this));
        return true;
    }

    // Cmcc api has different server
    private y passCodeClient;

    void refreshFlowNotification() {
        if (LoginHelper.isConnected()) {
            MobileFlowDialogs.checkFlowWarning(ActivityStack.getTopActivity());
        }
    }

    /**
     * Codes 3 and 4 both run the CMCC warning check, and only while connected; any other code does
     * nothing.
     */
    void handleSyncAction(int msg) {
        switch (msg) {
            case MSG_LOCAL_FLOW_UPDATE:
                if (LoginHelper.isConnected()) {
                    MobileFlowDialogs.checkCmccFlowWarning(ActivityStack.getTopActivity());
                }
                break;
            case MSG_CMCC_FLOW_UPDATE:
                if (LoginHelper.isConnected()) {
                    MobileFlowDialogs.checkCmccFlowWarning(ActivityStack.getTopActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * With a stored passcode it queries through message 1. A CMCC SIM without one requests a
     * signed passcode lookup, and PassCodeCallback then stores the code and queries. Other SIMs
     * without a passcode do nothing.
     */
    public void syncCarrierState() {
        if (LoginHelper.isAvailable() && hasPassCode()) {
            handler.sendEmptyMessage(MSG_REQUEST_FLOW_UPDATE);
        } else if (LoginHelper.isAvailable() && SimUtils.isCmccSim(context) && !hasPassCode()) {
            if (null == passCodeClient) {
                com.bytedance.retrofit2.a.a.a_2 factory = new FlowHttpClientFactory(this);
                passCodeClient = new y.a().a("http://www.cmpassport.com")
                    .a(factory)
                    .a(new com.bytedance.ttnet.c.a())
                    .a(com.bytedance.frameworks.baselib.network.http.c.a.a.GsonConverter.create()).a();
            }
            if (null == passCodeService) {
                passCodeService = passCodeClient.a(CarrierFlowApi.class);
            }
            String passCodeUrl = "/openapi/wabpGetUseInfo?";
            passCodeUrl = DsaSignUtils.buildSignedUrl(passCodeUrl, null);
            passCodeService.getCmccCertify(passCodeUrl).a(new PassCodeCallback(this));
        }
    }

    /**
     * A non-empty code stays cached in memory; an empty one is read from preferences again on each
     * call.
     */
    public String getPassCode() {
        if (TextUtils.isEmpty(passCode)) {
            passCode = PrefsManager.getInstance().getString2(passCodeKey, "");
        }
        return passCode;
    }

    public boolean hasPassCode() {
        return !TextUtils.isEmpty(getPassCode());
    }

    int passCodeRetryCount = 0;

    /**
     * At most three retries per reset, with delays count * 30000 ms: 0 s, 30 s, then 60 s.
     * PassCodeCallback resets the count when a body arrives.
     */
    final void schedulePassCodeRetry() {
        if (passCodeRetryCount < 3) {
            handler.removeMessages(MSG_CMCC_FLOW_UPDATE);
            handler.sendEmptyMessageDelayed(MSG_CMCC_FLOW_UPDATE, passCodeRetryCount * 30 * 1000);
            passCodeRetryCount++;
        }
    }

    void scheduleFlowRetry() {
        handler.removeMessages(MSG_REQUEST_FLOW_UPDATE);
        // Delay is 6000 * 2^count ms: 6 s, 12 s, 24 s and so on. Removing message 1 first leaves
        // only this retry queued, replacing the regular check.
        handler.sendEmptyMessageDelayed(MSG_REQUEST_FLOW_UPDATE, (long) (6000 * Math.pow(2, flowRetryCount)));
        flowRetryCount++;
    }

    int flowRetryCount = 0;

    /**
     * With flush and a baseline, the growth of both counters is charged to flowBean; e.g. previous
     * (1000, 500) and now (4000, 1500) gives 3000 + 1000 = 4000 bytes. Without flush it only
     * resets the baseline, so traffic from before that point is not charged.
     */
    private void collectTraffic(boolean flush) {
        try {
            // Resolved on every call; a failed lookup keeps the previous uid.
            uid = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (uid >= 0) {
            long currentRxBytes = TrafficStats.getUidRxBytes(uid);
            long currentTxBytes = TrafficStats.getUidTxBytes(uid);
            if (lastTrafficSnapshot != null && flush) {
                // 计算新的流量
                long currentRx = currentRxBytes - lastTrafficSnapshot.first;
                long currentTx = currentTxBytes - lastTrafficSnapshot.second;
                pendingFlowDelta = currentRx + currentTx;
                // A negative delta, for example after the counters drop, is stored but not
                // charged.
                if (pendingFlowDelta >= 0) {
                    flowBean.decreaseFlow(pendingFlowDelta);
                    saveFlowData();
                }
            }
            // Taken after the delta so the next interval is measured from this sample.
            lastTrafficSnapshot = Pair.create(currentRxBytes, currentTxBytes);
            refreshFlowNotification();

            if (Logger.debug()) {
                Logger.d(TAG, "local current receive:" + currentRxBytes + ", send:" + currentTxBytes +
                    ", flow:" + flowBean.getFlow());
            }
        }
    }

    /**
     * Only the true case acts. Event type 0 is picked up by handleWapCallback, and the forced
     * request goes through even while requestInFlight is set.
     */
    public void activateOrderFlow(boolean isOrder, long bytes) {
        if (isOrder) {
            flowBean.setSupport(true);
            flowBean.updateFlow(bytes);
            flowBean.setIsOrderFlow(isOrder);
            MessageBus.post(new MobileFlowChangeEvent(0, flowBean));
            requestFlowUpdate(true);
        }
    }

    public void uploadFlowSign() {
        // Checks the last recorded network type rather than querying the current one.
        if (networkType != NetworkUtils.NetworkType.NONE) {
            if (flowBean.isOrderFlow()) {
                String prefix = "http://carrier.api.example";
                if (null == flowService) {
                    flowService = ServiceCreator.createService(prefix, CarrierFlowApi.class);
                }
                Map<String, String> map = new HashMap<>();
                map.put("source", "toutiao");
                map.put("flow", flowBean.getFlow() + "");
                StringBuilder builder = new StringBuilder();
                builder.append(flowBean.getFlow())
                    .append("_")
                    .append("video_article")
                    .append("_")
                    .append("carrier_flow_sign");
                // The sign is the MD5 hex of the flow and two fixed tokens joined by underscores;
                // e.g. flow 2048 signs "2048_video_article_carrier_flow_sign".
                map.put("sign", DigestUtils.md5Hex(builder.toString()));
                flowService.updateFlow(map).a(new FlowSignCallback(this));
            }
        }
    }

    void saveFlowData() {
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(SP_FLOW_DATA_KEY, flowBean.toJson()).apply();
    }

    /**
     * The IMSI comes from the manager's own context, while resources and the launch use the
     * caller's context. The target URL carries the common log parameters plus the carrier prefix
     * and is URL-encoded into an sslocal webview link. Any exception is only printed.
     */
    public void openFreeTrafficPage(Context context) {
        UrlBuilder builder = new UrlBuilder("sslocal://webview");
        try {
            String imsi = SimUtils.getImsi(this.context);
            String url = redirectPath;
            url = AppLog.addCommonParams(url, true);
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                url = url + "&carrier=" + imsi.substring(0, 5);
            }
            if (null != url) {
                builder.addParam("title", context.getResources().getText(R.string.mine_item_freetraffic).toString());
                builder.addParam("url", URLEncoder.encode(url, "UTF-8"));
                DownloadUtils.openUrlDefault(context, SchemeUtils.resolveSnssdkScheme(builder.build()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFlow() {
        return null == flowBean ? 0 : flowBean.getFlow();
    }

    /**
     * getFlow() multiplied by 1024, or 0 without a bean.
     */
    public long getFlowBytes() {
        return null == flowBean ? 0 : flowBean.getFlow() * 1024;
    }

    /**
     * CMCC users depend on the server threshold being above 10. Others need remaining flow of at
     * least thresholdBytes, e.g. 307200 or more with the default.
     */
    public boolean shouldShowFlowTips() {
        if (SimUtils.isCmccSim(context)) {
            return flowBean != null && flowBean.threshold > 10;
        } else {
            return getFlow() >= config.thresholdBytes;
        }
    }

    public String getOrderFlowButtonText() {
        return flowBean.order_flow_button;
    }

    public String getFlowReminderMessage() {
        return flowBean.flow_reminder_msg;
    }

    /**
     * Each branch removes pending copies of its own code before rescheduling, so each loop keeps
     * at most one queued message.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_COLLECT_FLOW_DATA) {
            handler.removeMessages(MSG_COLLECT_FLOW_DATA);
            // 定时收集流量消耗
            collectTraffic(true);
            // 继续定时采样流量数据
            handler.sendEmptyMessageDelayed(MSG_COLLECT_FLOW_DATA, config.retryInterval * 1000);

        }
        if (msg.what == MSG_REQUEST_FLOW_UPDATE) {
            // 通过与服务端同步数据的方式更新到当前流量
            handler.removeMessages(MSG_REQUEST_FLOW_UPDATE);
            // When the query cannot be sent, nothing is rescheduled and polling stops until
            // another path posts message 1.
            if (requestCarrierFlow()) {
                long delay = config.checkInterval * 1000;
                // 如果是移动特权且达到提醒阈值, 改为3分钟检查一次
                if (SimUtils.isCmccSim(context) && null != flowBean) {
                    if (flowBean.threshold == 10) { // cmcc order threshold
                        // 180000 ms replaces the checkInterval delay, 900000 ms by default.
                        delay = 60 * 3 * 1000;
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_REQUEST_FLOW_UPDATE, delay);
            }
        }
        if (msg.what == MSG_LOCAL_FLOW_UPDATE) {
            //网络变化时更新
            handler.removeMessages(MSG_COLLECT_FLOW_DATA);
            // Resets the baseline without charging, so traffic from before mobile data began is
            // not counted.
            collectTraffic(false);
            handler.sendEmptyMessageDelayed(MSG_COLLECT_FLOW_DATA, config.retryInterval * 1000);
        }
        if (msg.what == MSG_CMCC_FLOW_UPDATE) {
            handler.removeMessages(MSG_CMCC_FLOW_UPDATE);
            syncCarrierState();
        }
    }

    /**
     * Reflects the value read by the latest loadConfig or loadFlowEnabledFlag call.
     */
    public static boolean isFreeFlowEnabled() {
        return config.orderFlowEnabled;
    }

    // ---- Other names the players and lists use ----

    /** Same as isFreeFlowEnabled. */
    public static boolean isSupported() {
        return isFreeFlowEnabled();
    }

    /** Same as isFreeFlowEnabled. */
    public static boolean isFlowEnabled() {
        return isFreeFlowEnabled();
    }

    /** Same as isFreeFlowEnabled. */
    public static boolean isEnabled() {
        return isFreeFlowEnabled();
    }

    /** Mobile traffic is free now: an ordered package that is not near its limit. */
    public boolean isFreeTraffic() {
        // The limit is inclusive: with threshold 307200, a remaining flow of exactly 307200 counts
        // as near the limit and is not free.
        return isFreeFlowEnabled() && isOrderFlow() && !isFlowNearLimit();
    }

    /** The carrier offers the package (the same as isSupport). */
    public boolean isSupportOrder() {
        return isSupport();
    }

    /** Whether tips offering the package may show (the same as isFlowControlEnabled). */
    public boolean isShowOrderTips() {
        return isFlowControlEnabled();
    }

    /** A package was just ordered from the player's tip, so playing goes on (isWapCallbackReceived). */
    public boolean shouldContinuePlay() {
        return isWapCallbackReceived();
    }

    /** Same as resetWapCallback. */
    public void resetContinuePlay() {
        resetWapCallback();
    }

    /** Shows the flow warning for the current state, when one is due (refreshFlowNotification). */
    public void checkFlowTips(Context context) {
        refreshFlowNotification();
    }

    /** The package's remaining flow (the same as getFlow). */
    public long getRemainFlow() {
        return getFlow();
    }

    public boolean isFlowNearLimit() {
        // Uses the same inclusive comparison as isFreeTraffic.
        return isFreeFlowEnabled() && isOrderFlow() && null != flowBean && getFlow() <= config.thresholdBytes;
    }

    // 移动用户接近流量上限
    public boolean isCarrierNearLimit() {
        // 10 is the same server threshold that FlowResponseCallback maps to handleSyncAction(3).
        return isFreeFlowEnabled() && isOrderFlow() && SimUtils.isCmccSim(context) && null != flowBean && flowBean.threshold == 10; // cmcc order threshold
    }

    // 移动用户流量用尽
    public boolean isCarrierOverLimit() {
        // 0 matches the threshold that FlowResponseCallback maps to handleSyncAction(4).
        return isFreeFlowEnabled() && isOrderFlow() && SimUtils.isCmccSim(context) && null != flowBean && flowBean.threshold == 0;
    }

    public void setShowThresholdTips(boolean show) {
        showThresholdTips = show;
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        // Keyed by monthSuffix, so each flag starts over with each new month's keys; apply writes
        // in the background.
        prefs.edit().putBoolean(SP_THRESHOLD_TIPS + monthSuffix, show).apply();
    }

    public void setShowCmccThresholdTips(boolean show) {
        showCmccThresholdTips = show;
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(SP_CMCC_THRESHOLD_TIPS + monthSuffix, show).apply();
    }

    public void setShowCmccOverTips(boolean show) {
        showCmccOverTips = show;
        if (prefs == null) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(SP_CMCC_OVER_TIPS + monthSuffix, show).apply();
    }

    public void setShowAllTips(boolean show) {
        showAllTips = show;
        if (prefs == null && null != context) {
            prefs = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(SP_SHOW_ALL_TIPS + monthSuffix, show).apply();
    }

    public boolean getShowAllTips() {
        return showAllTips;
    }

    public boolean getShowThresholdTips() {
        return showThresholdTips;
    }

    public boolean getShowCmccThresholdTips() {
        return showCmccThresholdTips;
    }

    public boolean getShowCmccOverTips() {
        return showCmccOverTips;
    }

    /**
     * True when remaining flow is above zero for an enabled, ordered user.
     */
    public boolean hasFlowUsed() {
        return isFreeFlowEnabled() && isOrderFlow() && getFlow() > 0;
    }

    /**
     * Leaving mobile for WiFi charges the last partial interval and stops sampling. WiFi also
     * cancels server polling. Any mobile type entered from WiFi or none restarts sampling from a
     * fresh baseline and then queries, through the passcode path on CMCC. The stored type is
     * overwritten last so each comparison sees the previous type.
     */
    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType networkType) {
        switch (networkType) {
            case NONE:
                break;
            case WIFI:
                if (isMobileNetwork(this.networkType)) {
                    collectTraffic(true);
                    handler.removeMessages(MSG_COLLECT_FLOW_DATA);
                }
                handler.removeMessages(MSG_REQUEST_FLOW_UPDATE);
                break;
            default:
                if (!isMobileNetwork(this.networkType)) {
                    handler.sendEmptyMessage(MSG_LOCAL_FLOW_UPDATE);
                }
                if (SimUtils.isCmccSim(context)) {
                    handler.sendEmptyMessage(MSG_CMCC_FLOW_UPDATE);
                } else {
                    handler.sendEmptyMessage(MSG_REQUEST_FLOW_UPDATE);
                }
                break;
        }
        this.networkType = networkType;
    }

    /**
     * Any type other than NONE and WIFI counts as mobile.
     */
    private static boolean isMobileNetwork(NetworkUtils.NetworkType networkType) {
        return NetworkUtils.NetworkType.NONE != networkType && NetworkUtils.NetworkType.WIFI != networkType;
    }

    public boolean isWapCallbackReceived() {
        return wapCallbackReceived;
    }

    public void resetWapCallback() {
        wapCallbackReceived = false;
    }

    @Subscriber
    public void handleWapCallback(MobileFlowChangeEvent event) {
        if (null != event) {
            switch (event.getType()) {
                case 0:
                    VideoClarityUtils.setPreferredClarity(1);
                    wapCallbackReceived = true;
                    break;
            }
        }
    }
}
