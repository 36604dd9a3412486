/*
 * Models the click action of an ad, parsed from JSON, and holds static helpers that act on an ad
 * click. handleAdClick logs a click, then tries the ad service's in-app open. Failing that, it
 * starts a download, either behind a confirm dialog run by DownloadCallback or directly behind a
 * storage-permission request on API 23+. With no download url it opens the web url through
 * openAdLink. openAdLink tries a deep link with tryOpenInApp and then falls back to
 * startUrlActivity. AdEventTracker carries the ad id, tag and log extra through those calls, so
 * each outcome is logged with logAdEvent.
 */
package com.ss.android.ad.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.ad.AdServiceProxy;
import com.ss.android.ad.BackFlowUrls;
import com.ss.android.ad.a.DexPartyLauncher;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.dialog.DialogFactory;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.zenretor.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAction {

    private static final String TAG = AdAction.class.getSimpleName();
    /**
     * Only ever "app" or "web", because parse builds no object for any other value.
     */
    public final String type;
    public String displayInfo;
    public String displayTemplate;
    public String openUrl;
    public String downloadUrl;
    public String webUrl;
    public String appName;
    public String packageName;

    public boolean enabled;
    public long displayDuration;
    public long adId;
    public String logExtra;
    public List<String> trackUrls;

    public AdAction(String type) {
        this.type = type;
    }

    /**
     * Returns null for any type other than "app" or "web". It throws JSONException only when
     * "type" cannot be read as a string; optString and optLong give "" and 0 for the other keys
     * when they are missing.
     */
    public static AdAction parse(JSONObject jsonObj) throws JSONException {

        final String type = jsonObj.getString("type");
        AdAction action = null;
        if ("app".equals(type) || "web".equals(type)) {
            action = new AdAction(type);
            action.displayInfo = jsonObj.optString("display_info");
            action.displayTemplate = jsonObj.optString("display_template");
            action.openUrl = jsonObj.optString("open_url");
            action.downloadUrl = jsonObj.optString("download_url");
            action.webUrl = jsonObj.optString("web_url");
            action.appName = jsonObj.optString("app_name");
            action.packageName = jsonObj.optString("package_name");
            action.displayDuration = jsonObj.optLong("display_duration");
            action.adId = jsonObj.optLong("id");
            // One-element array passed as an out parameter, so getTrackUrls can hand the log extra
            // back in slot 0, which is read right after.
            String[] logExtras = new String[1];
            action.trackUrls = BaseAd.getTrackUrls(jsonObj, logExtras);
            action.logExtra = logExtras[0];
        }
        return action;
    }

    // Tries the in-app open url first, then downloads (directly or after a dialog) or opens the web url
    public static void handleAdClick(Context context, String openUrl, String openService,
            String downloadUrl, String webUrl,
            long adId, String packageName, boolean is_app_ad, boolean use_swipe, String tag,
            String eventTag, String downloadEvent, String appName,
            String extra, String dialogMessage, boolean isCpc, String logExtra) {
        if (context == null) {
            return;
        }

        // Empty tag and event tag fall back to "embeded_ad" and "open", so every event below has a
        // label.
        if (StringUtils.isEmpty(tag)) {
            tag = "embeded_ad";
        }
        if (StringUtils.isEmpty(eventTag)) {
            eventTag = "open";
        }

        // The same object, with log_extra ("" when empty) and is_ad_event 1, goes with the click
        // event and with any later open or download event; a failed put is ignored.
        JSONObject obj = new JSONObject();
        try {
            obj.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
            obj.put("is_ad_event", 1);
        } catch (Exception e) {
        }

        // Logged before any open attempt, so the click is recorded even if nothing opens
        // afterwards.
        EventTracker.onEvent(context, tag, "click", adId, 0, obj);

        // When the ad service opens the url in-app, only eventTag is logged and neither the
        // download url nor the web url is used.
        if (AdServiceProxy.getInstance().openUrlInApp(context, openUrl, openService)) {
            EventTracker.onEvent(context, tag, eventTag, adId, 0, obj);
        } else {
            if (!StringUtils.isEmpty(downloadUrl)) {
                // The dialog is skipped when a CPC ad has no dialog message, or when both appName
                // and extra are empty. For example, isCpc true with an empty message downloads at
                // once, while isCpc false with appName "X" shows the dialog.
                if ((!(isCpc && StringUtils.isEmpty(dialogMessage)) &&
                        !(StringUtils.isEmpty(appName) && StringUtils.isEmpty(extra)))) {
                    // tag is passed twice, once as the callback's label and once as its event tag.
                    showDownloadDialog(context, dialogMessage, appName, extra, null,
                            new DownloadCallback(downloadUrl, adId, tag, context, packageName, tag,
                                    downloadEvent, obj));
                } else {
                    // The download event JSON has the shape {"label": tag, "ext_json": {"url",
                    // "ad_id"}}, the same shape DownloadCallback.onConfirm builds.
                    JSONObject eventJson = new JSONObject();
                    JSONObject extJson = new JSONObject();
                    try {
                        extJson.put("url", downloadUrl);
                        extJson.put("ad_id", adId);
                        eventJson.put("label", tag);
                        eventJson.put("ext_json", extJson);
                    } catch (JSONException e) {
                    }
                    // On API 23+ the enqueue waits for the storage permission, and the request
                    // needs an Activity resolved from the context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Activity activity = ActivityUtils.getActivity(context);
                        if (activity != null) {
                            PermissionManager.getInstance().requestPermissions(activity,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    new StoragePermissionCallback(downloadUrl, packageName, context,
                                            eventJson));
                        }
                    } else {
                        AdServiceProxy.getInstance()
                                .enqueueDownload(downloadUrl, packageName, context, true, true,
                                        true, false, eventJson);
                    }
                    // Logged as soon as the request or enqueue is issued, not when the download
                    // finishes.
                    EventTracker.onEvent(context, tag, downloadEvent, adId, 0, obj);
                }

            } else if (!StringUtils.isEmpty(webUrl)) {
                // Reached only with no download url. The tracker logs eventTag once something
                // actually opens, not before.
                openAdLink(context, openUrl, webUrl, packageName, 0, use_swipe,
                        new AdEventTracker(context, tag, eventTag, adId, logExtra));
            }
        }
    }

    /**
     * Deep link first. The web url is used only when openUrl is empty or tryOpenInApp returns
     * false.
     */
    public static void openAdLink(Context context, String openUrl, String webUrl, String title,
            int orientation, boolean use_swipe, AdEventTracker tracker) {
        if (context == null) {
            return;
        }

        if (!StringUtils.isEmpty(openUrl)) {
            if (tryOpenInApp(context, openUrl, tracker)) {
                return;
            }
        }

        if (!StringUtils.isEmpty(webUrl)) {
            startUrlActivity(context, webUrl, use_swipe, title, orientation, tracker);
        }
    }

    /**
     * http urls go to BrowserActivity with the ad id, the log extra, an optional title and the
     * orientation; any other scheme goes to the system as ACTION_VIEW. The pending event is sent
     * only after startActivity returns, so an exception (for example no activity for the url) is
     * printed and no event is logged.
     */
    private static void startUrlActivity(Context context, String url, boolean use_swipe,
            String title, int orientation, AdEventTracker tracker) {
        if (!StringUtils.isEmpty(url)) {
            long adId = 0;
            String logExtra = "";
            if (tracker != null) {
                adId = tracker.adId;
                logExtra = tracker.logExtra;
            }
            try {
                if (TtUtils.isHttpUrl(url)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    // The extra is set only when swipe is off, so the browser's own default
                    // applies otherwise.
                    if (!use_swipe) {
                        intent.putExtra("use_swipe", false);
                    }
                    intent.putExtra("ad_id", adId);
                    intent.putExtra("bundle_download_app_log_extra",
                            logExtra == null ? "" : logExtra);

                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("title", title);
                    }

                    intent.putExtra("orientation", orientation);

                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
                if (tracker != null) {
                    tracker.sendPendingEvent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when some activity resolves the intent and starts. A url that nothing
     * resolves logs open_url_h5, and an exception logs open_url_abnormal; both return false so the
     * caller can fall back.
     */
    private static boolean tryOpenInApp(Context context, String url, AdEventTracker tracker) {
        if (!StringUtils.isEmpty(url)) {
            long adId = 0;
            String logExtra = "";
            if (tracker != null) {
                adId = tracker.adId;
                logExtra = tracker.logExtra;
            }
            // Replace the placeholder with a back-flow url carrying the ad id and log extra
            if (url.contains("__back_url__")) {
                // Every occurrence of the placeholder is replaced with the same built url, with an
                // empty log_extra when none is given.
                UrlBuilder backUrlBuilder = new UrlBuilder(BackFlowUrls.DETAIL_BACK_FLOW_URL);
                backUrlBuilder.addParam("adId", adId);
                backUrlBuilder.addParam("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
                url = url.replace("__back_url__", backUrlBuilder.build());
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checked before starting, so a missing handler gives false and a web fallback
                // instead of an exception.
                if (AppInstallUtils.isIntentAvailable(context, intent)) {
                    // Carries the url after placeholder substitution, not the caller's raw url.
                    intent.putExtra("open_url", url);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);

                    Logger.d(TAG, "open url call sdk success");
                    // Two events result: the caller's eventTag first, then open_url_app.
                    if (tracker != null) {
                        tracker.sendPendingEvent();
                        tracker.openInApp();
                    }

                    return true;
                } else {
                    if (tracker != null) {
                        tracker.openInH5();
                    }
                }
            } catch (Exception e) {
                if (tracker != null) {
                    tracker.openAbnormal();
                }
            }
        }
        return false;
    }

    /**
     * Unlike handleAdClick, an empty eventTag defaults to "click" here, and the event goes through
     * AppLogger rather than EventTracker.
     */
    static void logAdEvent(Context context, String tag, String eventTag, long adId,
            String logExtra, int orientation) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(tag)) {
            tag = "embeded_ad";
        }
        if (StringUtils.isEmpty(eventTag)) {
            eventTag = "click";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
            obj.put("is_ad_event", 1);
        } catch (Exception e) {
        }

        AppLogger.onEvent(context, tag, eventTag, adId, 0, obj);
    }

    /**
     * With no message, one is built from the adsappitem_download_info format, with appName (or a
     * generic "this app" string when empty) and extra as its two arguments. OK maps to onConfirm,
     * Cancel to onNegative, and cancelling the dialog to onCancel.
     */
    public static void showDownloadDialog(Context context, String message, String appName,
            String extra, String logExtra, AdDialogCallback callback) {
        if (StringUtils.isEmpty(message)) {

            if (StringUtils.isEmpty(appName)) {
                appName = context.getString(R.string.adsappitem_download_this_app);
            }
            message = String
                    .format(context.getString(R.string.adsappitem_download_info), appName, extra);
        }

        AlertDialogBuilder builder = DialogFactory.createDialogBuilder(context);
        builder.setMessage(message)
                .setPositiveButton(R.string.label_ok, new ConfirmListener(callback))
                .setOnCancelListener(new CancelListener(callback));
        builder.setNegativeButton(R.string.label_cancel, new NegativeListener(callback));
        builder.show();
    }

    /**
     * The url is decoded first; if decoding throws, the assignment never happens and the encoded
     * url is used as is. Type 3 with one package installed, or any type without its package
     * installed, goes straight to startUrlActivity. Types 1, 2 and 6 with another package
     * installed try DexPartyLauncher first and fall back to startUrlActivity when it returns
     * false. Every path passes a null tracker, so no events are logged.
     */
    public static void openThirdPartyApp(Context context, String openUrl, int type) {
        if (!TextUtils.isEmpty(openUrl) && context != null) {
            try {
                openUrl = URLDecoder.decode(openUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (type == 3 && AppInstallUtils.isInstalledApp(context, "com.jingdong.app.mall")) {
                startUrlActivity(context, openUrl, true, "", 0, null);
            } else if ((type == 2 || type == 6 || type == 1)
                    && AppInstallUtils.isInstalledApp(context, "com.taobao.taobao")) {
                if (!DexPartyLauncher.launch(context, openUrl, null)) {
                    startUrlActivity(context, openUrl, true, "", 0, null);
                }

            } else {
                startUrlActivity(context, openUrl, true, "", 0, null);

            }
        }
    }

    /**
     * Receives the user's answer to showDownloadDialog, through ConfirmListener, NegativeListener
     * and CancelListener.
     */
    public interface AdDialogCallback {

        public void onConfirm();

        public void onNegative();

        public void onCancel();
    }

    /**
     * Holds the context and the logging fields so openAdLink can log outcomes once they are known.
     * eventTag is the pending event sent when something opens; the other three methods log fixed
     * event names through logAdEvent.
     */
    public static class AdEventTracker {
        public String tag;
        public String eventTag;
        public Context context;
        public long adId;
        public String logExtra;
        public int orientation = 0;

        public AdEventTracker(Context context, String tag, String eventTag, long adId, String logExtra) {
            this.tag = tag;
            this.context = context;
            this.adId = adId;
            this.logExtra = logExtra;
            this.eventTag = eventTag;
        }

        public void openInApp() {
            AdAction.logAdEvent(context, tag, "open_url_app", adId, logExtra, orientation);
        }

        public void openInH5() {
            AdAction.logAdEvent(context, tag, "open_url_h5", adId, logExtra, orientation);
        }

        public void openAbnormal() {
            AdAction.logAdEvent(context, tag, "open_url_abnormal", adId, logExtra, orientation);
        }

        public void sendPendingEvent() {
            // An empty eventTag means no pending event, so logAdEvent's own "click" default is
            // never reached from here.
            if (!StringUtils.isEmpty(eventTag)) {
                AdAction.logAdEvent(context, tag, eventTag, adId, logExtra, orientation);
            }
        }
    }
}
