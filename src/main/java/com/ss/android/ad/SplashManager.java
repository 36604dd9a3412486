/*
 * Manages splash ads: it fetches a batch of ad definitions at most once an hour, caches the raw
 * JSON and bookkeeping in the "ss_splash_ad" shared preferences, preloads images and videos, picks
 * an ad that passes timing, frequency and cache checks, and draws it into ImageViews. fetchAds
 * runs in the background and posts its parsed AdBatch to a main-looper handler, where handleMsg
 * preloads the new media, deletes files the old batch no longer needs, and swaps currentAds. Each
 * canShowAd call counts a status code per ad id; saveState persists these counts, and
 * buildAdParams uploads them once with the next request and then clears them. Until initialize
 * loads the cached batch or a fetch completes, currentAds is empty and pickAd returns null.
 */
package com.ss.android.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.common.device.ScreenUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CallbackHandler;
import com.bytedance.common.utility.compat.SharedPrefsCompat;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.exception.ExceptionReporter;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.VideoInfo;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.ui.AdImageCache;
import com.ss.android.common.util.HandledRecordList;
import com.ss.android.image.model.ImageInfo;
import com.zenretor.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 负责开屏广告逻辑的管理类
 */
public class SplashManager implements CallbackHandler.MessageCallback {

    /**
     * Scratch Point that computeBannerScale overwrites on every call; only its y value is read.
     */
    private final Point screenSize = new Point();
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    Context appContext;
    private static SplashManager sInstance = null;
    /**
     * Single lock that guards every read and write of the shared preferences file and of
     * historyMap, preloadIds and launcherIntents.
     */
    private static final Object sLock = new Object();
    /**
     * Bound to the main looper, so handleMsg and the saves it triggers run on the UI thread, in
     * the order the messages were posted.
     */
    private final CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);

    /**
     * 上次拉取的时间, 毫秒数
     */
    private long lastFetchTime = 0L;

    /**
     * Time of the last request attempt, whether it succeeded or not; requestAds uses it so that a
     * failed request is retried no sooner than two minutes later.
     */
    private long lastRequestTime = 0L;

    /**
     * Set by requestAds and cleared by handleMsg on either result message, so only one fetch is in
     * flight at a time.
     */
    private boolean isFetching = false;

    /**
     * Makes initialize a one-time call; later calls do not reload preferences.
     */
    private boolean initialized = false;

    /**
     * Replaced as a whole rather than mutated; pickAd reads it once into a local, so a swap during
     * selection does not affect the current pick.
     */
    private AdBatch currentAds = new AdBatch();

    /**持久化去重启广告*/
    private final HandledRecordList launcherAdsHandled = new HandledRecordList(50);
    /**点击去重启广告的首页意图*/
    private final Map<String, String> launcherIntents = new HashMap<String, String>();

    private static final String PRE_FILE = "ss_splash_ad";

    /**
     * Preference keys: the raw splash array, its fetch time, the per-ad status counts, the
     * preloaded ids, the launcher records and intents, and the close-button delay.
     */
    private static final String SPLASH_STR = "splash_str",
            FETCH_TIME = "fetch_time",
            LAST_LOGS = "last_logs",
            PRELOAD_IDS = "preload_ids",
            LAUNCHER_ADS_HANDLED = "launcher_ads_handled",
        LAUNCHER_ADS_HANDLED_INTENT = "launcher_ads_handled_intent",
    ADSAGE_CLOSE_PROTECT = "adsage_close_protect";

    /**
     * 预加载过的广告 id, 随下次请求一起上报
     */
    Set<Long> preloadIds;

    /**
     * Maps an ad id to its status counts; filled by canShowAd, persisted by saveState, and emptied
     * by buildAdParams once the counts have been added to a request.
     */
    private HashMap<Long, ShowHistory> historyMap;

    /**
     * Created lazily by whichever method needs it first; volatile so the fetch, download and UI
     * threads see the same instance once it is set.
     */
    private volatile AdImageCache adImageCache;
    private volatile VideoCacheManager adCacheManager;

    private SplashManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore the
     * context argument.
     */
    public static synchronized SplashManager getInstance(Context context) {
        if (sInstance == null) sInstance = new SplashManager(context);
        return sInstance;
    }

    /** 初始化操作 */
    public void initialize() {
        if (initialized) return;
        initialized = true;
        loadFromPrefs();
    }

    /** 从持久化里读出数据, 放入到内存中 */
    private void loadFromPrefs() {
        // Values are copied out under the lock, and the slower parsing of the launcher data and
        // the ad batch happens after the lock is released.
        String splashStr = null;
        long delay = 0;
        long fetchTime = 0;
        String launcherAdsHandledStrTmp = null, launcherIntentsStrTmp = null;
        synchronized (sLock) {
            SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE,
                    Context.MODE_PRIVATE);
            splashStr = pref.getString(SPLASH_STR, "");
            launcherAdsHandledStrTmp = pref.getString(LAUNCHER_ADS_HANDLED, "");
            launcherIntentsStrTmp = pref.getString(LAUNCHER_ADS_HANDLED_INTENT, "");
            fetchTime = pref.getLong(FETCH_TIME, 0);
            delay = pref.getLong(ADSAGE_CLOSE_PROTECT, 0);
            // Both collections are recreated even if the stored JSON fails to parse, so later code
            // can rely on them being non-null after loading.
            preloadIds = new HashSet();
            historyMap = new HashMap<Long, ShowHistory>();
            // One try covers both JSON blocks, so a malformed LAST_LOGS string also stops the
            // preload ids from loading; anything parsed before the error is kept.
            try {
                String lastLogs = pref.getString(LAST_LOGS, "");
                if (!StringUtils.isEmpty(lastLogs)) {
                    JSONArray array = new JSONArray(lastLogs);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Entries missing either "id" or "history" are dropped rather than stored
                        // as empty histories.
                        if (obj != null && obj.has("id") && obj.has("history")) {
                            long id = obj.optLong("id");
                            JSONArray historyArray = obj.optJSONArray("history");
                            ShowHistory history = new ShowHistory();
                            history.load(historyArray);
                            historyMap.put(id, history);
                        }
                    }
                }
                String preloadIdsStr = pref.getString(PRELOAD_IDS, "");
                if (!StringUtils.isEmpty(preloadIdsStr)) {
                    JSONArray array = new JSONArray(preloadIdsStr);
                    for (int i = 0; i < array.length(); i++) {
                        preloadIds.add(array.optLong(i));
                    }
                }
            } catch (Exception ex) {}
        }
        // Each launcher block has its own try, so a bad launcher string does not prevent the
        // cached ad batch from loading and preloading.
        try {
            if (!StringUtils.isEmpty(launcherAdsHandledStrTmp)) {
                try {
                    this.recordLauncherAd(launcherAdsHandledStrTmp);
                } catch (Exception e) {
                }
            }
            if (!StringUtils.isEmpty(launcherIntentsStrTmp)) {
                try {
                    this.parseLauncherIntents(launcherIntentsStrTmp);
                } catch (Exception e) {
                }
            }
            // Rebuilds the batch cached by the last successful fetch, using that fetch's time and
            // close-button delay.
            AdBatch batch = parseBatch(splashStr, fetchTime, delay);
            this.currentAds = batch;
            preloadImages(batch);
        } catch (Exception ignored) {}
    }

    /** 解析出一批新的广告 */
    private AdBatch parseBatch(String resultStr, long when, long delay) {
        // An empty or unparsable string yields an empty batch that still carries the given delay;
        // parse errors are swallowed.
        AdBatch batch = new AdBatch();
        if (!StringUtils.isEmpty(resultStr)) {
            try {
                JSONArray array = new JSONArray(resultStr);
                batch.parseAds(array, when);
            } catch (Exception ignored) {}
        }
        batch.delay = delay;
        return batch;
    }

    /**
     * Clearing the time lifts the one-hour limit, but requestAds still enforces the two-minute gap
     * since the last attempt.
     */
    public void resetFetchTime() {
        this.lastFetchTime = 0;
    }

    /** 发起网络请求就广告, 一小时只请求一次 */
    public void requestAds() {
        // Three checks in order: a fetch in flight, the time windows, then network availability.
        // Example: the last success was 30 minutes ago, so now - lastFetchTime is 1,800,000, which
        // is at most 3,600,000, and the call returns. After a failure at minute 61, a call at
        // minute 62 returns because only 60,000 ms have passed since lastRequestTime.
        if (isFetching) return;
        long now = System.currentTimeMillis();
        if (now - this.lastFetchTime <= 60 * 60 * 1000
                || now - this.lastRequestTime <= 120 * 1000) return;
        if (!LoginHelper.isNetworkAvailable()) return;
        // The flag and the request time are set before the thread starts; only a result message 10
        // or 11 clears isFetching.
        this.isFetching = true;
        this.lastRequestTime = now;
        // 拉取广告
        final int bh = getSplashHeight();
        DelayedTask asyncTask = new DelayedTask(this, "AppAd-Thread",
                IRequest.Priority.LOW, bh);
        asyncTask.start();
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            // lastFetchTime is updated only on success, so a failure leaves the one-hour window
            // open and the next attempt is held back only by the two-minute gap.
            case 10:  // 拉取广告成功
                isFetching = false;
                this.lastFetchTime = System.currentTimeMillis();
                if (msg.obj instanceof AdBatch) {
                    AdBatch batch = (AdBatch) msg.obj;
                    // 下载广告所需的图片
                    preloadImages(batch);
                    List<SplashAd> oldLst = null, lstNew = null;
                    if (this.currentAds != null) oldLst = this.currentAds.ads;
                    if (batch != null) lstNew = batch.ads;
                    // 删除新列表后老列表多余的文件
                    VideoCacheManager.getInstance().deleteStaleFiles(oldLst, lstNew);
                    this.currentAds = batch;
                }
                break;
            case 11:  // 网络请求失败
                isFetching = false;
                break;
            // Messages 104 and 103 write the launcher intents and handled records to preferences
            // on the main thread; fetchAds and popLauncherIntent post them.
            case 104:
                saveLauncherIntents();
                break;
            case 103:
                saveLauncherHandled();
                break;
        }
    }

    /**
     * 从缓存中挑选出最适合展示的广告
     * @param isSplash 是否是开屏广告
     * @return 如果为null, 表明当前没有合适的广告可以展示
     */
    public SplashAd pickAd(boolean isSplash) {
        // Reads the field once, so the whole pick works on a single batch even if handleMsg swaps
        // currentAds in the meantime.
        AdBatch current = this.currentAds;
        List<SplashAd> ads = current == null ? null : current.ads;
        SplashAd adToShow = null;
        if (ads != null) {
            try {
                // The last show and dismiss times come from AdServiceProxy and feed the interval
                // checks in canShowAd.
                long lastShowTime = AdServiceProxy.getInstance().getStartTime();
                long lastDismissTime = AdServiceProxy.getInstance().getEndTime();
                adToShow = selectAd(ads, isSplash, lastShowTime, lastDismissTime);
            } catch (Exception e) {
                ExceptionReporter.report(e); // 监控下这里的异常
            }
            // Runs whenever a batch list exists, even if nothing was picked, so the status counts
            // recorded during selection are persisted.
            saveState();
        }
        return adToShow;
    }

    /** 从list里面挑选出可以展示的广告, 需要考虑连投的情况 */
    private SplashAd selectAd(List<SplashAd> ads, boolean isSplash, long lastShowTime,
                                       long lastDismissTime) {
        // Ads are tried in list order and the first that passes wins. For an ad with children,
        // each valid child is tried before the parent, so a parent is returned only when none of
        // its children can show. Every canShowAd call records a status, so checking an ad changes
        // its history even if it is not chosen.
        if (ads == null || ads.isEmpty()) return null;
        long now = System.currentTimeMillis();
        for (SplashAd ad : ads) {  // 我们这里需要考虑连投的情况
            // Children must also pass isValid; the parent was already checked by isValid when
            // AdBatch parsed it.
            if (ad.childAds != null && !ad.childAds.isEmpty()) {
                for (SplashAd child : ad.childAds) {
                    if (child != null && child.isValid() && canShowAd(child,
                            now, lastShowTime, isSplash, lastDismissTime)) {
                        saveState();  // 挑中的广告就要记录下日志
                        return child;
                    }
                }
            }
            if (canShowAd(ad, now, lastShowTime, isSplash, lastDismissTime)) return ad;
        }
        return null;
    }

    /**
     * 判定一个指定的广告是否可以在此时显示出来
     */
    private boolean canShowAd(SplashAd ad, long now,
                              long lastShowTime, boolean isSplash, long lastDismissTime) {
        // The checks run in order and the first failure sets the status code; 0 means the ad can
        // show. The code is counted in historyMap for the ad in every case, including success.
        int valid_ad = 0;
        boolean canShow = true;
        if (ad.isPaused) {
            // 处于暂停投放的状态
            valid_ad = 12;
            canShow = false;
        } else if (ad.getStartTime() > now) {
            // 还没到开始投放的时间
            valid_ad = 1;
            canShow = false;
        } else if (ad.getEndTime() < now) {
            // 过了可投放的时间
            valid_ad = 2;
            canShow = false;
        } else if (!isSplash && (now - lastDismissTime) < Math.max(ad.getDismissInterval(), 10000)) {
            // 非开屏时, 距离上次广告消失的时间不足间隔
            valid_ad = 3;
            canShow = false;
        } else if ((now - lastShowTime) < ad.getShowInterval()) {
            // 距离上次广告显示的时间不足间隔
            valid_ad = 4;
            canShow = false;
        } else if (ad.checkHide(appContext)) {
            // 隐藏判断
            valid_ad = 5;
            canShow = false;
        } else if (ad.adType == 0 && !hasCachedImage(ad.imageInfo)) {
            // 图片还没缓存好
            valid_ad = 6;
            canShow = false;
        } else if (ad.maxShowCount <= ad.showCount) {
            // 投放次数
            valid_ad = 7;
            canShow = false;
        } else if (ad.adType == 2 && !isImageCached(ad.videoInfo)) {
            // 还没缓存好视频
            valid_ad = 8;
            canShow = false;
        } else if (ad.adType == 3 && isImageCached(ad.videoInfo) && !hasCachedImage(ad.imageInfo)) {
            // 缓存好视频，但视频封面还没缓存好
            valid_ad = 9;
            canShow = false;
        } else if (ad.adType == 3 && !isImageCached(ad.videoInfo) && hasCachedImage(ad.imageInfo)) {
            // 视频没缓存好，视频封面下载完成
            valid_ad = 10;
            canShow = false;
        } else if (ad.adType == 3 && !isImageCached(ad.videoInfo) && !hasCachedImage(ad.imageInfo)) {
            // 视频封面和视频都未缓存好
            valid_ad = 11;
            canShow = false;
        } else if (!SplashFrequencyManager.getInstance().canShow(ad)) {
            // 频次控制
            if (Logger.debug()) Logger.d("FrequencyHelper", "Ad["
                    + ad.mId + "] has been skipped by frequency strategy");
            valid_ad = 8;
            canShow = false;
        }
        // Synchronized because pickAd may run on the UI thread while buildAdParams clears
        // historyMap on the fetch thread.
        synchronized (sLock) {
            if (historyMap != null) {
                if (!historyMap.containsKey(ad.mId)) {
                    ShowHistory history = new ShowHistory();
                    historyMap.put(ad.mId, history);
                }
                ShowHistory history = historyMap.get(ad.mId);
                if (history != null) history.recordStatus(valid_ad);
            }
        }
        return canShow;
    }

    /**
     * 持久化广告的筛选记录和预加载 id, 在下次请求时上报
     */
    void saveState() {
        // Rewrites LAST_LOGS and PRELOAD_IDS from memory each time; the stored JSON reflects only
        // what is in memory, which buildAdParams empties after each upload.
        synchronized (sLock) {
        SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        try {
            if (historyMap != null) {
                JSONArray array = new JSONArray();
                Set<Long> ids = historyMap.keySet();
                // Stored as [{"id":id,"history":[{"status":s,"count":c},…]},…], the format that
                // loadFromPrefs reads back.
                for (long id : ids) {
                    ShowHistory history = historyMap.get(id);
                    if (history != null) {
                        JSONObject object = new JSONObject();
                        object.put("id", id);
                        object.put("history", history.toJsonArray());
                        array.put(object);
                    }
                }
                String lastLogs = array.toString();
                editor.putString(LAST_LOGS, lastLogs);
            }
            if (preloadIds != null) {
                JSONArray array = new JSONArray();
                int i = 0;
                for (long id : preloadIds) {
                    // The check comes before the increment, so ids are written while the count is
                    // at most 200, which caps the array at 201 ids.
                    if (i++ > 200) break;    // 限制上报的数量
                    array.put(id);
                }
                editor.putString(PRELOAD_IDS, array.toString());
            }
            // Errors anywhere in the serialisation discard this whole save; the previously stored
            // values stay in place.
            SharedPrefsCompat.apply(editor);
        } catch (Throwable t) {}
        }
    }

    /**
     * Removes the intent while returning it, so each id yields its intent once; message 104 then
     * persists the smaller map. Returns null for an empty id or an unknown one.
     */
    public String popLauncherIntent(String id){
        String intent = null;
        if(!StringUtils.isEmpty(id)){
            try{
            synchronized (sLock) {
                intent = this.launcherIntents.remove(id);
            }
            if (Logger.debug()) Logger.d("launcher_ad", "getLauncherAdIntentStr intentStr = " + intent);
            handler.sendEmptyMessage(104);
            }catch (Exception ex) {
            }
        }
        return intent;
    }

    /**
     * Replaces the whole map from "id|intent@id|intent". Example: "7|a@8|b" gives {7:a, 8:b}. A
     * part that does not split into exactly two pieces on "|", such as one whose intent itself
     * contains "|", is skipped. An empty input leaves the map unchanged.
     */
    public void parseLauncherIntents(String launcherHandledIntentStr){
        if(!StringUtils.isEmpty(launcherHandledIntentStr)){
            try{
                if (Logger.debug()) Logger.d("launcher_ad", "parseLauncherAdHandledIntentStr = " + launcherHandledIntentStr);

                launcherIntents.clear();
                String[] intentInfos = launcherHandledIntentStr.split("@");
                if(intentInfos != null){
                    for(String intentInfoStr : intentInfos){
                        String[] infoDetails = intentInfoStr.split("\\|");
                        if(infoDetails != null && infoDetails.length == 2){
                            String id = infoDetails[0];
                            String intent = infoDetails[1];
                            launcherIntents.put(id, intent);
                        }
                    }
                }

            }catch (Exception e){

            }
        }
    }

    /**
     * Inverse of parseLauncherIntents: it joins id|intent pairs with "@" under the lock and skips
     * entries with empty intents. An empty map gives "".
     */
    private String buildLauncherIntentStr() {
         String launchConfigStr = "";
        if (launcherIntents != null && !launcherIntents.isEmpty()) {
            try {
                synchronized (sLock) {
                    StringBuilder builder = new StringBuilder();
                    Set<Map.Entry<String, String>>  launchCnofigSet = this.launcherIntents.entrySet();
                    int index = 0;
                    for (Map.Entry<String, String> launcherEntry : launchCnofigSet) { // 遍历launcherConfig
                        String id = launcherEntry.getKey();
                        String intents = launcherEntry.getValue();
                        if(StringUtils.isEmpty(intents)){
                            continue;
                        }
                        if (index != launchCnofigSet.size() - 1) {
                            builder.append(id).append("|").append(intents).append("@");
                        } else {
                            builder.append(id).append("|").append(intents);
                        }
                        ++index;
                    }
                    launchConfigStr = builder.toString();
                    if (Logger.debug()) Logger.d("launcher_ad", "getLauncherAdHandledIntentStr = " + launchConfigStr);
                }
                return launchConfigStr;
            } catch (Exception e) {
            }
        }
        return launchConfigStr;
    }



    /** 缓存返回的开屏广告 */
    private void cacheSplashArray(JSONArray splash, JSONObject data, long fetchTime, long delay) {
        // A null array is saved as "", which saveSplashData does not write, so the previously
        // cached ads stay on disk while the fetch time and delay are updated.
        String arrayAdSplash = "";
        try {
            if (splash != null) {
                arrayAdSplash = splash.toString();
                Logger.w("SplashManager","   arrayAdSplash  "+arrayAdSplash);
            }
            saveSplashData(arrayAdSplash, fetchTime, delay);
        } catch (Exception ex) {
        }
    }
    /**
     * The dump is taken outside the lock; an empty dump is written as "" so that a cleared record
     * also clears the stored copy.
     */
    private void saveLauncherHandled(){
        if(launcherAdsHandled != null) {
            String launcherHandledStr = this.launcherAdsHandled.dump();
            synchronized (SplashManager.sLock) {
                //保证该方法排他性的执行
                SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
                try {
                    SharedPreferences.Editor editor = pref.edit();
                    if (!TextUtils.isEmpty(launcherHandledStr)) {
                        editor.putString(LAUNCHER_ADS_HANDLED, launcherHandledStr);
                    } else {
                        editor.putString(LAUNCHER_ADS_HANDLED, "");
                    }
                    SharedPrefsCompat.apply(editor);
                } catch (Exception ex) {
                }
            }
        }
    }

    private void saveLauncherIntents(){
        if(this.launcherIntents != null){
            // Builds the string before taking the lock; buildLauncherIntentStr takes sLock itself,
            // and Java locks are reentrant, so the nesting order does not matter.
            String launcherIntentStr = this.buildLauncherIntentStr();
            synchronized (SplashManager.sLock) {
                SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
                try {
                    SharedPreferences.Editor editor = pref.edit();
                    if (!TextUtils.isEmpty(launcherIntentStr)) {
                        editor.putString(LAUNCHER_ADS_HANDLED_INTENT, launcherIntentStr);
                    } else {
                        editor.putString(LAUNCHER_ADS_HANDLED_INTENT, "");
                    }
                    SharedPrefsCompat.apply(editor);
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Loads the stored records only while AdServiceProxy reports the service enabled; otherwise
     * the in-memory list stays empty and the next save overwrites the stored copy.
     */
    private void recordLauncherAd(String launcherHandledStr) {
        if (!StringUtils.isEmpty(launcherHandledStr)) {
            if(AdServiceProxy.getInstance().isEnabled()){//启用服务的情况下才能插入
                this.launcherAdsHandled.load(launcherHandledStr);
            }
        }
    }
    /**
     * Only type 2 changes anything: it clears the cached splash array and resets the close-button
     * delay to 0. Any other type applies an empty edit.
     */
    public void clearSplashCache(int type) {
        synchronized (sLock) {
            try {
                SharedPreferences pre = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
                SharedPreferences.Editor e = pre.edit();
                if (type == 2) {
                    String old = pre.getString(SPLASH_STR, "");
                    if (!TextUtils.isEmpty(old)) e.putString(SPLASH_STR, "");
                    e.putLong(ADSAGE_CLOSE_PROTECT, 0);   // 同时关闭关闭按钮的保护
                }
                SharedPrefsCompat.apply(e);
            } catch (Exception ex) {}
        }
    }

    /** 广告数据持久化 */
    private void saveSplashData(String arrayAdSplash, long fetchTime, long delay) {
        synchronized (sLock) {
            try {
                SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // An empty array string never overwrites SPLASH_STR, but the fetch time and delay
                // are always written.
                if (!TextUtils.isEmpty(arrayAdSplash))
                    editor.putString(SPLASH_STR, arrayAdSplash);
                editor.putLong(FETCH_TIME, fetchTime);
                editor.putLong(ADSAGE_CLOSE_PROTECT, delay);
                SharedPrefsCompat.apply(editor);
            } catch (Exception ex) {}
        }
    }

    /**
     * Returns "" when no TelephonyManager is available, so nothing is requested. ad_area is width
     * by height minus the status bar: a 1080×1920 screen with a 72 px bar gives "1080x1848".
     * Display errors are logged, and the query built so far is kept.
     */
    private String buildAdUrl(int bh) {
        StringBuilder sb = new StringBuilder("https://api.example/service/16/app_ad/");
        sb.append("?_unused=0");
        try {
            TelephonyManager manager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) return "";
            String carrier = manager.getNetworkOperatorName();
            if (!StringUtils.isEmpty(carrier)) {
                sb.append("&carrier=").append(Uri.encode(carrier));
            }
            String mcc = manager.getNetworkOperator();
            if (!StringUtils.isEmpty(mcc)) {
                sb.append("&mcc_mnc=").append(Uri.encode(mcc));
            }
        } catch (Throwable e) {
        }
        try {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            sb.append("&ad_area=").append(dm.widthPixels);
            int statusBarHeight = UIUtils.getStatusBarHeight(appContext);
            sb.append("x").append(dm.heightPixels - statusBarHeight);
            if (bh > 0){
                sb.append("&bh=").append(bh);
            }
            sb.append("&display_density=").append(dm.widthPixels).append("x").append(dm.heightPixels);
            sb.append("&display_dpi=").append(dm.densityDpi);
            sb.append("&density=").append(dm.density);
        } catch (Exception e) {
            Logger.w("SplashManager","can not get display metrics: " + e);
        }
        String accessType = NetworkUtils.getNetworkAccessType(appContext);
        if (!StringUtils.isEmpty(accessType)) {
            sb.append("&access=").append(accessType);
        }
        // Appending the report parameters also clears them, so building the URL has side effects
        // and must happen only when a request is really sent.
        sb.append(buildAdParams());
        return sb.toString();
    }

    /** 拉取广告 */
    void fetchAds(int bh) {
        try {
            // Runs on the worker thread; results reach the UI thread only through the handler
            // messages below.
            String response = LoginHelper.executeGet(-1,buildAdUrl(bh));
            JSONObject obj = new JSONObject(response);
            boolean success = JsonApiRequest.isSuccess2(obj);
            if (success) {
                long now = System.currentTimeMillis();
                JSONObject data = obj.getJSONObject("data");
                JSONArray splash = data.optJSONArray("splash"); // 广告信息
                long delay = data.optLong("show_adsage_close_button_delay"); // 关闭按钮的显示延迟
                AdBatch batch = new AdBatch();
                batch.delay = delay; // 设置开屏广告关闭按钮的显示延迟
                // The batch and the persisted copy share the same fetch time, so a reload from
                // preferences reproduces the same start time for the batch.
                batch.parseAds(splash, now);
                cacheSplashArray(splash, data, now, delay);
                // Posted in order: the new batch first, then saves of the handled records (103)
                // and the intents (104).
                Message msg = handler.obtainMessage(10);
                msg.obj = batch;
                handler.sendMessage(msg);
                handler.sendEmptyMessage(103);
                handler.sendEmptyMessage(104);
            } else {
                // A response that is not a success is reported with a fixed error code in arg1,
                // while thrown errors get the code from parseErrorCode.
                Message msg = handler.obtainMessage(11);
                msg.arg1 = 18;
                handler.sendMessage(msg);
            }
        } catch (Throwable e) {
            int errCode = AdServiceProxy.getInstance().parseErrorCode(appContext, e);
            Logger.d("SplashManager","get ad error:" + e);
            Message msg = handler.obtainMessage(11);
            msg.arg1 = errCode;
            handler.sendMessage(msg);
        }
    }

    /** 广告网络请求参数的拼装 */
    private String buildAdParams() {
        // Reads the pending reports, appends them as last_log_list, preload_list and fetch_time,
        // then removes them from preferences and memory in the same locked block, so each status
        // count and preload id is sent once. If the request later fails, these reports are not
        // restored.
        StringBuilder sb = new StringBuilder();
        synchronized (sLock) {
        SharedPreferences pref = appContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String lastLogs = pref.getString(LAST_LOGS, "");
        String preloadIdsStr = pref.getString(PRELOAD_IDS, "");
        long fetchTime = pref.getLong(FETCH_TIME, 0);
        if (!StringUtils.isEmpty(lastLogs))
            sb.append("&last_log_list=").append(lastLogs);
        if (!StringUtils.isEmpty(preloadIdsStr))
            sb.append("&preload_list=").append(preloadIdsStr);
        if (fetchTime > 0) {
            sb.append("&fetch_time=").append(String.valueOf(fetchTime));
        }
        // 清空已上报的记录
        editor.remove(LAST_LOGS);
        editor.remove(PRELOAD_IDS);
        SharedPrefsCompat.apply(editor);
        if (historyMap != null) historyMap.clear();
        if (preloadIds != null) preloadIds.clear();
        }
        return sb.toString();
    }

    /** 预加载广告图片和视频 */
    void preloadImages(AdBatch batch) {
        // Does nothing offline or when the cache reports it cannot download; otherwise AdCacheTask
        // is started with the whole ad list.
        if (batch == null) return;
        if (!LoginHelper.isNetworkAvailable()) return;
        try {
            if (adImageCache == null) adImageCache = new AdImageCache(appContext);
            if (adImageCache.canDownload()) {
                List<SplashAd> ads = batch.ads;
                // 要放在一个线程里顺次下载
                AdCacheTask task = new AdCacheTask(this, ads);
                task.start();
            }
        } catch (Exception e) {}
    }

    /**
     * Only for video types 2 and 3: if the video is already cached, its local path is stored in
     * videoTitle for playback. Uncached videos are left as they are.
     */
    final void attachImageInfo(int type, VideoInfo videoInfo) {
        if (videoInfo == null) return;
        if (type == 2 || type == 3) {
            if (this.adCacheManager == null) this.adCacheManager = VideoCacheManager.getInstance();
            if (this.adCacheManager.isCached(videoInfo.videoId)) {
                videoInfo.videoTitle = this.adCacheManager.getCachePath(videoInfo.videoId); // 缓存本地地址,用于播放
            }
        }
    }

    /**
     * Goes through pickAd, so besides answering it records statuses and saves state; it also
     * requires the picked ad's image to be cached, which video-only ads without an imageInfo fail.
     */
    public boolean hasValidAd(boolean viewIsAppLaunch) {
        SplashAd ad = pickAd(viewIsAppLaunch);
        return ad != null && hasCachedImage(ad.imageInfo);
    }

    /**
     * A null ImageInfo or an empty key counts as not cached.
     */
    private boolean hasCachedImage(ImageInfo imageInfo) {
        if (imageInfo == null || StringUtils.isEmpty(imageInfo.getKey())) return false;
        return hasImageFile(imageInfo.getKey());
    }

    /**
     * Despite its name, this checks the video cache by videoId; a null info or empty id counts as
     * not cached.
     */
    private boolean isImageCached(VideoInfo videoInfo) {
        boolean cached = false;
        if (videoInfo != null && !StringUtils.isEmpty(videoInfo.videoId)) {
            if (adCacheManager == null) {
                adCacheManager = VideoCacheManager.getInstance();
            }
            cached = adCacheManager.isCached(videoInfo.videoId);
        }
        return cached;
    }

    private boolean hasImageFile(String key) {
        if (StringUtils.isEmpty(key)) return false;
        if (adImageCache == null) {
            adImageCache = new AdImageCache(appContext);
        }
        return adImageCache.isCached(key);
    }

    /** 下载操作 */
    boolean downloadImage(ImageInfo mImageInfo) {
        // Returns true at once if the key is already cached. Otherwise it tries once more after a
        // failure, unless the first attempt threw an error whose code AdServiceProxy.canShowAd
        // rejects. Any error during the retry or the setup gives false.
        boolean success = false;
        if (mImageInfo == null) return false;
        try {
            if (adImageCache == null) {
                adImageCache = new AdImageCache(appContext);
            }
            String key = mImageInfo.getKey();
            String uri = adImageCache.getDownloadDir(key);
            String path = adImageCache.getFileName(key);
            String tmpPath = adImageCache.getTempFileName(key);
            if (adImageCache.isCached(key)) return true;
            boolean filter = false;
            try {
                success = AdServiceProxy.getInstance().downloadFile(null, -1, mImageInfo.mUri,
                        mImageInfo.mUrlList, uri, path, tmpPath, null, null);
            } catch (Throwable e) {
                int errorCode = AdServiceProxy.getInstance().parseErrorCode(appContext, e);
                filter = !AdServiceProxy.getInstance().canShowAd(errorCode);
            }
            if (!success && !filter) { // 短时间内再试一次
                success = AdServiceProxy.getInstance().downloadFile(null, -1, mImageInfo.mUri,
                        mImageInfo.mUrlList, uri, path, tmpPath, null, null);
            }
        } catch (Throwable e) {}
        return success;
    }

    /**
     * Returns false when the ad has no video URLs, so image-only ads are never downloaded here.
     * Type 2 needs only the video. Type 3 also downloads the cover, even when the video fails, and
     * succeeds only if both are present. Other types with video fall through to false.
     */
    boolean downloadAdImages(SplashAd ad) {
        if (ad == null) return false;
        boolean success = false;
        try {
            VideoInfo videoInfo = ad.videoInfo;
            if (videoInfo == null || videoInfo.videoUrls == null || videoInfo.videoUrls.size() <= 0) {
                // 没有视频信息
                return false;
            }
            if (adCacheManager == null) {
                adCacheManager = VideoCacheManager.getInstance();
            }
            String videoId = videoInfo.videoId;
            String hash = adCacheManager.getHashedDirFor(videoId);
            String path = adCacheManager.getInternalCachePath(videoId);
            String tmpPath = adCacheManager.toMp4FileName(videoId);
            // Same retry rule as downloadImage: one more attempt unless the first threw an error
            // code that AdServiceProxy rejects. A success stores the local path in videoTitle.
            if (ad.adType == 2) {
                if (adCacheManager.isCached(videoId)) {
                    videoInfo.videoTitle = adCacheManager.getCachePath(videoId);
                    return true;
                }
                boolean filter = false;
                try {
                    success = AdServiceProxy.getInstance().downloadFile(null, -1, null,
                            videoInfo.videoUrls, hash, path, tmpPath, null, null);
                } catch (Throwable e) {
                    int errorCode = AdServiceProxy.getInstance().parseErrorCode(appContext, e);
                    filter = !AdServiceProxy.getInstance().canShowAd(errorCode);
                }
                if (!success && !filter) {
                    success = AdServiceProxy.getInstance().downloadFile(null, -1, null,
                            videoInfo.videoUrls, hash, path, tmpPath, null, null);
                }
                if (success) {
                    videoInfo.videoTitle = adCacheManager.getCachePath(videoId);
                }
                return success;
            } else if(ad.adType == 3){
                if (adCacheManager.isCached(videoId)) {
                    videoInfo.videoTitle = adCacheManager.getCachePath(videoId);
                    // With the video already cached, success depends only on the cover image
                    // download.
                    return downloadImage(ad.imageInfo);
                }
                boolean filter = false;
                try {
                    success = AdServiceProxy.getInstance().downloadFile(null, -1, null,
                            videoInfo.videoUrls, hash, path, tmpPath, null, null);
                } catch (Throwable e) {
                    int errorCode = AdServiceProxy.getInstance().parseErrorCode(appContext, e);
                    filter = !AdServiceProxy.getInstance().canShowAd(errorCode);
                }
                if (!success && !filter) {
                    success = AdServiceProxy.getInstance().downloadFile(null, -1, null,
                            videoInfo.videoUrls, hash, path, tmpPath, null, null);
                }
                if (success) {
                    videoInfo.videoTitle = adCacheManager.getCachePath(videoId);
                }
                return (downloadImage(ad.imageInfo) && success);
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        return success;
    }

    /**
     * 给客户端展示广告用的
     */
    @android.annotation.SuppressLint("UseSparseArrays")
    public boolean showSplash(Context context, SplashAd ad, ImageView bannerContainer,
                                           ImageView bannerView, pl.droidsonroids.gif.h gifListener, Boolean[] isGif) {
        // Returns false without side effects when any of context, ad or bannerView is null, or
        // when the ad has no image key or the image cache is not ready. isGif is an optional
        // out-parameter that receives whether the file is a GIF.
        boolean success = false;
        if (context == null || ad == null || bannerView == null) return false;
        try {
            Resources res = context.getResources();
            boolean fitXy = res.getBoolean(R.bool.splash_fit_xy);
            boolean fullScreen = res.getBoolean(R.bool.splash_full_screen);
            // 是否显示底部品牌栏
            boolean hasBannerContainer = bannerContainer != null && ad.showBanner();
            // With fit-XY layout and a visible banner, the banner height is set to the logo height
            // from computeBannerScale.
            if (hasBannerContainer && fitXy) {
                ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                params.height = computeBannerScale(fullScreen);
                bannerContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                bannerContainer.setLayoutParams(params);
            }
            String imageKey = null;
            if (ad.imageInfo != null) imageKey = ad.imageInfo.getKey();
            if (StringUtils.isEmpty(imageKey)) return false;
            AdImageCache imageCache = new AdImageCache(context);
            if (!imageCache.isReady()) return false;
            String potentialGifPath = imageCache.getFilePath(imageKey);
            File file = new File(potentialGifPath);
            // If the primary cache path is not a regular file, the fallback path is used for the
            // GIF check and decoding.
            if (!file.isFile()) potentialGifPath = imageCache.getFallbackPath(imageKey);
            boolean isGifFile = FileUtils.getImageType(potentialGifPath) == FileUtils.ImageType.GIF;
            if (isGif != null) isGif[0] = isGifFile;
            boolean loadGifSuccess = false;
            // A GIF that fails to decode falls back to the bitmap path below instead of failing
            // the call.
            if (isGifFile) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(potentialGifPath);
                    gifDrawable.addAnimationListener(gifListener);
                    bannerView.setImageDrawable(gifDrawable);
                    if (ad.gifLoop  == 0) gifDrawable.setLoopCount(0);
                    loadGifSuccess = true;
                } catch (Throwable ignored) {}
            }
            if (!loadGifSuccess) {
                Bitmap bitmap = null;
                try {
                    // Loaded by key at a 640×960 bound; a null bitmap ends the call with false
                    // before any view or event is updated.
                    bitmap = imageCache.loadBitmap(imageKey, 640, 960);
                    if (bitmap == null) Logger.d("SplashActivity","splash ad not ready");
                } catch (Throwable e) {
                    Logger.d("SplashActivity","load splash bitmap exception: " + e);
                }
                if (bitmap == null) return false;
                bannerView.setImageBitmap(bitmap);
            }
            // The show time is recorded only after the image is in place, so the earlier returns
            // leave AdServiceProxy unchanged.
            AdServiceProxy.getInstance().setDelay(System.currentTimeMillis());
            // The show event is sent here only for image ads of type 0.
            if (ad.adType == 0) {
                // 发送广告展示的日志
                BaseAd.sendShowAdEvent(context, "splash_ad", ad);
            }
            if (bannerContainer != null) {
                // Banner shown with fit-XY: VISIBLE with the brand drawable; banner shown without
                // fit-XY: INVISIBLE, which keeps its space; no banner: GONE.
                int visibility = hasBannerContainer ? (fitXy ? View.VISIBLE : View.INVISIBLE)
                        : View.GONE;
                bannerContainer.setVisibility(visibility);
                // 只有撑开的模式才显示底图
                if (visibility == View.VISIBLE) {
                    bannerContainer.setImageResource(R.drawable.splash_banner_brand);
                }
            }
            bannerView.setVisibility(View.VISIBLE);
            success = true;
        } catch (Throwable e) {
            Logger.w("SplashManager","tryShowSplash exception: " + e);
        }
        return success;
    }

    /**LOGO距离安全区的高度(包含标题栏和虚拟按键栏的安全高度)*/
    public int getSplashHeight(){
        // With fit-XY the height is computed from the screen. Otherwise it is the brand drawable's
        // intrinsic height, or, if that is not positive, a value by density: 1.0 gives 100, 1.5
        // gives 160, 2.0 gives 200, 2.75 gives 275, and 5 or more gives 200.
        Resources res = appContext.getResources();
        boolean fitXy = res.getBoolean(R.bool.splash_fit_xy);
        boolean fullScreen = res.getBoolean(R.bool.splash_full_screen);
        if (fitXy) {
            return computeBannerScale(fullScreen);
        }else{
            int bh = -1;
            Drawable d = res.getDrawable(R.drawable.splash_banner_brand);
            if (d != null) {
                bh = d.getIntrinsicHeight();
            }
            if (bh <= 0) {
                DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
                if(dm.density <= 1.1){ //ldp
                    bh = 100;
                }else if(dm.density <= 1.6){//mdp
                    bh = 160;
                }else if(dm.density <= 2.1){//mdp-high
                    bh = 200;
                }else if(dm.density < 5){//hdp
                    bh = (int) (dm.density * 100);
                }else{
                    bh = 200;
                }
            }
            return bh;
        }
    }
    /** LOGO距离安全区的高度(包含标题栏和虚拟按键栏的安全高度)*/
    public int computeBannerScale(boolean fullScreen){
        // Integer division truncates. Example: a 1920 px tall screen at density 3 uses 1260, so a
        // full-screen device gets 1920×200/1260 = 304. With a 72 px status bar removed it is
        // 1848×200/1260 = 293.
        int bh, dh;
        try {
            ScreenUtils.getScreenSize(appContext, screenSize);
        } catch (Throwable t) {
            t.printStackTrace();
            // If the screen-size call fails, only the height is refreshed, which is all this
            // method reads.
            screenSize.y = UIUtils.getScreenHeight(appContext);
        }
        dh = screenSize.y;
        float ratio = appContext.getResources().getDisplayMetrics().density;
        // Reference height per density bucket. Low densities take the standard asset's height and
        // higher ones share the largest value, so dh * 200 / bh shrinks as screens get denser.
        if (ratio <= 1.1) {
            bh = 960;
        } else if (ratio <= 1.6) {
            bh = 960; //标准asset
        } else {
            bh = 1260; //最大比例为xxhdp
        }
        if (!fullScreen) {//非全面屏
            dh = (dh - UIUtils.getStatusBarHeight(appContext)); //安全区需要减去状态栏高度
        }
        return dh * 200 / bh;
    }

    /**
     * 广告投放记录
     */
    private class ShowHistory {
        public ShowHistory() {
            statusCounts = new HashMap<Integer, Integer>();
        }

        /**
         * Maps a status code from canShowAd to the number of times it was recorded for one ad.
         */
        final HashMap<Integer, Integer> statusCounts;

        /**
         * Reads [{"status":s,"count":c},…]; entries without a status are skipped, and a later
         * entry with the same status replaces the earlier count.
         */
        public void load(JSONArray array) {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    int status = obj.optInt("status", -1);
                    if (status < 0) continue;
                    int count = obj.optInt("count");
                    statusCounts.put(status, count);
                }
            }
        }

        /**
         * Negative codes are ignored; otherwise the code's count starts at 1 or goes up by one.
         */
        public void recordStatus(int status) {
            if (status < 0) return;
            int count = 0;
            if (statusCounts.containsKey(status)) {
                count = statusCounts.get(status);
            }
            statusCounts.put(status, ++ count);
        }

        /**
         * Writes the same {"status","count"} shape that load reads; an error stops the loop and
         * returns the entries built so far.
         */
        public JSONArray toJsonArray() {
            JSONArray array = new JSONArray();
            Iterator<Integer> iter = statusCounts.keySet().iterator();
            try {
                while (iter.hasNext()) {
                    JSONObject obj = new JSONObject();
                    int status = iter.next();
                    obj.put("status", status);
                    obj.put("count", statusCounts.get(status));
                    array.put(obj);
                }
            } catch (Exception ignored) {}
            return array;
        }
    }

    /**
     * 一次广告拉取到的数据, 这里暂时只支持开屏
     */
    private class AdBatch {
        public AdBatch() {
            ads = new ArrayList<SplashAd>();
            delay = 0;
        }

        /**
         * Each ad is parsed with the batch's fetch time. Cached videos of types 2 and 3 get their
         * local path in videoTitle, and only ads passing isValid are kept. An error stops parsing
         * but keeps the ads already added.
         */
        public void parseAds(JSONArray array, long when) {
            if (array != null) {
                try {
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj == null) continue;
                        SplashAd ad = new SplashAd();
                        ad.extractFields(obj, when);
                        if (ad.videoInfo != null
                                && (ad.adType == 2
                                || ad.adType == 3)) {
                            VideoInfo videoInfo = ad.videoInfo;
                            VideoCacheManager manager = VideoCacheManager.getInstance();
                            if (manager.isCached(videoInfo.videoId)) {
                                videoInfo.videoTitle = manager.getCachePath(videoInfo.videoId);
                            }
                        }
                        if (ad.isValid()) {
                            ads.add(ad);
                        } else {
                            HashMap<String, String> extraMap = new HashMap<String, String>();
                            extraMap.put("splash_item_string", ad.toString());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // 开屏广告可能会有关闭按钮,我们需要这个值,来确定何时显示关闭按钮
        public long delay;
        /**
         * Final list that is filled only by parseAds; handleMsg and pickAd read it after the batch
         * is published.
         */
        public final List<SplashAd> ads;
    }

    /**执行任务并忽略其异常的线程*/
    static class AdWorkerThread extends Thread {
        /**
         * Swallows anything thrown by execute, so a failing task ends its thread quietly;
         * subclasses put their work in execute.
         */
        @Override
        public final void run() {
            try {
                execute();
            } catch (Throwable e) {}
        }

        public void execute() {
        }
    }

}
