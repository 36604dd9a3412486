/*
 * Turns a scheme uri into a launch of one of the app's screens, then finishes at once. onCreate
 * takes the uri from the open_url extra for com.ss.android.sdk.* actions, or else from the intent
 * data. It fills the shared fields (uri, host, path and the notification fields) and logs return
 * and launch events before startTarget reads those fields. startCommonActivity is tried first;
 * startAppActivity runs only if it started nothing, and falls back to the handler chain in
 * getSchemaIntent and then to the app's launch intent. The static helpers let other code open ad
 * links: web links go to BrowserActivity, local schemes loop back into this activity, and foreign
 * schemes go to whichever app resolves them.
 */
package com.ss.android.article.base.feature.app.schema;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.module.container.ModuleContainer;
import com.alvabex.common.chain.ChainHandler;
import com.alvabex.common.chain.HandlerChain;
import com.alvabex.feature.fantasy.FantasyActivity;
import com.alvabex.feature.fantasy.FantasyLiveActivity;
import com.alvabex.storage.cache.AttachmentCache;
import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.article.base.feature.search.SearchActivityAlias;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.feature.FeedbackModule;
import com.ss.android.module.feed.FeedModule;
import com.ss.android.module.mine.MineRouter;
import com.ss.android.module.account.AccountBridge;
import com.ss.android.newmedia.activity.AdFrom;
import com.ss.android.newmedia.activity.TransitionActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.newmedia.util.UriParamUtils;
import com.ss.android.newmedia.message.NotificationClickHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path through onCreate ends in finish(), so this activity only relays to another screen and
 * is never left showing.
 */
public class AdsAppActivity extends TransitionActivity {

    /**
     * Host and path of uri, set in onCreate; the routing methods compare them with fixed strings
     * such as "profile" or "/activity", so they must be set before startTarget runs.
     */
    protected String host;
    protected String path;
    /**
     * Read from the launching intent's bundle_download_app_log_extra extra, which
     * openUrlWithOptions fills when it loops a local scheme back here.
     */
    protected String logExtra;
    private AppData appData;
    protected SpipeData spipeData;
    /**
     * True when openUrlWithOptions started this activity with is_from_self. It then gets no
     * FLAG_ACTIVITY_NEW_TASK in startCommonActivity, and startAppActivity skips its task checks
     * and puts stay_tt 1.
     */
    protected boolean fromSelf;
    /**
     * Starts null on each new instance. onCreate sets it from open_url or the intent data, and a
     * null result finishes the activity before any routing.
     */
    protected Uri uri;
    /**
     * This field and the five after it keep their defaults unless the intent has from_notification
     * set; startCommonActivity and startAppActivity forward them to the target.
     */
    protected String notificationSource;
    protected boolean fromNotification = false;
    protected boolean messageMute = false;
    protected String messageObj = null;
    protected int msgFrom = -1;
    protected int msgId = -1;
    /** Whether this launch came from a notification (the same as fromNotification). */
    protected boolean fromNotify;
    /** How the push was shown: 1 in the notification bar, 2 as an alert (the intent's msg_from). */
    protected int pushType = -1;
    /** Download extra of an app ad passed on to the detail page (bundle_download_app_extra). */
    protected String downloadAppExtra;
    /** The uri's category parameter; "shortvideo" sends detail links to the short video page. */
    protected String category;
    /**
     * Created on the first getSchemaIntent call and reused by later calls on the same instance.
     */
    List<ChainHandler<Intent, SchemaRequest>> handlers;

    /** What a schema handler gets: the uri, its host and path, the launching intent and context. */
    static class SchemaRequest {
        /**
         * getSchemaIntent fills all five fields from the activity's state before it runs the
         * chain.
         */
        Context   context;
        Uri       uri;
        Intent    intent;
        String    host;
        String    path;
    }

