/*
 * Keeps the app's analytics events and the device's identity in static state. init loads the
 * stored device, install and client ids from preferences and makes a client id when none is
 * stored. When the device or install id is missing, it starts a device registration thread. Every
 * onEvent, onEventV3, recordLog and record call funnels into enqueue, which stamps the event,
 * appends it to sEvents and calls sendEvents; the sender thread posts a snapshot of the queue and
 * removes what was sent. The ids and the AppInfoProvider also supply the common parameters added
 * to outgoing request urls.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.AppInfoProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's event log. Events are kept in a bounded in-memory queue, written to logcat and sent in
 * the background to the log server's event path; those it has not taken stay queued for the next
 * send. The device's ids come from the log host's device registration.
 */
public class AppLog {

    private static final String TAG = "AppLog";
    /**
     * Name of the preferences file that holds the ids and the app track.
     */
    private static final String PREFS = "applog_stats";
    private static final String EVENT_URL = "http://events.example/log/event/";
    /**
     * Wait in milliseconds after a failed send before another may start; 15000 ms is 15 seconds.
     */
    private static final long RETRY_DELAY = 15000L;

    /**
     * Told onConfigUpdate during init and after a successful device registration, and told
     * onRemoteConfigUpdate with the registration outcome.
     */
    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    public interface SessionHook {
        void onAppLogEvent(long eventId, String name, JSONObject params);

        void onPendingTimestamp(long timestamp);

        void onAppLogSession(long sessionId, String session, JSONObject params);
    }

    public interface SessionCallback extends SessionHook {
    }

    public interface InitCallback {
        void onAppLogInit();
    }

    /**
     * maxEvents caps the in-memory queue, and the oldest events are dropped once it is exceeded.
     * With 0, each event is dropped right after it is queued, so nothing is sent.
     */
    public static class Config {
        final int maxEvents;

        public Config(int maxEvents) {
            this.maxEvents = maxEvents;
        }
    }

    /**
     * Read by onAppLaunch and logged as launch_from.
     */
    public static int launchFrom;

    /**
     * Events not yet sent, oldest first. Its monitor also guards the event id counter and the send
     * flags.
     */
    private static final LinkedList<JSONObject> sEvents = new LinkedList<JSONObject>();
    private static final List<ConfigUpdateListener> sConfigListeners = new ArrayList<ConfigUpdateListener>();
    /**
     * Created once by getInstance after init. Because of the double-checked creation, volatile is
     * needed for other threads to see a fully built instance.
     */
    private static volatile AppLog sInstance;
    /**
     * Application context once init has run. A non-null value marks init as done, so later init
     * calls return at once.
     */
    private static Context sContext;
    private static AppInfoProvider sAppInfo;
    private static SessionHook sSessionHook;
    private static InitCallback sInitCallback;
    /**
     * Default cap of 1000 queued events until setConfig replaces it.
     */
    private static Config sConfig = new Config(1000);
    private static boolean sEnabled;
    private static boolean sAnrMonitor;
    private static int sTrafficGuard;
    /**
     * Counter for event ids, raised under the sEvents lock; the first event gets id 1.
     */
    private static long sEventId;
    /**
     * Counts the sessions started by onLaunch and is passed to the session hook as the session
     * number.
     */
    private static long sSessionSeq;
    /**
     * Empty while no session is open; onQuit logs session_end only when it is not empty.
     */
    private static String sSessionId = "";
    private static String sChannel = "";
    private static String sReleaseBuild = "";
    private static String sUserAgent = "";
    private static String sSessionKey = "";
    private static String sLogHost;
    private static String sMonitorHost;
    private static String sIbHost;
    private static long sUserId;
    private static int sAppId;
    private static int sImageSuccess;
    private static int sImageFailure;
    private static String sDeviceId = "";
    private static String sInstallId = "";
    private static String sClientId = "";
    /**
     * True while a sender thread runs, which keeps sends to one at a time.
     */
    private static boolean sSending;
    /**
     * Earliest time in milliseconds at which a new send may start; a failure moves it forward by
     * RETRY_DELAY.
     */
    private static long sNextSendTime;

    private AppLog() {
    }

