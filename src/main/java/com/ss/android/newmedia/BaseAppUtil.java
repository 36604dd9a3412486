/*
 * Static helpers used by the download and ad code. Every track-URL overload ends in one method,
 * which filters the URLs to http(s) and stamps them with a shared timestamp. That method logs one
 * ad event when there is an ad id, then hands the list to a background thread that issues GET
 * requests; preloading reuses the thread without filtering. Package checks share one lookup that
 * treats any failure as not installed. Every app or link launch goes through one starter that
 * resolves the intent first and adds a new-task flag outside activities. appContext stays null
 * until init runs.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * App-wide helpers behind DownloadUtils: ad track URLs, opening other apps and links, installed
 * versions, request headers and network error classes.
 */
public class BaseAppUtil {
    /**
     * Application context stored by init; null before init has been called.
     */
    protected static Context appContext;

    public static void init(Application application) {
        // Storing the application context rather than the passed object keeps this static field
        // from holding on to a shorter-lived context.
        appContext = application.getApplicationContext();
    }

    /**
     * A download is about to start; ad downloads carry their log extra.
     */
    protected static void onDownloadStateChange(Context context, JSONObject extra) {
        // A null extra logs nothing; otherwise the extra is sent unchanged as the download_start
        // event.
        if (extra != null) {
            AppLogger2.onEvent("download_start", extra);
        }
    }

    // ---- track URLs: every call ends in sendTrackUrls(urls, context, adId, logExtra, click) ----

    public static void sendTrackUrls(List<String> urls, Context context) {
        // Overloads without an ad id pass 0, which makes the full method skip the track_url event
        // and only send the requests.
        sendTrackUrls(urls, context, 0L, null, false);
    }

    public static void sendTrackUrls(List<String> urls, Context context, boolean click) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void sendTrackUrls(List<String> urls, Context context, boolean click, int from) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void sendTrackUrl(List<String> urls, Context context) {
        sendTrackUrls(urls, context, 0L, null, false);
    }

    public static void sendTrackUrl(List<String> urls, Context context, boolean click) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void sendTrackUrl(List<String> urls, Context context, long adId, String logExtra, boolean click) {
        sendTrackUrls(urls, context, adId, logExtra, click);
    }

    public static void sendAdTrackUrl(List<String> urls, Context context, boolean click) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void sendClickTrack(List<String> urls, Context context, boolean click) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void sendClickTracking(List<String> urls, Context context, boolean click) {
        sendTrackUrls(urls, context, 0L, null, click);
    }

    public static void track(List<String> urls, Context context) {
        sendTrackUrls(urls, context, 0L, null, false);
    }

    public static void track(String url, Context context) {
        // A null or empty URL sends nothing; otherwise the single URL goes through the same
        // filtering as a list.
        if (!StringUtils.isEmpty(url)) {
            sendTrackUrls(Collections.singletonList(url), context, 0L, null, false);
        }
    }

    public static void trackUrls(List<String> urls, Context context, long adId, String logExtra, boolean click) {
        sendTrackUrls(urls, context, adId, logExtra, click);
    }

