/*
 * Runs as an unbound, non-sticky service that takes each start intent, records process-alive and
 * alarm timing, then routes the carried push message by its action. Ping payloads are dropped and
 * payloads whose pass_through flag is 0 go straight to the click helper; the delete action drops a
 * cached notification; with notifications off the request ends. Otherwise, under a partial wake
 * lock and a Wi-Fi lock, messages from the self channel or vendor channels are cached and shown,
 * alias and pass-through types go to the alias helper, and the cache and store actions replay
 * saved messages. The early paths call stopSelf for their start id, and the main branch posts a
 * StopSelfTask ten seconds later.
 */
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.schedule.AliveReportHelper;
import com.ss.android.common.util.DeviceUtils;
import com.ss.android.newmedia.AppData;
import com.ss.android.pushmanager.PushService;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.setting.PushSettings;

import java.util.List;

import org.json.JSONObject;

public class MessageHandler extends Service {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ss.android.newmedia.message/messages");

    @Override
    public void onCreate() {
        super.onCreate();
        // Push service initialization runs once per service instance, before any start command is
        // handled.
        PushService.getInstance().init(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // Any throwable from alive reporting or intent handling is printed and swallowed, so it
        // does not propagate out of onStartCommand.
        try {
            AliveReportHelper.recordProcessAlive(this);
            AliveReportHelper.recordSystemAlarmTime(this);
            handleIntent(startId, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(int startId, Intent intent) {
        // A null intent has nothing to route, so this start id is released at once.
        if (intent == null) {
            stopSelf(startId);
            return;
        }

        String action = intent.getAction();
        if (action != null) {
            Logger.d("MessageHandler", "action = " + action);
        }

        String msg;
        // The self channel's intent is decoded by the app manager; every other channel carries the
        // raw JSON in the message_obj extra.
        if ("com.ss.android.message".equals(action)) {
            msg = MessageAppManager.inst().handleMySelfPushIntent(intent);
        } else {
            msg = intent.getStringExtra("message_obj");
        }
        // message_from defaults to -1 when absent; the self channel ignores it and passes 2 as its
        // source.
        int from = intent.getIntExtra("message_from", -1);
        String extra = intent.getStringExtra("message_extra");
        if (!TextUtils.isEmpty(msg)) {
            JSONObject msgObj;
            try {
                msgObj = new JSONObject(msg);
                // Example: {"is_ping":1} stops here, while a message without is_ping defaults to 0
                // and continues.
                int isPing = msgObj.optInt("is_ping", 0);
                if (isPing == 1) {// ping消息
                    Logger.d("MessageHandler", "skip ping");
                    stopSelf(startId);
                    return;
                }
                // pass_through defaults to 1, so only an explicit 0 takes this route, which parses
                // the message and treats it as a click with its source and extra.
                int passThrough = msgObj.optInt("pass_through", 1);
                if (passThrough == 0) {// 透传消息
                    NotificationClickHelper.handleClick(this, MessageParser.parse(msg), from, extra);
                    stopSelf(startId);
                    return;
                }
                // Stamps the receipt time into the JSON; if parsing fails, the empty catch leaves
                // msg as the original text and flow continues.
                msgObj.put("__meta_message_received_time__", System.currentTimeMillis());
                msg = msgObj.toString();
            } catch (Throwable t) {

            }
        }
        // The delete action runs whatever msg holds: the notification id, 0 if missing, is removed
        // from the push cache, with errors ignored.
        if ("com.ss.android.newmedia.message.notify.delete.action".equals(action)) {
            try {
                int notifyId = intent.getIntExtra("id", 0);
                PushCacheManager.getInstance(this).removeFromCache(notifyId);
            } catch (Throwable t) {

            }
            stopSelf(startId);
            return;
        }

        // With notifications disabled, nothing is cached, shown or replayed for the remaining
        // actions.
        if (!PushSettings.getInstance().isNotifyEnabled()) {// 通知开关如果关闭，跳过
            Logger.i("MessageHandler",
                    "notify enable = " + PushSettings.getInstance().isNotifyEnabled());
            stopSelf(startId);
            return;
        }

        // Both locks are taken before routing and are handed to the StopSelfTask that the finally
        // block posts to the main handler 10000 ms later.
        PowerManager.WakeLock wakeLock = DeviceUtils.newWakeLock(this, PowerManager.PARTIAL_WAKE_LOCK, "MessageHandler");
        WifiManager.WifiLock wifiLock = DeviceUtils.newWifiLock(this, "MessageHandler");
        try {
            int messageType = -1;
            if ("com.ss.android.message".equals(action)) {
                // Returning here still runs the finally block, so the delayed task is posted as
                // well as this immediate stop.
                if (TextUtils.isEmpty(msg)) {
                    stopSelf(startId);
                    return;
                }

                Logger.d("MessageHandler", "message received, msg is: " + msg);
                messageType = 1;
                saveAndNotify(this, messageType, msg, 2, null);

            } else if ("com.ss.android.xiaomi.message".equals(action) ||
                    "com.ss.android.umeng.message".equals(action) ||
                    "com.ss.android.gcm.message".equals(action) ||
                    "com.ss.android.hw.message".equals(action) ||
                    "com.ss.android.mz.message".equals(action) ||
                    "com.ss.android.aliyun.message".equals(action) ||
                    "com.ss.android.oppo.message".equals(action)) {

                // Vendor channels supply their own message_type: 0 (alias) and 2 (pass-through)
                // are dispatched, and anything else, including the default -1, is cached and
                // shown.
                messageType = intent.getIntExtra("message_type", -1);
                if (messageType == 2 || messageType == 0) {
                    dispatchMessageTo(this, messageType, msg, from);
                } else {
                    saveAndNotify(this, messageType, msg, from, extra);
                }
            } else if ("com.ss.android.newmedia.message.cache.action".equals(action)) {

                // Replays each cached entry through the event logger with its stored source and
                // extra; null entries are skipped.
                List<PushCacheManager.CacheEntry> msgs = PushCacheManager.getInstance(this).getCachedMessages();
                if (msgs != null && !msgs.isEmpty()) {
                    for (PushCacheManager.CacheEntry entry : msgs) {
                        if (entry != null) {
                            if (Logger.debug()) {
                                Logger.d("MessageHandler", "cache messageObj = " + entry.toString());
                            }
                            MessageEventLogger.handleMessage(this, entry.obj, AppData.getInstance(), entry.from,
                                    entry.extra);
                        }
                    }
                }
            } else if ("com.ss.android.newmedia.message.push_store_msg.action".equals(action)) {
                List<MessageStore.StoredMessage> msgs = MessageStore.loadMessages();
                // Stored messages are replayed only when the push-store feature is enabled in app
                // data.
                if (msgs != null && !msgs.isEmpty() && AppData.getInstance().isPushStoreMessageEnabled()) {
                    for (MessageStore.StoredMessage store : msgs) {
                        if (store != null) {
                            if (Logger.debug()) {
                                Logger.d("MessageHandler", "push_store_message: " + store.msg);
                            }
                            MessageEventLogger.handleMessage(this, store.msg, AppData.getInstance(), store.from,
                                    store.extra);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Routing errors are only printed; the finally block still schedules the stop task.
            t.printStackTrace();
        } finally {
            {
                // delay release WakeLock
                BaseApplication.getMainHandler().postDelayed(new StopSelfTask(this, wakeLock, wifiLock, startId), 10000L);
            }
        }
    }

    /**
     * 透传消息/别名设置
     */
    private static void dispatchMessageTo(Context ctx, int messageType, String message, int from) {
        if (ctx == null) {
            return;
        }
        // Type 0 first re-applies the alias saved in push settings for this source, then lets the
        // alias helper process the message; type 2 goes to the pass-through handler; other types
        // do nothing.
        switch (messageType) {
            case 0:
                MessageAppManager.inst().setAlias(
                        ctx,
                        PushSettings.getInstance().getAlias(),
                        from);
                PushAliasHelper.getInstance().handleAlias(ctx, from, message);
                break;
            case 2:
                PushAliasHelper.getInstance().handlePassThrough(ctx, from, message);
                break;
            default:
                break;
        }
    }

    /**
     * 保存推送消息，通知用户
     */
    private void saveAndNotify(Context ctx, int messageType, String msg, int from, String extra) {
        // save message
        PushCacheManager.getInstance(this).addToCache(messageType, msg, extra);
        // send notify
        MessageEventLogger.handleMessage(ctx, msg, AppData.getInstance(), from, extra);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; callers reach the service only through start intents.
        return null;
    }
}