    /**
     * Runs init with the given context only when the instance is first made; later calls ignore
     * their context.
     */
    public static AppLog getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppLog.class) {
                if (sInstance == null) {
                    init(context);
                    sInstance = new AppLog();
                }
            }
        }
        return sInstance;
    }

    /** No log server answers in this build, so there is no server time to sync with. */
    public JSONObject getTimeSync() {
        return null;
    }

    /**
     * The body runs once. A null context, or any call after init has succeeded, returns at once.
     * Listeners and the init callback are told on the caller's thread before registration starts
     * on its own thread.
     */
    public static synchronized void init(Context context) {
        if (context == null || sContext != null) {
            return;
        }
        // The application context is kept when there is one, so an activity passed in is not held.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sDeviceId = sp.getString("device_id", "");
        sInstallId = sp.getString("install_id", "");
        sClientId = sp.getString("openudid", "");
        if (TextUtils.isEmpty(sClientId)) {
            // A random UUID with its dashes removed leaves 32 hex digits; the first 16 are kept
            // and stored, so the client id stays the same across starts.
            sClientId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("openudid", sClientId).apply();
        }
        for (ConfigUpdateListener listener : sConfigListeners) {
            listener.onConfigUpdate();
        }
        if (sInitCallback != null) {
            sInitCallback.onAppLogInit();
        }
        // Registration is needed when either id is missing. It runs off the calling thread because
        // it waits on the network.
        if (TextUtils.isEmpty(sDeviceId) || TextUtils.isEmpty(sInstallId)) {
            new Thread(AppLog::registerDevice, "DeviceRegister").start();
        }
    }

    /** Asks the log host for this device's ids (sent with the common parameters), keeps them and tells the listeners. */
    private static void registerDevice() {
        // Success needs both ids present and positive. A missing or zero id, a null response or an
        // exception all count as failure.
        boolean success = false;
        try {
            String response = com.bytedance.article.common.api.LoginHelper.executeGet(-1,
                    "https://" + (sLogHost != null ? sLogHost : "log.apphost.example") + "/service/2/device_register/?openudid="
                            + Uri.encode(sClientId));
            JSONObject ids = response == null ? null : new JSONObject(response);
            if (ids != null && ids.optLong("device_id") > 0 && ids.optLong("install_id") > 0) {
                // Both ids are set and stored under the class lock, the same lock that init holds.
                synchronized (AppLog.class) {
                    sDeviceId = String.valueOf(ids.optLong("device_id"));
                    sInstallId = String.valueOf(ids.optLong("install_id"));
                    sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                            .putString("device_id", sDeviceId).putString("install_id", sInstallId).apply();
                }
                success = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "device register failed: " + e);
        }
        // Iterates a copy, so a listener added during the loop does not disturb it. Every listener
        // hears the outcome, and onConfigUpdate comes first only on success.
        for (ConfigUpdateListener listener : new ArrayList<ConfigUpdateListener>(sConfigListeners)) {
            if (success) {
                listener.onConfigUpdate();
            }
            listener.onRemoteConfigUpdate(success);
        }
    }

    /**
     * Runs init with the provider's context only when init has not run and a provider is set;
     * otherwise it does nothing.
     */
    public static void prepare() {
        if (sContext == null && sAppInfo != null) {
            init(sAppInfo.getContext());
        }
    }

    public static void prepareRequest() {
        prepare();
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setConfig(Config config) {
        if (config != null) {
            sConfig = config;
        }
    }

    public static void setAppInfoProvider(AppInfoProvider provider) {
        sAppInfo = provider;
    }

    /**
     * Null and a listener that was already added are ignored.
     */
    public static void setConfigUpdateListener(ConfigUpdateListener listener) {
        if (listener != null && !sConfigListeners.contains(listener)) {
            sConfigListeners.add(listener);
        }
    }

    public static void setSessionHook(SessionHook hook) {
        sSessionHook = hook;
    }

    public static void setInitCallback(InitCallback callback) {
        sInitCallback = callback;
    }

    public static void setLogHost(String host) {
        sLogHost = host;
    }

    public static void setMonitorHost(String host) {
        sMonitorHost = host;
    }

    public static void setIbHost(String host) {
        sIbHost = host;
    }

    public static void setChannel(String channel) {
        // Null is kept as an empty string, so putCommonParams leaves the channel parameter out.
        sChannel = channel != null ? channel : "";
    }

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild != null ? releaseBuild : "";
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static void setUserId(long userId) {
        sUserId = userId;
    }

    public static void setSessionKey(String sessionKey) {
        sSessionKey = sessionKey != null ? sessionKey : "";
    }

    public static void setTrafficGuard(int guard) {
        sTrafficGuard = guard;
    }

    public static void enableAnrMonitor() {
        sAnrMonitor = true;
    }

    public static void setAppTrack(JSONObject track) {
        if (sContext != null && track != null) {
            sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("app_track", track.toString()).apply();
        }
    }

    public static int getAppId() {
        // An id set by setAppId wins. Only when it is 0 does the provider's aid count, and with no
        // provider the 0 is returned.
        return sAppId != 0 || sAppInfo == null ? sAppId : sAppInfo.getAid();
    }

    public static String getAppKey() {
        return sAppInfo != null ? sAppInfo.getAppKey() : "";
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static String getServerDeviceId() {
        return sDeviceId;
    }

    public static String getInstallId() {
        return sInstallId;
    }

    public static String getClientId() {
        return sClientId;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    /** No push channel registers with the log in this build, so every channel reports 0. */
    public static int getPushStatus(int channel) {
        return 0;
    }

    public static boolean isExceptionReportEnabled() {
        return sEnabled;
    }

    /**
     * Empty ids are left out of the map, so before registration has stored its ids only the client
     * id goes out.
     */
    public static void putCommonIds(Map<String, String> map) {
        if (map == null) {
            return;
        }
        putIfNotEmpty(map, "install_id", sInstallId);
        putIfNotEmpty(map, "device_id", sDeviceId);
        putIfNotEmpty(map, "openudid", sClientId);
    }

    /**
     * Adds the ids, the platform and device fields from Build, the channel, the app id when it is
     * positive, and the provider's app name, version name and code. Values already in the map
     * under these keys are overwritten.
     */
    public static void putCommonParams(Map<String, String> map) {
        if (map == null) {
            return;
        }
        putCommonIds(map);
        map.put("device_platform", "android");
        map.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        map.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        map.put("device_type", String.valueOf(Build.MODEL));
        map.put("device_brand", String.valueOf(Build.BRAND));
        putIfNotEmpty(map, "channel", sChannel);
        if (getAppId() > 0) {
            map.put("aid", String.valueOf(getAppId()));
        }
        if (sAppInfo != null) {
            putIfNotEmpty(map, "app_name", sAppInfo.getAppName());
            putIfNotEmpty(map, "version_name", sAppInfo.getVersionName());
            map.put("version_code", String.valueOf(sAppInfo.getVersionCode()));
        }
    }

    public static String addCommonParams(String url, boolean isApi) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        appendCommonParams(sb, isApi);
        return sb.toString();
    }

    /** Appends each common parameter that the url does not carry yet. */
    public static void appendCommonParams(StringBuilder sb, boolean isApi) {
        if (sb == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        putCommonParams(params);
        // The session key is added only for api urls, and only when one is set.
        if (isApi && !TextUtils.isEmpty(sSessionKey)) {
            params.put("session_key", sSessionKey);
        }
        String url = sb.toString();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A key already in the url, right after ? or &, is skipped, so the url's own value
            // wins; a url carrying ?channel=x keeps x. The check uses the url text from before
            // anything was appended.
            if (url.contains("?" + e.getKey() + "=") || url.contains("&" + e.getKey() + "=")) {
                continue;
            }
            // The separator is ? until the builder holds one, and & after that. Values are
            // url-encoded, keys are not.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
        }
    }

    /**
     * Runs init first, then logs a launch event carrying launchFrom.
     */
    public static void onAppLaunch(Context context) {
        init(context);
        record("launch", "launch_from", launchFrom);
    }

    /**
     * Raises the session counter, makes a new random session id, logs session_start with it and
     * hands the same params to the session hook. A session that is still open is replaced without
     * a session_end, so onQuit has to come first to log one.
     */
    public static synchronized void onLaunch() {
        sSessionSeq++;
        sSessionId = UUID.randomUUID().toString();
        JSONObject params = record("session_start", "session_id", sSessionId);
        if (sSessionHook != null) {
            sSessionHook.onAppLogSession(sSessionSeq, sSessionId, params);
        }
    }

    /**
     * Logs session_end only when a session is open and then clears the id, so a second onQuit logs
     * nothing.
     */
    public static synchronized void onQuit() {
        if (!TextUtils.isEmpty(sSessionId)) {
            record("session_end", "session_id", sSessionId);
            sSessionId = "";
        }
    }

    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue) {
        onEvent(context, category, tag, label, value, extValue, null);
    }

    /**
     * A non-null context runs init first, and a null context still queues the event. The label is
     * left out when empty. A JSON error leaves the event with the fields added before it.
     */
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        if (context != null) {
            init(context);
        }
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("tag", tag);
            if (!TextUtils.isEmpty(label)) {
                event.put("label", label);
            }
            event.put("value", value);
            event.put("ext_value", extValue);
            if (extJson != null) {
                event.put("ext_json", extJson);
            }
        } catch (Exception ignored) {
        }
        // The tag is the name the session hook sees.
        enqueue(tag, event);
    }

    /** Records an event by name with its parameters (the "v3" form). */
    public static void onEventV3(String event, JSONObject params) {
        // A null params becomes an empty object, so the params field is present even when no
        // params were given.
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            item.put("params", params != null ? params : new JSONObject());
        } catch (Exception ignored) {
        }
        enqueue(event, item);
    }

    /**
     * The data is stored as a string, not parsed, so a nested object arrives as escaped JSON text.
     */
    public static void recordLog(String type, String json) {
        JSONObject item = new JSONObject();
        try {
            item.put("log_type", type);
            item.put("data", json);
        } catch (Exception ignored) {
        }
        enqueue(type, item);
    }

    public static void recordLog(Context context, String type, JSONObject log) {
        if (context != null) {
            init(context);
        }
        // A null log is recorded as the text {}.
        recordLog(type, log != null ? log.toString() : "{}");
    }

    /** Classifies a request failure; the first slot of trace, when given, gets the exception text. */
    public static int getHttpErrorCode(Throwable t, String[] trace) {
        if (trace != null && trace.length > 0 && t != null) {
            // The trace slot is filled only when both the array has a slot and t is not null.
            trace[0] = t.toString();
        }
        if (t == null) {
            return 0;
        }
        try {
            // A failure to find or call getStatusCode, or a result that is not an Integer, falls
            // through to the class checks below.
            java.lang.reflect.Method m = t.getClass().getMethod("getStatusCode");
            Object code = m.invoke(t);
            if (code instanceof Integer) {
                return (Integer) code;
            }
        } catch (Exception ignored) {
        }
        // The checks go from narrow to broad: each of the three earlier types is an IOException,
        // so testing IOException first would give them all 4. Anything that is not an IOException
        // gives 1.
        if (t instanceof SocketTimeoutException) {
            return 2;
        } else if (t instanceof UnknownHostException) {
            return 3;
        } else if (t instanceof SocketException) {
            return 5;
        } else if (t instanceof IOException) {
            return 4;
        }
        return 1;
    }

    /**
     * Logged under the given type with the exception text, the url and the code from
     * getHttpErrorCode; a null throwable logs nothing.
     */
    public static void reportException(Throwable t, String url, String type) {
        if (t == null) {
            return;
        }
        JSONObject item = new JSONObject();
        try {
            item.put("exception", t.toString());
            item.put("url", url);
            item.put("error_code", getHttpErrorCode(t, null));
        } catch (Exception ignored) {
        }
        recordLog(type, item.toString());
    }

    public static void onImageSample(String url, long duration, int size, int status, String tips, Throwable t) {
        JSONObject item = new JSONObject();
        try {
            item.put("url", url);
            item.put("duration", duration);
            item.put("size", size);
            item.put("status", status);
            item.put("tips", tips);
            if (t != null) {
                item.put("exception", t.toString());
            }
        } catch (Exception ignored) {
        }
        recordLog("image_sample", item.toString());
    }

    /**
     * Both image counters are raised under the class lock.
     */
    public static synchronized void onImageSuccess() {
        sImageSuccess++;
    }

    public static synchronized void onImageFailure() {
        sImageFailure++;
    }

    /**
     * Recorded through record as url, network_type and duration pairs.
     */
    public static void onImageNetworkTime(String url, int networkType, long duration) {
        record("image_network_time", "url", url, "network_type", networkType, "duration", duration);
    }

    public static void onImageNetworkError(String url, int networkType, int error) {
        record("image_network_error", "url", url, "network_type", networkType, "error", error);
    }

    /**
     * Hex SHA-1 of the first signing certificate. Returns null when there are no signatures or the
     * package info or the digest cannot be had.
     */
    public static String getSignature(Context context) {
        Signature[] signatures = signatures(context);
        return signatures != null && signatures.length > 0 ? digest("SHA1", signatures[0].toByteArray()) : null;
    }

    /**
     * Same as getSignature, but with MD5.
     */
    public static String getSignatureHash(Context context) {
        Signature[] signatures = signatures(context);
        return signatures != null && signatures.length > 0 ? digest("MD5", signatures[0].toByteArray()) : null;
    }

    private static Signature[] signatures(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, so SHA-1 gives 40 characters and MD5 gives 32.
     */
    private static String digest(String algorithm, byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pairs the arguments as key, value, key, value, and drops an odd last argument; record("x",
     * "a", 1, "b") logs {"a":1}. It returns the params so callers can reuse them.
     */
    private static JSONObject record(String type, Object... kv) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                params.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        } catch (Exception ignored) {
        }
        recordLog(type, params.toString());
        return params;
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * The id, session id, user id and time are stamped and the event appended under one lock, so
     * the ids in the queue rise in order. Logging, the hook and the send run after the lock is
     * released.
     */
    private static void enqueue(String name, JSONObject item) {
        long id;
        synchronized (sEvents) {
            id = ++sEventId;
            try {
                item.put("event_id", id);
                item.put("session_id", sSessionId);
                item.put("user_id", sUserId);
                item.put("datetime", System.currentTimeMillis());
            } catch (Exception ignored) {
            }
            sEvents.addLast(item);
            // Drops the oldest first once the cap is passed; with a cap of 1000, the 1001st event
            // pushes out the first.
            while (sEvents.size() > sConfig.maxEvents) {
                sEvents.removeFirst();
            }
        }
        Log.i(TAG, item.toString());
        if (sSessionHook != null) {
            sSessionHook.onAppLogEvent(id, name, item);
        }
        sendEvents();
    }

    /** Sends the queued events in the background, one send at a time; after a failed one, the next waits a while. */
    private static void sendEvents() {
        // Claiming the send flag under the lock means at most one sender thread runs. The call
        // returns without sending while a sender runs, while the queue is empty, or before the
        // retry wait is over.
        synchronized (sEvents) {
            if (sSending || sEvents.isEmpty() || System.currentTimeMillis() < sNextSendTime) {
                return;
            }
            sSending = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                List<JSONObject> batch = null;
                try {
                    // the events of the next moment go in the same send
                    Thread.sleep(1000L);
                    // Snapshot of the queue at send time; events queued while the post is in
                    // flight wait for a later send.
                    batch = getEvents();
                    JSONObject body = new JSONObject();
                    body.put("events", new JSONArray(batch));
                    body.put("device_id", sDeviceId);
                    body.put("install_id", sInstallId);
                    body.put("openudid", sClientId);
                    String response = com.bytedance.article.common.api.LoginHelper.executePost(-1, EVENT_URL,
                            body.toString().getBytes("UTF-8"), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                    // Only a JSON answer whose message is success counts. Any other answer, or an
                    // exception, is a failure.
                    sent = response != null && "success".equals(new JSONObject(response).optString("message"));
                } catch (Exception e) {
                    Log.w(TAG, "event send failed: " + e);
                }
                synchronized (sEvents) {
                    if (sent) {
                        // Removes exactly the objects that were sent. Events dropped by the cap
                        // meanwhile are already gone, and events added since stay queued.
                        sEvents.removeAll(batch);
                    } else {
                        // After a failure the queue keeps everything and no send starts for 15
                        // seconds. Only the next enqueue after that calls sendEvents again.
                        sNextSendTime = System.currentTimeMillis() + RETRY_DELAY;
                    }
                    // Cleared only after the queue has been updated, so the next send sees the
                    // outcome of this one.
                    sSending = false;
                }
            }
        }, "AppLogSender").start();
    }

    /** A copy of the events still held in memory, oldest first. */
    public static List<JSONObject> getEvents() {
        // The copy lets callers iterate without holding the lock, but the event objects in it are
        // the same ones the queue holds.
        synchronized (sEvents) {
            return new ArrayList<JSONObject>(sEvents);
        }
    }
}
