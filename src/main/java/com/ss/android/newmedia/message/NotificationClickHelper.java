/*
 * Turns a clicked push message into an Intent and records the click. buildIntent first tries a
 * direct detail-page intent. Otherwise it derives one from the message URL or its legacy extras,
 * falls back to the app's launch intent, and stamps notification extras on the result. trackClick
 * later reads those same extras back from the opened intent to clear the message from
 * PushCacheManager and log view and click events, so the key names in putNotifyExtras and
 * trackClick must stay in step.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.feature.ShareService;
import com.ss.android.newmedia.AppData;
import com.ss.android.newmedia.util.SchemeUtils;
import com.ss.android.newmedia.util.UriParamUtils;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.json.JSONObject;

public class NotificationClickHelper {

    /**
     * A pass-through message opens its target at once instead of showing a notification.
     */
    public static void handleClick(Context context, BaseMessage msg, int messageFrom, String extra) {
        // Other BaseMessage types are ignored and nothing is started.
        if (msg instanceof MessageParser) {
            startClickIntent(context, (MessageParser) msg, messageFrom, extra);
        }
    }

    /**
     * Builds with image type 0 and the mute, stick-top and anim flags all false. A null intent is
     * only logged, and a failing startActivity is caught so that a bad target does not reach the
     * caller.
     */
    public static void startClickIntent(Context context, MessageParser msg, int messageFrom, String extra) {
        Intent intent = buildIntent(context, msg, 0, messageFrom, false, false, false, extra);
        if(intent != null){
            try{
                context.startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }else{
            Logger.e("MessageClickHandler", "start activity error, intent null !!!");
        }
    }

    /**
     * Returns null when building throws or even the launch intent is unavailable. Every intent
     * returned, from either path, carries FLAG_ACTIVITY_NEW_TASK and the notify extras.
     */
    public static Intent buildIntent(Context context, MessageParser msg, int imageType, int messageFrom, boolean mute, boolean stickTop, boolean animPush, String extra) {
        Intent intent = buildDetailIntent(context, msg, imageType, messageFrom, mute, stickTop, animPush, extra);
        if(intent != null){
            Logger.i("MessageClickHandler", "direct action");
            return intent;
        }
        try {
            String openUrl = msg.url;
            if (TextUtils.isEmpty(openUrl)) {
                // url为空时兼容老的数据
                JSONObject extras = msg.extras;
                if (extras != null) {
                    // Legacy messages carry numeric t, p and uid in their extras; t and p are
                    // passed with the extras and label to AppData.resolveIntent.
                    int t = extras.optInt("t", 0);
                    int p = extras.optInt("p", 0);
                    long uid = extras.optLong("uid", 0L);
                    intent = AppData.getInstance().resolveIntent(context, t, p, extras, msg.label);
                    if (intent != null && TextUtils.isEmpty(intent.getDataString())) {
                        intent.setData(Uri.parse("ssnotify://common/" + t + p + uid));
                    }
                }
            } else {
                Uri uri = Uri.parse(openUrl);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if ("sslocal".equals(scheme)
                        && "webview".equals(host)) {
                    ShareService webviewService = ModuleContainer.get(ShareService.class);
                    intent = webviewService.buildIntent(context, uri);
                } else {
                    // Other sslocal links are first rewritten by SchemeUtils.resolveSnssdkScheme.
                    // Both these and non-sslocal URLs then open as ACTION_VIEW and are reported
                    // with the message label.
                    if ("sslocal".equals(scheme)) {
                        openUrl = SchemeUtils.resolveSnssdkScheme(openUrl);
                        uri = Uri.parse(openUrl);
                    }
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    AppData.getInstance().reportOpenUrl(openUrl, msg.label);
                }
            }
            // Reached when the legacy path resolved nothing or the webview service returned null;
            // the app's own launch intent is the last resort.
            if (intent == null) {
                intent = AppInstallUtils.getLaunchIntent(context, context.getPackageName());
            }
            if (intent != null) {
                // The caller's context may not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                putNotifyExtras(intent, msg, imageType, messageFrom, mute, stickTop, animPush, extra);
                return intent;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    private static Intent buildDetailIntent(Context context, MessageParser msg, int imageType, int messageFrom, boolean mute, boolean stickTop, boolean animPush, String extra) {
        if(!AppData.getInstance().isDetailEnabled()){
            return null;
        }
        String openUrl = msg.url;
        if(TextUtils.isEmpty(openUrl)){
            return null;
        }
        Uri uri = Uri.parse(openUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if("sslocal".equals(scheme) && "detail".equals(host)){
            Intent detailIntent = null;
            long groupID = UriParamUtils.getLongQueryParamDefault(uri, "groupid");
            if(groupID > 0){
                detailIntent = new Intent();
                detailIntent.setClassName(context, "com.alvabex.feature.detail.activity.NewDetailActivity");
                detailIntent.putExtra("view_single_id", true);
                detailIntent.putExtra("group_id", groupID);
                // A gd_label query value, such as the one PushCacheManager.addGdLabel writes into
                // cached open_url values, becomes detail_source; without one the source is
                // click_news_notify.
                String gdLabel = UriParamUtils.getStringQueryParamDefault(uri, "gd_label");
                if(!TextUtils.isEmpty(gdLabel)){
                    detailIntent.putExtra("detail_source", gdLabel);
                }else{
                    detailIntent.putExtra("detail_source", "click_news_notify");
                }
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                putNotifyExtras(detailIntent, msg, imageType, messageFrom, mute, stickTop, animPush, extra);
                // Set after putNotifyExtras and only on this path, marking that the detail screen
                // was opened directly rather than through the generic route.
                detailIntent.putExtra("direct_from_notification", true);
                return detailIntent;
            }
        }
        return null;
    }

    private static void putNotifyExtras(Intent intent, MessageParser msg, int imageType, int messageFrom, boolean mute, boolean stickTop, boolean animPush, String extra) {
        // trackClick reads back every key written here. msg_from is always 1, which selects
        // trackClick's news_notify_view branch.
        intent.putExtra("from_notification", true);
        intent.putExtra("notification_image_type", imageType);
        intent.putExtra("msg_from", 1);
        intent.putExtra("msg_id", msg.msgId);
        intent.putExtra("message_from", messageFrom);
        intent.putExtra("message_mute", mute);
        intent.putExtra("message_stick_top", stickTop);
        intent.putExtra("message_anim_push", animPush);
        // An empty extra is omitted; trackClick then reads null and skips trackPush.
        if(!TextUtils.isEmpty(extra)){
            intent.putExtra("message_extra", extra);
        }
        intent.putExtra("message_obj", msg.messageObj);
    }

    /**
     * Every step runs inside one catch-all, so any failure just drops the remaining tracking.
     * Defaults of -1 mark extras that are absent.
     */
    public static void trackClick(Context context, Intent intent) {
        try {
            if (context == null || intent == null) {
                return;
            }

            int msgFrom = intent.getIntExtra("msg_from", -1);
            int msgId = intent.getIntExtra("msg_id", -1);
            int messageFrom = intent.getIntExtra("message_from", -1);
            String extra = intent.getStringExtra("message_extra");

            // 从缓存清除该消息
            boolean mute = intent.getBooleanExtra("message_mute", false);
            // removeFromCache ignores ids of zero or less, so an intent without msg_id (read as
            // -1) leaves the cache alone. When caching is disallowed, the call clears the whole
            // in-memory cache instead.
            PushCacheManager.getInstance(context).removeFromCache(msgId);
            boolean stickTop = intent.getBooleanExtra("message_stick_top", false);
            boolean animPush = intent.getBooleanExtra("message_anim_push", false);

            // msg_from 1 logs a notification view with the flag JSON and 2 logs an alert view. Any
            // other value, including a missing extra, logs no view event.
            switch (msgFrom) {
                case 1: {
                    JSONObject jsonObject = new JSONObject();
                    if(mute){
                        jsonObject.put("mute", true);
                    }
                    if (stickTop) {
                        jsonObject.put("stick_top", true);
                    }
                    if (animPush) {
                        jsonObject.put("anim_push", true);
                    }
                    // with_pic and download_pic are added as 1 or 0 only when the intent carries
                    // those extras; putNotifyExtras sets neither.
                    if(intent.hasExtra("message_with_pic")){
                        jsonObject.put("with_pic", intent.getBooleanExtra("message_with_pic", false) ? 1 : 0);
                    }
                    if(intent.hasExtra("message_download_pic")){
                        jsonObject.put("download_pic", intent.getBooleanExtra("message_download_pic", false) ? 1 : 0);
                    }
                    // With phone state enabled, the view event is logged from PhoneStateCallback
                    // once the state arrives, with that state added to the same JSON.
                    if (AppData.isPhoneStateEnabled()) {
                        PhoneStateHelper.requestPhoneState(context, new PhoneStateCallback(jsonObject, context, msgId, messageFrom));
                    } else {
                        MessageEventLogger.logEvent(context, "news_notify_view", msgId, messageFrom, jsonObject);
                    }
                    break;
                }
                case 2: {
                    MessageEventLogger.logEvent(context, "news_alert_view", msgId, messageFrom);
                    break;
                }
            }

            String pushType;
            // Image types 11 and 21 map to named push styles and 0, also the default when absent,
            // maps to normal. Any other value gives an empty string.
            int type = intent.getIntExtra("notification_image_type", 0);
            switch (type) {
                case 11:
                    pushType = "push_style_11";
                    break;
                case 21:
                    pushType = "push_style_21";
                    break;
                case 0:
                    pushType = "normal";
                    break;
                default:
                    pushType = "";
                    break;
            }
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("push_type", pushType);
                if (mute) {
                    extJson.put("mute", true);
                }
                if (stickTop) {
                    extJson.put("stick_top", true);
                }
            } catch (Exception e) {
            }
            // messageFrom 101, 102 and 103 add a from tag; 102 is the value PushCacheManager gives
            // cached entries. Any other value sends the click event without a from tag.
            if(103 == messageFrom){
                try {
                    extJson.put("from", "mobile_network_push");
                } catch (Exception e) {
                }
            }else if(102 == messageFrom){
                try {
                    extJson.put("from", "push_cache");
                } catch (Exception e) {
                }
            }else if(101 == messageFrom){
                try {
                    extJson.put("from", "local_push");
                } catch (Exception e) {
                }
            }
            EventTracker.onEvent(context, "push", "click", 0, 0, extJson);
            // The push SDK is told about the click only when both a source and a non-empty extra
            // are present.
            if(messageFrom != -1){
                if(!StringUtils.isEmpty(extra)){
                    MessageAppManager.inst().trackPush(context.getApplicationContext(), messageFrom, extra);
                }
            }
        } catch (Exception e) {
        }
    }


}