    /**
     * Requests each http(s) URL in the background, with the "{TS}" and "__TS__" macros replaced
     * by the current time, and logs one "track_url" event for an ad.
     */
    public static void sendTrackUrls(List<String> urls, Context context, long adId, String logExtra, boolean click) {
        // A null or empty list returns before any timestamp, event or thread is created.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // One timestamp per call, so every URL in a batch gets the same value; if the clock reads
        // 1234, "x?t={TS}&u=__TS__" becomes "x?t=1234&u=1234".
        String ts = String.valueOf(System.currentTimeMillis());
        final List<String> targets = new ArrayList<>();
        for (String url : urls) {
            // Only absolute http or https URLs are kept; other schemes, relative strings, null and
            // empty entries are dropped silently, while order and duplicates are kept.
            if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                targets.add(url.replace("{TS}", ts).replace("__TS__", ts));
            }
        }
        // If filtering left nothing, no event is logged and no thread is started.
        if (targets.isEmpty()) {
            return;
        }
        // A zero or negative ad id sends the requests without logging anything.
        if (adId > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("ad_id", adId);
                // A null logExtra becomes an empty string, so the key is still written.
                json.put("log_extra", logExtra != null ? logExtra : "");
                json.put("is_click", click ? 1 : 0);
                json.put("count", targets.size());
            } catch (Exception e) {
                // logged without the field
            }
            AppLogger2.onEvent("track_url", json);
        }
        // A new thread per call means this returns at once and request failures never reach the
        // caller.
        new UrlRequestThread(targets).start();
    }

    /**
     * Fetches the URLs ahead of use so they are in the HTTP cache.
     */
    public static void preloadUrls(List<String> urls, Context context) {
        if (urls != null && !urls.isEmpty()) {
            // Unlike sendTrackUrls, the URLs are neither filtered nor macro-expanded; the list is
            // copied, so later changes by the caller do not reach the thread.
            new UrlRequestThread(new ArrayList<>(urls)).start();
        }
    }

    /**
     * Requests its URLs one after another in list order on its own thread.
     */
    static class UrlRequestThread extends Thread {
        private final List<String> urls;

        UrlRequestThread(List<String> urls) {
            super("UrlRequestThread");
            this.urls = urls;
        }

        @Override
        public void run() {
            for (String url : urls) {
                try {
                    LoginHelper.executeGet(-1, url);
                } catch (Throwable e) {
                    // A failure is logged and the loop moves on, so one bad URL does not stop the
                    // rest; responses are not used.
                    Logger.w("BaseAppUtil", "request failed: " + url);
                }
            }
        }
    }

    // ---- installed apps and links ----

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        // A null context or empty package name counts as not installed.
        if (context == null || StringUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // Any lookup failure, including the NameNotFoundException for a package that is
            // absent, is treated as not installed.
            return null;
        }
    }

    private static int parseVersion(String versionCode) {
        try {
            // Empty or non-numeric strings become 0; spaces are trimmed, so " 120 " parses to 120.
            return StringUtils.isEmpty(versionCode) ? 0 : Integer.parseInt(versionCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Installed with at least the given version code (any version when none is given).
     */
    public static boolean isAppInstalled(Context context, String versionCode, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // A missing version parses to 0, so any installed package passes; with "120", versionCode
        // 119 fails and 120 passes.
        return info != null && info.versionCode >= parseVersion(versionCode);
    }

    /**
     * Installed, but older than the given version code.
     */
    public static boolean isUpdateAvailable(Context context, String versionCode, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // With "120", installed 119 gives true and 120 gives false; a package that is not
        // installed gives false.
        return info != null && info.versionCode < parseVersion(versionCode);
    }

    public static boolean isVersionOutdated(Context context, String versionCode, String packageName) {
        return isUpdateAvailable(context, versionCode, packageName);
    }

    public static boolean openInstalledApp(Context context, String packageName, String source) {
        // Checked first so a missing package returns false before a launch intent is requested.
        if (getPackageInfo(context, packageName) == null) {
            return false;
        }
        // Null when the package declares no launcher activity, which returns false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (!StringUtils.isEmpty(source)) {
            // The source reaches the launched app as a string extra named "source".
            intent.putExtra("source", source);
        }
        return startActivity(context, intent);
    }

    public static boolean tryOpenByUrl(Context context, String openUrl, String packageName) {
        if (StringUtils.isEmpty(openUrl)) {
            return false;
        }
        // The URL is parsed as given, without trimming, and any scheme is accepted.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        if (!StringUtils.isEmpty(packageName)) {
            // Restricting the intent to a package makes it resolve only to that app, so the call
            // returns false when that app cannot handle the URL instead of opening another one.
            intent.setPackage(packageName);
        }
        return startActivity(context, intent);
    }

    public static boolean tryOpenUrl(Activity activity, String url) {
        return tryOpenByUrl(activity, url, null);
    }

    public static boolean openScheme(Context context, String url) {
        return tryOpenByUrl(context, url, null);
    }

    private static boolean startActivity(Context context, Intent intent) {
        // Resolving first makes an unhandled intent return false rather than throw
        // ActivityNotFoundException; a null context also returns false.
        if (context == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        // Starting an activity from a non-activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any launch exception, such as a SecurityException, becomes false.
            return false;
        }
    }

    public static Uri parseUri(Context context, String url) {
        // Trims before parsing, unlike tryOpenByUrl; a null or empty URL gives null.
        return StringUtils.isEmpty(url) ? null : Uri.parse(url.trim());
    }

    // ---- requests ----

    public static void addRequestHeaders(List<Header> headers, String referrer, JSONObject extraParams) {
        // The list is modified in place, so it must be non-null whenever a header is added.
        if (!StringUtils.isEmpty(referrer)) {
            headers.add(new BasicHeader("Referer", referrer));
        }
        if (extraParams != null) {
            Iterator<String> keys = extraParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key of extraParams becomes one header whose value comes from optString, so
                // non-string values are turned into strings; headers already in the list are
                // appended to, not replaced.
                headers.add(new BasicHeader(key, extraParams.optString(key)));
            }
        }
    }

    public static void appendCommonParams(StringBuilder url) {
        // AppLog appends its common query parameters directly to the given builder.
        AppLog.appendCommonParams(url, false);
    }

    /**
     * Connect timeouts, socket timeouts and dropped connections (13, 14, 15) may be retried.
     */
    public static boolean isRetryable(int errorCode) {
        // Any other code, including 0 and 12, is not retried.
        return errorCode == 13 || errorCode == 14 || errorCode == 15;
    }

    /**
     * Every failure but a missing network (12) is worth reporting.
     */
    public static boolean isReportableError(int errorCode) {
        // Codes 0 and 12 give false; every other code gives true, so 13 is both retryable and
        // reportable.
        return errorCode != 0 && errorCode != 12;
    }

    public static void logWebViewState(WebView webView, String tag, String message) {
        // Outside debug logging, or without a WebView, this returns before copying the history.
        if (!Logger.debug() || webView == null) {
            return;
        }
        // The copy is a snapshot: its size and current index show how far back navigation can go.
        WebBackForwardList history = webView.copyBackForwardList();
        Logger.d(tag, message + ": url=" + webView.getUrl() + ", history=" + history.getSize()
                + ", index=" + history.getCurrentIndex());
    }
}