    /**
     * 打开应用浏览器界面
     */
    public static void openBrowser(Context context, String title, String url, String downloadUrl, String downloadAppName,
            long ad_id, String logExtra, String packageName, int adFrom) {
        // The url becomes the intent data, and a title is added only when it is non-empty.
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        if (!StringUtils.isEmpty(title))
            intent.putExtra("title", title);
        // The ad download extras are added only when the in-app download manager is enabled;
        // otherwise the page opens with just the title and use_swipe. The ad id goes in twice: as
        // a string under bundle_download_app_extra and as a long under ad_id, so ad_id 42 gives
        // "42" and 42L.
        if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
            intent.putExtra("bundle_is_from_app_ad", true);
            intent.putExtra("bundle_download_url", downloadUrl);
            intent.putExtra("bundle_download_app_name", downloadAppName);
            intent.putExtra("bundle_app_package_name", packageName);
            intent.putExtra("bundle_download_app_extra", String.valueOf(ad_id));
            intent.putExtra("bundle_download_app_log_extra", logExtra);
            intent.putExtra("ad_id", ad_id);
            intent.putExtra("bundle_app_ad_from", adFrom);
            intent.putExtra("bundle_detail_landing_page", true);
        }
        intent.putExtra("use_swipe", true);
        context.startActivity(intent);
    }

    /** Opens an app ad's landing page; the same as openBrowser. */
    public static void startAdsActivity(Context context, String title, String url, String downloadUrl,
            String downloadAppName, long adId, String logExtra, String packageName, int adFrom) {
        openBrowser(context, title, url, downloadUrl, downloadAppName, adId, logExtra, packageName, adFrom);
    }

    /** Opens an ad's schema or web url; the same as openUrl. */
    public static boolean openAdsSchema(Context context, String url, String packageName) {
        return openUrl(context, url, packageName);
    }

    /**
     * 打开一个链接
     * @param context 当前的context,用于打开对应的intent
     * @param url 打开的链接
     * @param package_name 如果有的话，要打开的package
     */
    public static boolean openUrl(Context context, String url, String package_name) {
        // Passes no log extra, ad id 0 and the default ad source, so the splash-ad check in
        // openUrlWithOptions never blocks these calls.
        return openUrlWithOptions(context, url, package_name, null, 0, AdFrom.DEFAULT.mIntValue);
    }

    /**
     * Tries destinations in a fixed order and stops at the first one started. An empty url
     * launches the installed package. An http link opens in BrowserActivity, a local "webview"
     * link goes through buildBrowserIntent, and any other local scheme loops back into this
     * activity. A foreign scheme goes to whichever app resolves ACTION_VIEW, then to the
     * com.ss.android.sdk.<scheme> action for snssdk schemes, and finally to the package's launch
     * intent. Returns false when the context is null or nothing matched.
     */
    public static boolean openUrlWithOptions(Context context, String openUrl, String packageName, String logExtra, long adId, int adFrom) {
        // becomes true once a launch has begun, so a failure while starting still counts as handled
        boolean ret = false;
        if (null == context) {
            return ret;
        }

        Uri uri;
        try {
            if (StringUtils.isEmpty(openUrl)) {
                // With no url, only the given package can be opened, and only if it is installed;
                // otherwise the call reports false.
                if (!StringUtils.isEmpty(packageName) && AppInstallUtils.isAppInstalled(context, packageName)) {
                    ret = true;
                    context.startActivity(AppInstallUtils.getLaunchIntent(context, packageName));
                    return true;
                } else {
                    return false;
                }
            }

            uri = Uri.parse(openUrl);
            // Web links are caught before the scheme is examined, so they always open inside the
            // app's browser and never in another app.
            if (TtUtils.isHttpUrl(openUrl)) {
                ret = true;
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.setData(uri);
                //transfer swipe mode to browser activity.
                intent.putExtra("swipe_mode", 2);
                // Tells the browser which ad source (adFrom) opened the page.
                intent.putExtra("browser_ad_channel", adFrom);
                if (!StringUtils.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }
                if (!StringUtils.isEmpty(packageName)) {
                    intent.putExtra("bundle_app_package_name", packageName);
                }
                intent.putExtra("ad_id", adId);
                context.startActivity(intent);
                return true;
            }
            String scheme = uri.getScheme();
            // Decides whether the uri belongs to this app; the two branches below handle local
            // schemes and the rest handle other apps.
            boolean isLocalScheme = SchemeUtils.isLocalSchemeUrl(scheme);
            final String host = uri.getHost();
            //Open Webview
            if (isLocalScheme && "webview".equals(host)) {
                ret = true;
                // buildBrowserIntent returns null when the uri has no url parameter. Then nothing
                // starts, but true is still returned, so the caller treats the link as handled.
                Intent intent = buildBrowserIntent(context, uri);
                if (intent != null) {
                    if (!StringUtils.isEmpty(logExtra)) {
                        intent.putExtra("bundle_download_app_log_extra", logExtra);
                    }

                    // A swipe_mode query value replaces the default. For example, swipe_mode=1
                    // gives 1, while swipe_mode=abc throws, is caught and leaves the 2 that
                    // buildBrowserIntent already put.
                    if (uri.getQueryParameter("swipe_mode") != null) {
                        try {
                            intent.putExtra("swipe_mode",
                                    Integer.valueOf(uri.getQueryParameter("swipe_mode")).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.putExtra("swipe_mode", 2);
                    }
                }
                if (intent != null) {
                    context.startActivity(intent);
                }
                return true;
            }
            //Open in this app.
            if (isLocalScheme) {
                ret = true;
                // Other local schemes are sent back into this activity with is_from_self set, so
                // onCreate routes them by host and path and the log extra and ad id go along.
                Intent intent = new Intent(context, AdsAppActivity.class);
                intent.setData(uri);
                intent.putExtra("is_from_self", true);
                if (!StringUtils.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }
                intent.putExtra("ad_id", adId);
                context.startActivity(intent);
                return true;
            }
            //Open in other apps.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Goes to another app only when some activity on the device can handle the view
            // intent.
            if (AppInstallUtils.canResolveIntent(context, intent)) {
                //Splash ads don't open other apps while the setting says so.
                if (adFrom == AdFrom.SPLASH_AD.mIntValue && AppSettings.getInstance().splashAdLaunchDisable.isEnabled()) {
                    // ret is still false at this point, so a blocked splash-ad launch is reported
                    // as not opened.
                    return ret;
                }
                ret = true;
                //Not transferring the swipe mode parameter.
                intent.putExtra("open_url", openUrl);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            // Falls back to a private action built from the scheme; for example, scheme snssdk35
            // gives action com.ss.android.sdk.snssdk35, and onCreate reads such launches from the
            // open_url extra.
            if (scheme.startsWith("snssdk")) {
                intent = new Intent("com.ss.android.sdk." + scheme);
                if (AppInstallUtils.canResolveIntent(context, intent)) {
                    //Splash ads don't open other apps while the setting says so.
                    if (adFrom == AdFrom.SPLASH_AD.mIntValue && AppSettings.getInstance().splashAdLaunchDisable.isEnabled()) {
                        return ret;
                    }
                    ret = true;
                    intent.putExtra("open_url", openUrl);
                    context.startActivity(intent);
                    return true;
                }
            }
            // Last resort: open the given package's launcher screen if it is installed.
            if (!StringUtils.isEmpty(packageName) && AppInstallUtils.isAppInstalled(context, packageName)) {
                ret = true;
                context.startActivity(AppInstallUtils.getLaunchIntent(context, packageName));
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the BrowserActivity intent for a webview scheme uri whose "url"
     * query parameter holds the encoded target url.
     * @param uri the scheme uri
     * @return the intent, or null if the uri or its url is missing
     */
    public static Intent buildBrowserIntent(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            Intent result = new Intent(context, BrowserActivity.class);
            // The target url is required; without it no intent is returned, and none of the other
            // parameters are read.
            String urlStr = uri.getQueryParameter("url");
            if (StringUtils.isEmpty(urlStr)) {
                return null;
            }
            // These five flags are read up front; each one only adds an extra when it is set.
            boolean rotate = UriParamUtils.getBooleanQueryParamDefault(uri, "rotate");
            boolean noHw = UriParamUtils.getBooleanQueryParamDefault(uri, "no_hw");
            boolean hideMore = UriParamUtils.getBooleanQueryParamDefault(uri, "hide_more");
            boolean hideBar = UriParamUtils.getBooleanQueryParamDefault(uri, "hide_bar");
            boolean addCommon = UriParamUtils.getBooleanQueryParamDefault(uri, "add_common");
            if (hideBar) {
                result.putExtra("bundle_transparent_title", true);
            }
            //状态栏颜色
            String statusBarColorText = uri.getQueryParameter("status_bar_color");
            if (!TextUtils.isEmpty(statusBarColorText)) {
                try {
                    // A color without a leading # gets one, so "ff0000" is parsed as "#ff0000". A
                    // value Color.parseColor rejects is dropped silently, and then no status bar
                    // color extra is added.
                    if (!statusBarColorText.startsWith("#")) {
                        statusBarColorText = "#" + statusBarColorText;
                    }
                    int statusBarColor = Color.parseColor(statusBarColorText);
                    result.putExtra("bundle_status_bar_color", statusBarColor);
                } catch (Throwable e) {
                }
            }
            if (UriParamUtils.getBooleanQueryParamDefault(uri, "hide_close_btn")) {
                result.putExtra("bundle_hide_close_btn", true);
            }
            //返回按钮的颜色
            String backBtnColorText = uri.getQueryParameter("back_btn_tint");
            if (!TextUtils.isEmpty(backBtnColorText)) {
                try {
                    // Same handling as status_bar_color: a # is prefixed when missing, and
                    // unparsable values add no extra.
                    if (!backBtnColorText.startsWith("#")) {
                        backBtnColorText = "#" + backBtnColorText;
                    }
                    int backBtnColor = Color.parseColor(backBtnColorText);
                    result.putExtra("bundle_back_btn_tint", backBtnColor);
                } catch (Throwable e) {
                }
            }
            if (UriParamUtils.getBooleanQueryParamDefault(uri, "load_no_cache")) {
                result.putExtra("bundle_load_no_cache", true);
            }
            // ad_id is passed on as a long; a value that is not a number is dropped without
            // failing the intent.
            String adIdStr = uri.getQueryParameter("ad_id");
            if (!StringUtils.isEmpty(adIdStr)) {
                try {
                    result.putExtra("ad_id", Long.parseLong(adIdStr));
                } catch (Exception e) {
                }
            }
            String urlDecodeStr = URLDecoder.decode(urlStr, "UTF-8");
            // The decoded url goes through AppData.processUrl, and the common network parameters
            // are appended only when add_common is set.
            urlStr = AppData.getInstance().processUrl(urlDecodeStr);
            //append the common params.
            if (addCommon) {
                urlStr = NetworkParams.addCommonParams(urlStr, false);
            }
            result.setData(Uri.parse(urlStr));
            //transfer swipe mode to browser activity.
            result.putExtra("swipe_mode", 2);
            result.putExtra("show_toolbar", true);
            if (rotate) {
                result.putExtra("orientation", 0);
            }
            if (noHw) {
                result.putExtra("bundle_no_hw_acceleration", noHw);
            }
            if (hideMore) {
                result.putExtra("hide_more", hideMore);
            }
            String titleStr = uri.getQueryParameter("title");
            if (!StringUtils.isEmpty(titleStr)) {
                result.putExtra("title", titleStr);
            }
            // The tracking and header parameters are copied through only when present, under the
            // same keys they had in the uri.
            String gdLabel = uri.getQueryParameter("gd_label");
            if (!StringUtils.isEmpty(gdLabel)) {
                result.putExtra("gd_label", gdLabel);
            }
            String gdExtJson = uri.getQueryParameter("gd_ext_json");
            if (!StringUtils.isEmpty(gdExtJson)) {
                result.putExtra("gd_ext_json", gdExtJson);
            }
            String webviewTrackKey = uri.getQueryParameter("webview_track_key");
            if (!StringUtils.isEmpty(webviewTrackKey)) {
                result.putExtra("webview_track_key", webviewTrackKey);
            }
            String headers = uri.getQueryParameter("wap_headers");
            if (!StringUtils.isEmpty(headers)) {
                result.putExtra("wap_headers", headers);
            }
            return result;
        } catch (Exception e) {
        }
        // Reached only after an exception above, for example when URLDecoder rejects a malformed
        // "%" sequence; the caller then gets no intent.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "onNewIntent start task_id = " + this.getTaskId());
        }
    }

    /**
     * Taken with elapsedRealtime at the start of onCreate and forwarded as
     * adsappactivity_create_time when the launch came from a notification.
     */
    private long createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = SystemClock.elapsedRealtime();
        transType = 1;
        super.onCreate(savedInstanceState);
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "onCreate start task_id = " + this.getTaskId());
        }
        spipeData = SpipeData.getInstance();
        appData = AppData.getInstance();
        Intent intent = getIntent();
        // With no intent there is nothing to route, so the activity finishes at once.
        if (intent == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        String action = intent.getAction();
        fromSelf = intent.getBooleanExtra("is_from_self", false);
        // Launches sent to an action starting with com.ss.android.sdk. carry the link in open_url;
        // if that extra is missing or empty, the intent data is used instead.
        if (!StringUtils.isEmpty(action) && action.indexOf("com.ss.android.sdk.") == 0) {
            String url = intent.getStringExtra("open_url");
            if (!(StringUtils.isEmpty(url)))
                uri = Uri.parse(url);
        }
        if (uri == null)
            uri = intent.getData();

        if (uri == null) {
            if (!isFinishing()) {
                finish();
            }
            return;
        }
        // Four hosts mark a return from an ad and log an "appback" event, using the adId query
        // parameter as the value and log_extra as the extra. For example, host sdkfeed with adId=7
        // logs embeded_ad / sdk_appback with 7, and the routing continues afterwards.
        String feedBackLabelHost = uri.getHost();
        if ("sdkfeed".equals(feedBackLabelHost)) {
            EventTracker.onEvent(this, "embeded_ad", "sdk_appback", getAdId("adId"), 0, buildLogExtra());
        } else
        if ("sdkdetail".equals(feedBackLabelHost)) {
            EventTracker.onEvent(this, "detail_ad", "sdk_appback", getAdId("adId"), 0, buildLogExtra());
        } else
        if ("openurlfeed".equals(feedBackLabelHost)) {
            EventTracker.onEvent(this, "embeded_ad", "open_url_appback", getAdId("adId"), 0, buildLogExtra());
        } else
        if ("openurldetail".equals(feedBackLabelHost)) {
            EventTracker.onEvent(this, "detail_ad", "open_url_appback", getAdId("adId"), 0, buildLogExtra());
        }

        host = uri.getHost();
        path = uri.getPath();
        logExtra = intent.getStringExtra("bundle_download_app_log_extra");
        fromNotification = intent.getBooleanExtra("from_notification", false);
        // The notification details are read only for notification launches; trackClick records the
        // click before routing.
        if (fromNotification) {
            notificationSource = UriParamUtils.getStringQueryParamDefault(uri, "source");
            messageObj = intent.getStringExtra("message_obj");
            msgFrom = intent.getIntExtra("msg_from", -1);
            msgId = intent.getIntExtra("msg_id", -1);
            messageMute = intent.getBooleanExtra("message_mute", false);
            NotificationClickHelper.trackClick(this, intent);
        }
        fromNotify = fromNotification;
        pushType = msgFrom;
        downloadAppExtra = intent.getStringExtra("bundle_download_app_extra");
        category = UriParamUtils.getStringQueryParamDefault(uri, "category");
        String gdLabel = UriParamUtils.getStringQueryParamDefault(uri, "gd_label");
        if (!TextUtils.isEmpty(gdLabel)) {
            String gdExtraJsonStr = UriParamUtils.getStringQueryParamDefault(uri, "gd_ext_json");
            long groupId = UriParamUtils.getLongQueryParamDefault(uri, "groupid");
            // A missing or non-positive groupid is reported as 0.
            if (groupId <= 0)
                groupId = 0;
            // A gd_label parameter logs an app_start event with that label and the gd_ext_json
            // extras, then sets MediaAppData.sLaunchFlag.
            EventTracker.onEvent(this, "app_start", gdLabel, groupId, 0,
                    EventParamsBuilder.parseJson(gdExtraJsonStr));
            MediaAppData.sLaunchFlag = true;
        }
        // Routing happens synchronously here, and the activity finishes right after, whether or
        // not a target was started.
        startTarget();
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "onCreate end");
        }
        finish();
    }

    /**
     * Returns an object with only log_extra from the uri when it is present, and an empty object
     * otherwise; it never throws to the caller.
     */
    private JSONObject buildLogExtra(){
        JSONObject jsonObject = new JSONObject();
        if (uri != null) {
            try {
                String logExtra = uri.getQueryParameter("log_extra");
                if (!StringUtils.isEmpty(logExtra)) {
                    jsonObject.put("log_extra", logExtra);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Parses the named query parameter as a long. A missing or non-numeric value returns -1, so
     * adId=12 gives 12 and no adId gives -1.
     */
    private long getAdId(String name){
        long id = -1L;
        try {
            id = Long.valueOf(uri.getQueryParameter(name));
        } catch (Exception e) {
        }

        return id;
    }

    /**
     * Finds this activity's task among the recent tasks and reports whether that task's root
     * component belongs to another package, meaning the activity was opened inside another app's
     * task. It is false when the task is not listed, has no root component, or the lookup throws.
     */
    protected boolean isActivityInThirdAppTask() {
        boolean result = false;
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTaskInfoList = activityManager.getRecentTasks(2, 2);
            if (recentTaskInfoList != null) {
                for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTaskInfoList) {
                    if (recentTaskInfo.id == getTaskId()) {
                        if (recentTaskInfo != null
                                && recentTaskInfo.baseIntent != null
                                && recentTaskInfo.baseIntent.getComponent() != null) {
                            result = !getPackageName().equals(recentTaskInfo.baseIntent.getComponent().getPackageName());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The common targets (empty host, profile, account, feedback, webview) take priority; the
     * app-specific routing runs only when none of them started.
     */
    private void startTarget() {
        if (!startCommonActivity()) {
            startAppActivity();
        }
    }

    /**
     * Returns true only when an intent was built and startActivity did not throw; any other
     * outcome makes startTarget try startAppActivity.
     */
    private boolean startCommonActivity() {
        boolean result = false;
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "startCommonActivity start");
        }
        Intent intent = getCommonActivityIntent();
        if (intent != null) {
            if (fromNotification) {
                intent.putExtra("from_notification", true);
                if (!StringUtils.isEmpty(notificationSource)) {
                    intent.putExtra("notification_source", notificationSource);
                }
            }
            try {
                // Launches from outside the app start the target in a new task; loops from
                // openUrlWithOptions stay in the current one.
                if (!fromSelf)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    private Intent getCommonActivityIntent() {
        Intent intent = null;
        // An empty host opens the app's launcher screen. That always counts as a common target, so
        // startAppActivity never runs for it.
        if (StringUtils.isEmpty(host)) {
            intent = AppInstallUtils.getLaunchIntent(this, getPackageName());
        } else {
            // These checks run one after another; the hosts differ, so at most one matches. If
            // "profile" yields null here, getAppIntent later tries the same host through
            // getUgcIntent.
            if ("profile".equals(host)) {
                intent = getProfileIntent();
            }
            // getAccountIntent ignores the intent passed in and always builds a new one.
            if ("profile_manager".equals(host) || "account_manager".equals(host)) {
                intent = getAccountIntent(intent);
            }
            if ("feedback".equals(host)) {
                intent = ModuleContainer.getModule(FeedbackModule.class).getFeedbackIntent(this);
            }
            if ("webview".equals(host)) {
                intent = buildBrowserIntent(this, uri);
            }
        }
        return intent;
    }

    /**
     * Builds an intent only for a uid above 0 that is not the logged-in user's own id (any such
     * uid counts when logged out), and only for the paths /activity, /repin, /comments or none.
     * All of these paths build the same intent; any other case returns null.
     */
    private Intent getProfileIntent() {
        Intent intent = null;
        if (uri != null) {
            long mid = UriParamUtils.getLongQueryParamDefault(uri, "uid");
            if (mid > 0 && (!spipeData.isLoggedIn() || mid != spipeData.getUserId())) {
                if ("/activity".equals(path) || StringUtils.isEmpty(path)) {
                    intent = appData.buildIntent(this, mid, "", "", "");
                }
                if ("/repin".equals(path)) {
                    intent = appData.buildIntent(this, mid, "", "", "");
                }
                if ("/comments".equals(path)) {
                    intent = appData.buildIntent(this, mid, "", "", "");
                }
            }

            if (intent != null) {
                intent.putExtra("gd_ext_json", uri.getQueryParameter("gd_ext_json"));
            }
        }

        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "onPause start task_id = " + this.getTaskId());
        }
    }

    /**
     * Builds the app intent, or the launcher screen when routing found nothing. It then copies the
     * notification details and decides whether the target joins the calling task: stay_tt 0 keeps
     * it there and stay_tt 1 starts it in a new task.
     */
    protected void startAppActivity() {
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "startAppActivity start");
        }
        Intent intent = getAppIntent();
        if (intent == null) {
            intent = AppInstallUtils.getLaunchIntent(this, getPackageName());
        }

        try {
            if (fromNotification) {
                // AppLog.launchFrom is set to 2 here, but a launch that is not from this app
                // overwrites it with 5 just below, so only self-started notification launches keep
                // 2.
                intent.putExtra("adsappactivity_create_time", createTime);
                intent.putExtra("from_notification", true);
                if (!StringUtils.isEmpty(notificationSource)) {
                    intent.putExtra("notification_source", notificationSource);
                }
                intent.putExtra("message_obj", messageObj);
                AppLog.launchFrom = 2;
                intent.putExtra("message_mute", messageMute);
            }
            // Only "detail" links can stay in the calling task; see isStayOriginTask.
            boolean stayOriginTask = isStayOriginTask(uri);
            if (!fromSelf) {
                AppLog.launchFrom = 5;
                // Inside another app's task, staying puts stay_tt 0 and no new task, while leaving
                // adds FLAG_ACTIVITY_NEW_TASK and stay_tt 1.
                if (isActivityInThirdAppTask()) {
                    if (Logger.debug()) {
                        Logger.d("AdsAppActivity", "isActivityInThirdAppTask = " + String.valueOf(true));
                    }

                    if (stayOriginTask) {
                        if (Logger.debug()) {
                            Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(true));
                        }
                        intent.putExtra("stay_tt", 0);
                    } else {
                        if (Logger.debug()) {
                            Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(false));
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("stay_tt", 1);
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.d("AdsAppActivity", "isActivityInThirdAppTask = " + String.valueOf(false));
                    }

                    if (stayOriginTask) {
                        if (Logger.debug()) {
                            Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(true));
                        }
                        intent.putExtra("stay_tt", 0);
                        try {
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            List<ActivityManager.RecentTaskInfo> recentTaskInfoList = activityManager.getRecentTasks(2,
                                    ActivityManager.RECENT_IGNORE_UNAVAILABLE);
                            ActivityManager.RecentTaskInfo previousTaskInfo = null;
                            // Recent tasks are listed most recent first, so index 1 is the task
                            // used before the current one. Its id and base intent are passed on so
                            // the target can find its way back to that task.
                            if (recentTaskInfoList != null && recentTaskInfoList.size() > 1) {
                                previousTaskInfo = recentTaskInfoList.get(1);
                            }
                            if (previousTaskInfo != null && previousTaskInfo.baseIntent != null) {
                                intent.putExtra("previous_task_id", previousTaskInfo.id);
                                // toUri(1) uses Intent.URI_INTENT_SCHEME, so the base intent is
                                // sent as an "intent:" string that can be parsed back later.
                                intent.putExtra("previous_task_intent", previousTaskInfo.baseIntent.toUri(1));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (Logger.debug()) {
                            Logger.d("AdsAppActivity", "stayOriginTask = " + String.valueOf(false));
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("stay_tt", 1);
                    }
                }
            } else {
                // Self-started loops always put stay_tt 1 and add no task flags.
                intent.putExtra("stay_tt", 1);
            }

            startActivity(intent);
            if (Logger.debug()) {
                Logger.d("AdsAppActivity", "startAppActivity end");
            }
        } catch (Exception e) {
            // Only logged; nothing is started and the activity still finishes in onCreate.
            Logger.e("ads app activity", "start error" + e.toString());
        }
    }

    /**
     * Checks the hosts in turn; they are distinct, so at most one branch builds an intent. If none
     * does, the handler chain in getSchemaIntent is asked. Shared extras are then added to any
     * result. An exception returns null, and startAppActivity then opens the launcher screen.
     */
    private Intent getAppIntent() {
        if (Logger.debug()) {
            Logger.d("AdsAppActivity", "getAppIntent start");
        }
        Intent intent = null;
        try {
            if ("home".equals(host)) {
                intent = getHomeIntent();
            }
            if ("profile".equals(host)) {
                intent = getUgcIntent();
                if (intent != null) {
                    intent.putExtra("gd_ext_json", uri.getQueryParameter("gd_ext_json"));
                }
            }
            if ("search".equals(host)) {
                intent = getSearchIntent();
            }

            if ("more".equals(host)) {
                intent = new Intent(this, ModuleContainer.getModule(MineRouter.class).getMoreActivityClass());
                intent.putExtra("tag", "news");
            }
            if ("category_feed".equals(host)) {
                // Without a category nothing is built, and the uri falls through to the handler
                // chain.
                String category = UriParamUtils.getStringQueryParamDefault(uri, "category");
                String type = UriParamUtils.getStringQueryParamDefault(uri, "type");
                String name = UriParamUtils.getStringQueryParamDefault(uri, "name");
                if (!StringUtils.isEmpty(category)) {
                    intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
                    addHomeFlags(intent);
                    intent.putExtra("open_category_name", category);
                    if (!StringUtils.isEmpty(type)) {
                        intent.putExtra("open_category_type", type);
                    }
                    if (!StringUtils.isEmpty(name)) {
                        intent.putExtra("open_category_title", name);
                    }
                }
            }

            if ("media_account".equals(host)
                    || "pgcprofile".equals(host)) {
                // When the search page is on top, from_page is stored in AttachmentCache so the
                // opened page can tell it came from search results.
                if (ActivityStack.getTopActivity() instanceof SearchActivity) {
                    AttachmentCache.put("enter_pgc_extra_info",
                            EventParamsBuilder.build("from_page", "search_result_list"));
                }
                intent = new Intent(this, UgcActivity.class);
                long entryId = UriParamUtils.getLongQueryParamDefault(uri, "entry_id");
                long mediaId = UriParamUtils.getLongQueryParamDefault(uri, "media_id");
                long userId = UriParamUtils.getLongQueryParamDefault(uri, "user_id");
                String gdExtraJsonStr = UriParamUtils.getStringQueryParamDefault(uri, "gd_ext_json");
                // When media_id yields -1, the mediaid key is tried instead.
                if (mediaId == -1) {
                    mediaId = UriParamUtils.getLongQueryParamDefault(uri, "mediaid");
                }
                // bundle_ugc_id prefers user_id, then entry_id, then media_id, taking the first
                // one above 0. For example, user_id=0, entry_id=5 and media_id=9 give 5; if none
                // is above 0, no id is put.
                if (userId > 0) {
                    intent.putExtra("bundle_ugc_id", userId);
                } else if (entryId > 0) {
                    intent.putExtra("bundle_ugc_id", entryId);
                } else if (mediaId > 0) {
                    intent.putExtra("bundle_ugc_id", mediaId);
                }
                if (!StringUtils.isEmpty(gdExtraJsonStr)) {
                    intent.putExtra("gd_ext_json", gdExtraJsonStr);
                }

                int pageType = -1;
                if (!StringUtils.isEmpty(uri.getQueryParameter("page_type"))) {
                    pageType = UriParamUtils.getIntQueryParamDefault(uri, "page_type");
                }
                if (pageType > -1) {
                }
                intent.putExtra("use_swipe", true);

                JSONObject mediaJson = new JSONObject();
                JSONObject pgcJson = new JSONObject();
                try {
                    // Only media_account logs the enter_pgc and pgc_profile events, both keyed by
                    // mediaId.
                    if ("media_account".equals(host)) {
                        mediaJson.put("position", "follow_tab");
                        pgcJson.put("source", "follow_tab");
                        EventTracker.onEvent(this, "enter_pgc", "click_follow", mediaId, 0, mediaJson);
                        EventTracker.onEvent(this, "pgc_profile", "enter", mediaId, 0, pgcJson);
                    } else if ("pgcprofile".equals(host)) {
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            if ("feed".equals(host) || "hashtag".equals(host)) {
                intent = new Intent(this, ModuleContainer.getModule(FeedModule.class).getFeedFragmentClass());
                // A hashtag link always opens the subv_hashtag category with its id and type; a
                // feed link takes its category from the uri.
                if ("hashtag".equals(host)) {
                    intent.putExtra("category", "subv_hashtag");
                    intent.putExtra("hashtag_id", UriParamUtils.getLongQueryParamDefault(uri, "hashtag_id"));
                    intent.putExtra("hashtag_type", UriParamUtils.getIntQueryParamDefault(uri, "hashtag_type"));
                } else {
                    intent.putExtra("category", UriParamUtils.getStringQueryParamDefault(uri, "category"));
                }
                intent.putExtra("name", UriParamUtils.getStringQueryParamDefault(uri, "name"));
                // type and flag are passed only when they are 0 or more, so a value the parser
                // reports as negative is left out.
                if (UriParamUtils.getIntQueryParamDefault(uri, "type") >= 0)
                    intent.putExtra("type", UriParamUtils.getIntQueryParamDefault(uri, "type"));
                intent.putExtra("web_url", UriParamUtils.getStringQueryParamDefault(uri, "web_url"));
                if (UriParamUtils.getIntQueryParamDefault(uri, "flag") >= 0)
                    intent.putExtra("flag", UriParamUtils.getIntQueryParamDefault(uri, "flag"));
                if (!StringUtils.isEmpty(UriParamUtils.getStringQueryParamDefault(uri, "extra")))
                    intent.putExtra("extra", UriParamUtils.getStringQueryParamDefault(uri, "extra"));
                // support_subscribe is true only when show_subscribe is exactly 1.
                intent.putExtra("support_subscribe", UriParamUtils.getIntQueryParamDefault(uri, "show_subscribe") == 1);
                intent.putExtra("enter_from", UriParamUtils.getStringQueryParamDefault(uri, "enter_from"));
                intent.putExtra("gd_ext_json", UriParamUtils.getStringQueryParamDefault(uri, "gd_ext_json"));
                intent.putExtra("gd_label", UriParamUtils.getStringQueryParamDefault(uri, "gd_label"));
            }

            if ("little_video_feed".equals(host)) {
                intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
                intent.putExtra("enter_tab_page", "tab_little_video");
                // setFlags replaces all earlier flags before SINGLE_TOP is added, so the main
                // screen is reused with only these two flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            if ("login".equals(host)) {
                intent = getLoginIntent();
            }
            if ("fantasy".equals(host)) {
                // If the live fantasy screen is already on top, it is reopened without extras;
                // only the plain fantasy screen gets enter_from.
                if (ActivityStack.getTopActivity() instanceof FantasyLiveActivity) {
                    intent = new Intent(this, FantasyLiveActivity.class);
                } else {
                    intent = new Intent(this, FantasyActivity.class);

                    //check fromNotification
                    if (fromNotification) {
                        intent.putExtra("enter_from", "click_news_notify");
                    } else {
                        // The path sets a default enter_from, and an enter_from query parameter
                        // replaces it. A notification launch always uses click_news_notify.
                        if ("/feed_banner".equals(path)) {
                            intent.putExtra("enter_from", "click_feed_banner");
                        } else if ("/mine".equals(path)) {
                            intent.putExtra("enter_from", "click_mine");
                        }
                        String enterFrom = uri.getQueryParameter("enter_from");
                        if (!TextUtils.isEmpty(enterFrom)) {
                            intent.putExtra("enter_from", enterFrom);
                        }
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // Hosts not matched above go through the schema handler chain.
            if (intent == null) {
                intent = getSchemaIntent();
            }

            if (intent != null) {
                // These extras are added to whatever target was chosen, including intents from the
                // handler chain; empty values are skipped and a list_type of -1 is not passed.
                String growthFrom = uri.getQueryParameter("growth_from");
                if (!TextUtils.isEmpty(growthFrom)) {
                    intent.putExtra("growth_from", growthFrom);
                }
                String categoryId = UriParamUtils.getStringQueryParamDefault(uri, "category_id");
                if (!StringUtils.isEmpty(categoryId)) {
                    intent.putExtra("category_id", categoryId);
                }
                String fromCategory = UriParamUtils.getStringQueryParamDefault(uri, "from_category");
                if (!StringUtils.isEmpty(fromCategory)) {
                    intent.putExtra("from_category", fromCategory);
                }
                String gdExtraJsonStr = UriParamUtils.getStringQueryParamDefault(uri, "gd_ext_json");
                if (!StringUtils.isEmpty(gdExtraJsonStr)) {
                    intent.putExtra("gd_ext_json", gdExtraJsonStr);
                }
                int listType = UriParamUtils.getIntQueryParamDefault(uri, "list_type");
                if (listType != -1) {
                    intent.putExtra("list_type", listType);
                }
                intent.putExtra("swipe_mode", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    private Intent getSearchIntent() {
        Intent intent = null;
        if (uri != null) {
            intent = new Intent(this, isTaskRoot() ?
                    SearchActivityAlias.class : SearchActivity.class);
            intent.putExtra("keyword", uri.getQueryParameter("keyword"));
            intent.putExtra("from", uri.getQueryParameter("from"));
            intent.putExtra("enter_from", uri.getQueryParameter("enter_from"));
        }
        return intent;
    }

    /**
     * Logged-in users get the account page and others get the login screen; the argument is
     * overwritten in both cases.
     */
    protected Intent getAccountIntent(Intent intent) {
        if (spipeData.isLoggedIn()) {
            intent = new Intent(this, AccountActivity2.class);
        } else {
            intent = ModuleContainer.getModule(AccountBridge.class).getLoginIntent(this);
        }
        return intent;
    }

    /**
     * Only /news, /activity and /category build an intent; for any other path, null is returned
     * and getAppIntent moves on. A growth_from parameter logs a launch event whatever the path.
     */
    private Intent getHomeIntent() {
        Intent intent = null;
        if ("/news".equals(path)) {
            intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
            intent.putExtra("open_category_name", "video_new");
        }
        if ("/activity".equals(path)) {
            intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
            intent.putExtra("view_update", true);
        }
        if ("/category".equals(path)) {
            intent = new Intent(this, BaseApplication.getInstance().getMainActivityClass());
            intent.putExtra("view_category", true);
        }
        addHomeFlags(intent);
        String from = uri == null ? "" : uri.getQueryParameter("growth_from");
        if (!StringUtils.isEmpty(from)) {
            EventTracker.onSimpleEvent(this, "launch", from);
        }
        return intent;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addHomeFlags(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    /**
     * A uid above 0 opens that user's page with source "ads"; otherwise null, so the handler chain
     * gets a chance.
     */
    private Intent getUgcIntent() {
        Intent intent = null;
        long uid = UriParamUtils.getLongQueryParamDefault(uri, "uid");
        if (uid > 0) {
            intent = UgcActivity.buildIntent(this, uid, "ads");
        }
        return intent;
    }

    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_REGISTER = "register";

    /**
     * register defaults to 1. For "mobile", register 0 opens the mobile-source login and any other
     * value opens the plain login. weixin, sina_weibo and qzone_sns ("qq" after normalizing) open
     * their own login. Any other or missing platform opens the account page when logged in and the
     * login screen otherwise, with use_swipe added.
     */
    private Intent getLoginIntent() {
        Intent intent;
        String platform = UriParamUtils.getStringQueryParamDefault(uri, KEY_PLATFORM);
        int register = UriParamUtils.getIntQueryParam(uri, KEY_REGISTER, 1);

        platform = normalizePlatform(platform);
        AccountBridge accountBridge = ModuleContainer.getModule(AccountBridge.class);
        if ("mobile".equals(platform)) {
            if (register == 0) {
                intent = accountBridge.getLoginIntentWithSource(this, platform);
            } else {
                intent = accountBridge.getLoginIntent(this);
            }
        } else if ("weixin".equals(platform)
                || "sina_weibo".equals(platform)
                || "qzone_sns".equals(platform)) {
            intent = accountBridge.getLoginIntentWithSource(this, platform);
        } else {
            if (spipeData.isLoggedIn()) {
                intent = new Intent(this, AccountActivity2.class);
            } else {
                intent = accountBridge.getLoginIntent(this);
            }
            intent.putExtra("use_swipe", true);
        }

        return intent;
    }

    /**
     * Only "qq" is changed, to "qzone_sns"; other values, and null or empty, come back unchanged.
     */
    private String normalizePlatform(String platform) {
        if (!TextUtils.isEmpty(platform)) {
            switch (platform) {
                case "qq":
                    platform = "qzone_sns";
                    break;
                case "mobile":
                    platform = "mobile";
                    break;
                case "weixin":
                    platform = "weixin";
                    break;
                default:
            }
        }

        return platform;
    }

    /**
     * 判断需要返回哪里
     * */
    protected boolean isStayOriginTask(Uri uri) {
        // True only for the "detail" host when gd_label is one of two fixed values, or when the
        // uri has stay_tt=0. For example, a detail link with stay_tt=0 gives true, while any other
        // host gives false.
        boolean stayOriginTask = false;
        if (uri != null) {
            String gdLabel = uri.getQueryParameter("gd_label");
            if ("detail".equals(uri.getHost())) {
                if ("baidu_inapp".equals(gdLabel)) {
                    stayOriginTask = true;
                } else if ("toutiao_yy".equals(gdLabel)) {
                    stayOriginTask = true;
                } else {
                    try {
                        if ("0".equals(uri.getQueryParameter("stay_tt"))) {
                            stayOriginTask = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return stayOriginTask;
    }

    /**
     * Wraps the current uri, host, path, context and intent in a SchemaRequest and runs a new
     * HandlerChain over the shared handler list. Whatever the chain returns goes back to
     * getAppIntent.
     */
    protected Intent getSchemaIntent() {
        if (handlers == null) {
            handlers = new ArrayList<>();
            handlers.add(new DetailSchemaHandler(this));
            handlers.add(new MessagePageSchemaHandler(this));
            handlers.add(new MineVideoSchemaHandler(this));
            handlers.add(new FansPageSchemaHandler(this));
            handlers.add(new FantasySchemaHandler(this));
        }
        SchemaRequest launchArgs = new SchemaRequest();
        launchArgs.uri = uri;
        launchArgs.host = host;
        launchArgs.path = path;
        launchArgs.context = this;
        launchArgs.intent = getIntent();
        HandlerChain<Intent, SchemaRequest> launchHandler =
                new HandlerChain<>(handlers);
        return launchHandler.proceed(launchArgs);
    }
}
