/*
 * Serves the push module's PushDependency as one lazily created instance. Its calls are forwarded
 * to the app's own services: AppLog for keys and events, UrlConfig for URL filtering,
 * ErrorClassifier and MonitorReporter for errors and status, MessageSenderFactory for the sender,
 * and NotificationClickHelper for opening a clicked message. Most methods are thin delegations.
 * onInit, reportPushStatus and handleMessage catch every Throwable, so their failures do not reach
 * the push module.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.article.common.monitor.ErrorClassifier;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.config.UrlConfig;
import com.ss.android.common.app.AppHookRegistry;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.message.MessageSender;
import com.ss.android.pushmanager.PushDependency;

import org.json.JSONObject;

/**
 * Push module dependency
 */
public class MessageDepend implements PushDependency {

    /**
     * volatile makes the double-checked locking in getInstance safe across threads.
     */
    private static volatile MessageDepend sInstance = null;

    public static MessageDepend getInstance() {
        if (sInstance == null) {
            synchronized (MessageDepend.class) {
                if (sInstance == null) {
                    sInstance = new MessageDepend();
                }
            }
        }

        return sInstance;
    }

    private MessageDepend() {

    }

    @Override
    public void onInit(Context context) {
        // Passes the context to the registered app hook, if any. Errors from the hook are ignored.
        try {
            AppHookRegistry.Hook hook = AppHookRegistry.getHook();
            if (hook != null) {
                hook.onContextReady(context);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public String getAppKey() {
        return AppLog.getAppKey();
    }

    @Override
    public String resolveUrl(Context context, String url) {
        // Returns the URL as filtered by UrlConfig for this context.
        return UrlConfig.getInstance(context).filterUrl(url);
    }

    @Override
    public void logEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        // Forwards the event unchanged to AppLog, including the extra value and JSON.
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
    }

    @Override
    public Pair<String, String> getMiPushIds() {
        String appId = "YOUR_MIPUSH_APP_ID";
        String appKey = "YOUR_MIPUSH_APP_KEY";
        return Pair.create(appId, appKey);
    }

    @Override
    public Pair<String, String> getUmengIds() {
        String appId = "YOUR_UMENG_APP_ID";
        String appKey = "YOUR_UMENG_APP_KEY";
        return Pair.create(appId, appKey);
    }

    @Override
    public Pair<String, String> getMzIds() {
        String appId = "";
        String appKey = "";
        return Pair.create(appId, appKey);
    }

    @Override
    public Pair<String, String> getHwIds() {
        return Pair.create("", "");
    }

    @Override
    public int classifyError(Throwable t, String[] whiteList) {
        return ErrorClassifier.classifyError(t, whiteList);
    }

    @Override
    public void reportPushStatus(Context context, String event, JSONObject data) {
        // Adds five status fields to the caller's own data object, each taken from
        // AppLog.getPushStatus for its own channel number, then reports it under event. With null
        // data the first put throws and is swallowed, so nothing is reported.
        try {
            data.put("myself_push", AppLog.getPushStatus(2));
            data.put("mi_push", AppLog.getPushStatus(1));
            data.put("umeng_push", AppLog.getPushStatus(6));
            data.put("mz_push", AppLog.getPushStatus(8));
            data.put("hw_push", AppLog.getPushStatus(7));
            MonitorReporter.reportJson(event, data);
        } catch (Throwable t) {

        }
    }

    @Override
    public MessageSender getMessageSender() {
        return MessageSenderFactory.getSender();
    }

    @Override
    public void handleMessage(Context ctx, int msgId, String extra, int openType, String openUrl) {
        // Logs the arguments in debug builds and returns when extra is empty. Otherwise it parses
        // extra with MessageParser and starts the click intent with openType and openUrl.
        // Exceptions are printed only in debug builds.
        try {
            if (Logger.debug()) {
                Logger.i("MessageDepend", "type: " + msgId + ", from: " + openType + ", extra: " + openUrl + ", obj: " + extra);
            }

            if (TextUtils.isEmpty(extra)) {
                return;
            }

            NotificationClickHelper.startClickIntent(ctx, MessageParser.parse(extra), openType, openUrl);
        } catch (Throwable t) {
            if (Logger.debug()) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void reportJson(String event, JSONObject params) {
        AppLogger2.reportJson(event, params);
    }
}
