/*
 * Runs the background service behind a push channel. Client apps register through messages handled
 * by handleMsg; the service keeps them in a map, saves that map to settings as JSON, and reloads
 * it in onCreate. A connection is opened through WsPushManager only while the "frontier_enabled"
 * setting is positive, with the frontier URL list read from settings and refreshed by content
 * observers. Outgoing payloads are encoded into protobuf Frames with rising sequence ids. Incoming
 * bytes are queued, parsed back into WsChannelMsg objects and sent by Intent to every registered
 * component whose accepted API matches the frame's service and method.
 */
package com.bytedance.common.wschannel.server;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.common.newmedia.wschannel.WsChannelHostProxy;
import com.bytedance.common.newmedia.wschannel.WsChannelState;
import com.bytedance.common.newmedia.wschannel.model.WsApi;
import com.bytedance.common.newmedia.wschannel.model.WsChannelMsg;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.Md5Utils;
import com.bytedance.common.utility.thread.ThreadTask;
import com.bytedance.common.wschannel.app.AbsMessengerService;
import com.bytedance.common.wschannel.app.IWsApp;
import com.bytedance.common.wschannel.model.SsWsApp;
import com.bytedance.common.wschannel.model.WsChannelProtocol.Frame;
import com.bytedance.common.wschannel.model.WsChannelProtocol.Frame.ExtendedEntry;
import com.bytedance.common.wschannel.model.WsComponent;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class WsChannelService extends AbsMessengerService implements ConnectionListener {

    /**
     * Registered apps, keyed by buildAppKey. All writes from handleMsg happen while holding the
     * WsChannelService class lock, and each write is followed by saveWsApps, so the stored JSON
     * follows the map.
     */
    private final Map<String, IWsApp> wsAppMap = new ConcurrentHashMap<>();
    /**
     * Frontier URLs in the order of the stored JSON array. The same list object is passed to the
     * push manager, and loadFrontierUrls replaces its contents in place.
     */
    final CopyOnWriteArrayList<String> frontierUrls = new CopyOnWriteArrayList<>();
    WsPushManager pushManager;
    /**
     * Static, so one flag is shared by every instance of this service in the process;
     * enqueueMessage reads it to decide whether to start another dispatcher task.
     */
    static AtomicBoolean dispatcherIdle = new AtomicBoolean(true);
    boolean enabled = true;
    /**
     * Source of outgoing frame sequence ids; encodeMsg uses incrementAndGet, so the first frame
     * sent gets seqid 1.
     */
    protected AtomicLong seqIdCounter = new AtomicLong(0);
    /**
     * Last raw "frontier_urls" string that was taken up; loadFrontierUrls uses it to skip
     * reparsing an unchanged value.
     */
    private String lastFrontierUrls = "";
    /**
     * Cached "frontier_enabled" setting. It stays at -1 until loaded, and only a positive value
     * lets openConnection start a task.
     */
    int pushSdkEnabled = -1;
    /**
     * Unbounded queue of raw frames, filled by enqueueMessage for the dispatcher task to use.
     */
    BlockingQueue<byte[]> messageQueue = new LinkedBlockingQueue<>();
    private ThreadTask messageDispatcher = createDispatcher();
    /**
     * Last connection report from notifyConnectionInfo. A state of -1 means nothing has been
     * reported, and tryOpenConnection then skips re-sending it.
     */
    private int connectionType = -1;
    private int connectionState = -1;
    private String connectionUrl = "";
    /**
     * Set before an OpenConnectionTask is started so that repeated openConnection calls do not
     * start a second task while the flag is still set.
     */
    AtomicBoolean openingConnection = new AtomicBoolean(false);
    /**
     * Both observers are built with the handler inherited from AbsMessengerService and are
     * registered only in onCreate.
     */
    private ContentObserver frontierUrlsObserver = new FrontierUrlsObserver(this, handler);
    private ContentObserver frontierEnabledObserver = new FrontierEnabledObserver(this, handler);

    @Override
    public void onCreate() {
        // Order matters here: the push manager and dispatcher must exist, the enabled flag be
        // loaded and the saved apps restored before message 7 calls openConnection. Otherwise
        // openConnection would see pushSdkEnabled at -1, or tryOpenConnection would see an empty
        // app map.
        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsChannelService: onCreate");
        }
        super.onCreate();
        // A failed init leaves pushManager null, and onStartCommand then calls stopSelf.
        try {
            pushManager = WsPushManager.getInstance();
            pushManager.init(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            messageDispatcher.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        loadPushSdkEnabled();
        registerObservers();
        loadWsApps();

        try {
            handleMsg(handler.obtainMessage(7));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the settings observers so they no longer call back into a destroyed service.
        unregisterObservers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsChannelService: onStartCommand");
        }
        // stopSelf only requests a stop; the intent below is still handled and START_STICKY is
        // still returned.
        if (pushManager == null) {
            stopSelf();
        }
        handleAction(intent);
        return Service.START_STICKY;
    }

    /**
     * Turns the three known intent actions into handler messages 2, 3 and 6 and runs them at once
     * through handleMsg. An absent extra gives -1 in arg1, and unknown actions are ignored.
     */
    private void handleAction(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.bytedance.article.wschannel.appstate".equals(action)) {
            int appstate = intent.getIntExtra("app_state", -1);
            Message msg = handler.obtainMessage(2);
            msg.arg1 = appstate;
            handleMsg(msg);
        } else if ("com.bytedance.article.wschannel.networkstate".equals(action)) {
            int state = intent.getIntExtra("network_state", -1);
            Message msg = handler.obtainMessage(3);
            msg.arg1 = state;
            handleMsg(msg);
        } else if ("com.bytedance.article.wschannel.plugindownload".equals(action)) {
            handleMsg(handler.obtainMessage(6));
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // The parent class handles the message first. Every case below catches its own failures,
        // and the outer try keeps one bad message from throwing out of the handler.
        super.handleMsg(msg);
        if (msg == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsChannelService: handleMsg msg.what = " + msg.what);
        }

        try {
            switch (msg.what) {
                // register app
                case 0: {
                    // The bundle's class loader must be set before the Parcelable is read, or
                    // unparcelling the app object can fail.
                    msg.getData().setClassLoader(SsWsApp.class.getClassLoader());
                    Parcelable obj = msg.getData().getParcelable("ws_app");
                    if (obj instanceof IWsApp) {
                        IWsApp wsApp = (IWsApp) obj;
                        final String appKey = buildAppKey(wsApp);
                        // Registering an app with a key already in the map replaces the older
                        // entry. openConnection runs even if the parcel held no app.
                        synchronized (WsChannelService.class) {
                            wsAppMap.put(appKey, wsApp);
                            saveWsApps();
                        }
                    }
                    openConnection();
                    break;
                }
                // unregister app
                case 1: {
                    msg.getData().setClassLoader(SsWsApp.class.getClassLoader());
                    Parcelable obj = msg.getData().getParcelable("ws_app");
                    if (obj instanceof IWsApp) {
                        IWsApp wsApp = (IWsApp) obj;
                        final String pkg = buildAppKey(wsApp);
                        synchronized (WsChannelService.class) {
                            wsAppMap.remove(pkg);
                            saveWsApps();
                        }
                    }
                    // Only stops the connection once the last app is gone; unregistering one of
                    // several apps leaves it open.
                    tryStopConnection();
                    break;
                }
                // plugin downloaded: re-create the push manager
                case 6: {
                    // Called after a plugin download to build the push manager again, since init
                    // may have failed in onCreate.
                    try {
                        pushManager = WsPushManager.getInstance();
                        pushManager.init(this, this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    openConnection();
                    break;
                }
                // Sent by onCreate to make the first connection attempt.
                case 7: {
                    openConnection();
                    break;
                }
                // app state changed
                case 2: {
                    int state = msg.arg1;
                    if (Logger.debug()) {
                        Logger.d("WsChannelSdk", "WsChannelService: appState = " + state);
                    }
                    if (pushManager != null) {
                        pushManager.onAppStateChanged(state);
                    }
                    break;
                }
                // app updated
                case 4: {
                    msg.getData().setClassLoader(SsWsApp.class.getClassLoader());
                    Parcelable obj = msg.getData().getParcelable("ws_app");
                    if (obj instanceof IWsApp) {
                        IWsApp wsApp = (IWsApp) obj;
                        final String appKey = buildAppKey(wsApp);
                        IWsApp olderWsApp;
                        synchronized (WsChannelService.class) {
                            olderWsApp = wsAppMap.get(appKey);
                            // When the new app equals the stored one, this break leaves the
                            // switch, so nothing is saved and the connection is not updated.
                            if (!wsApp.equals(olderWsApp)) {
                                wsAppMap.put(appKey, wsApp);
                                saveWsApps();
                            } else {
                                break;
                            }
                        }
                        // The same fallback as in tryOpenConnection: a null common-params map is
                        // turned into an exception so that the catch block updates the connection
                        // without config.
                        if (pushManager != null) {
                            try {
                                Map<String, Object> configMap = WsChannelState.getCommonParams();
                                if (configMap != null) {
                                    pushManager.updateConnection(configMap, wsApp, frontierUrls);
                                } else {
                                    throw new IllegalArgumentException("configMap is empty !!!");
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                pushManager.updateConnectionWithoutConfig(wsApp, frontierUrls);
                            }
                        }
                    }
                    break;
                }
                // network state changed
                case 3: {
                    int state = msg.arg1;
                    if (Logger.debug()) {
                        Logger.d("WsChannelSdk", "WsChannelService: networkState = " + state);
                    }
                    if (pushManager != null) {
                        pushManager.onNetworkStateChanged(state);
                    }
                    break;
                }
                // send payload
                case 5: {
                    msg.getData().setClassLoader(WsChannelMsg.class.getClassLoader());
                    Parcelable obj = msg.getData().getParcelable("payload");
                    if (obj instanceof WsChannelMsg) {
                        WsChannelMsg wsChannelMsg = (WsChannelMsg) obj;

                        if (pushManager != null) {
                            // encodeMsg assigns the next sequence id, so each send uses a new id
                            // even when the payload is resent unchanged.
                            final byte[] payload = encodeMsg(wsChannelMsg);
                            final boolean sendResult = pushManager.sendPayload(payload);
                            if (Logger.debug()) {
                                Logger.d("WsChannelSdk", "WsChannelService: send payload success = " + sendResult);
                            }
                            // A reply goes to the sender only when it named a component. The MD5
                            // of the original payload lets the sender match the result to what it
                            // sent.
                            final ComponentName replyToComponentName = wsChannelMsg.getReplayToComponentName();
                            if (replyToComponentName != null) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("com.bytedance.article.wschannel.send.payload");
                                    intent.setComponent(replyToComponentName);
                                    intent.putExtra("send_result", sendResult);
                                    intent.putExtra("payload_md5", Md5Utils.md5Hex(wsChannelMsg.getPayload()));
                                    if (Logger.debug()) {
                                        Logger.d("WsChannelSdk", "WsChannelService: send result = "
                                                + sendResult + " payloadMd5 = "
                                                + intent.getStringExtra("payload_md5"));
                                    }

                                    startService(intent);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Needs a positive pushSdkEnabled. While openingConnection is true, further calls return
     * without starting anything. The actual connect work happens in OpenConnectionTask, which is
     * given this service.
     */
    final void openConnection() {
        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsChannelService: doOpenConnection");
        }
        if (pushSdkEnabled > 0) {
            if (!openingConnection.get()) {
                openingConnection.getAndSet(true);
                new OpenConnectionTask(this,"wschannel_open_connection").start();
            }
        }
    }

    /**
     * Only forwards to loadFrontierUrls, so repeated calls reparse nothing unless the stored
     * string changed.
     */
    final void refreshFrontierUrls() {
        loadFrontierUrls();
    }

    final void tryOpenConnection() {
        if (Logger.debug()) {
            Logger.d("WsChannelSdk", "WsChannelService: tryOpenConnection");
        }

        // Needs at least one registered app and one frontier URL. With either missing it only
        // logs.
        if (wsAppMap.size() > 0 && frontierUrls.size() > 0) {
            // Calls openConnection on the manager once for each non-null app, so with three
            // registered apps the manager gets three calls in map iteration order. If pushManager
            // is null the loop does nothing, but the receiver is still registered.
            if (pushManager == null || !pushManager.isConnected()) {
                for (Map.Entry<String, IWsApp> entry : wsAppMap.entrySet()) {
                    IWsApp wsApp = entry.getValue();
                    if (wsApp != null && pushManager != null) {
                        if (Logger.debug()) {
                            Logger.d("WsChannelSdk", "WsChannelService.tryOpenConnection: mWsPushManager.openConnection");
                        }

                        try {
                            Map<String, Object> configMap = WsChannelState.getCommonParams();
                            if (configMap != null) {
                                pushManager.openConnection(configMap, wsApp, frontierUrls);
                            } else {
                                throw new IllegalArgumentException("configMap is empty !!!");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Used both when the common-params map is null and when openConnection
                            // itself throws.
                            pushManager.openConnectionWithoutConfig(wsApp, frontierUrls);
                        }
                    }
                }
                WsChannelReceiver.tryRegister(getApplicationContext());
            } else {
                Logger.d("WsChannelSdk", "WsChannelService.tryOpenConnection: state = "
                        + connectionState + " url = " + connectionUrl);

                // When already connected, the last cached connection report is rebuilt and sent to
                // the components again, so a newly registered app learns the current state.
                try {
                    if (connectionState != -1) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", connectionType);
                        jsonObject.put("state", connectionState);
                        jsonObject.put("url", connectionUrl);
                        notifyConnectionInfo(jsonObject);
                    }
                } catch (Throwable e) {
                }
            }
        } else {
            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsChannelService.tryOpenConnection: "
                        + "config error. WsAppMap.size = "
                        + wsAppMap.size() + ", url.size = " + frontierUrls.size());
            }
        }
    }

    private void tryStopConnection() {
        // Only stops when no app is registered, so stopping is tied to the app map rather than to
        // a single caller.
        if (wsAppMap == null || wsAppMap.size() <= 0) {
            if (pushManager != null) {
                if (Logger.debug()) {
                    Logger.d("WsChannelSdk", "WsChannelService.tryStopConnection.");
                }
                pushManager.stopConnection();
            }
        }
    }

    @Override
    public void enqueueMessage(byte[] data) {
        if (data != null) {
            try {
                // offer on this unbounded queue does not block. Null data is dropped before
                // reaching the queue.
                messageQueue.offer(data);
                // The shared static flag decides this: when it reads false, a new
                // MessageDispatchTask is built and started, replacing the field's reference to the
                // earlier task.
                if (!dispatcherIdle.get()) {
                    messageDispatcher = createDispatcher();
                    messageDispatcher.start();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private ThreadTask createDispatcher() {
        return new MessageDispatchTask(this, "MessageDispatcher");
    }

    /**
     * Parses one protobuf Frame into a WsChannelMsg whose reply-to component is this service, then
     * sends it to matching components. A parse failure is caught below and the frame is dropped.
     */
    final void dispatchFrame(byte[] data) {
        if (data != null) {
            try {
                if (Logger.debug()) {
                    Logger.d("WsChannelSdk",
                            "WsChannelService: handleMessage,"
                                    + " data = " + WsChannelHostProxy.getInstance().encodeBytes(data)
                                    + " data.length = " + data.length);
                }

                Frame frame = Frame.parseFrom(data);
                // seqId is read only for the log line; it is not copied into the message.
                long seqId  = frame.seqid;
                long logId  = frame.logid;
                int  service   = frame.service;
                int  method = frame.method;
                ExtendedEntry[] headers  = frame.headers;
                String payloadEncoding   = frame.payloadEncoding;
                String payloadType    = frame.payloadType;
                byte[] payload      = frame.payload != null ? frame.payload : null;

                final WsChannelMsg wsChannelMsg = new WsChannelMsg();

                ComponentName componentName = new ComponentName(this, WsChannelService.class);
                wsChannelMsg.setReplayToComponentName(componentName);
                wsChannelMsg.setLogId(logId);
                wsChannelMsg.setService(service);
                wsChannelMsg.setMethod(method);
                // A length check of zero or more is true for any array, so any non-null header
                // array, even an empty one, gives the message a header list.
                if (headers != null && headers.length >= 0) {
                    List<WsChannelMsg.MsgHeader> headerList = new ArrayList<>();
                    for (ExtendedEntry entry : headers) {
                        WsChannelMsg.MsgHeader header = new WsChannelMsg.MsgHeader();
                        header.setKey(entry.key);
                        header.setValue(entry.value);
                        headerList.add(header);
                    }
                    wsChannelMsg.setMsgHeaders(headerList);
                }
                wsChannelMsg.setPayloadEncoding(payloadEncoding);
                wsChannelMsg.setPayloadType(payloadType);
                wsChannelMsg.setPayload(payload);

                if (Logger.debug()) {
                    Logger.d("WsChannelSdk", "WsChannelService: handleMessage, version = "
                            + " seqId = " + seqId
                            + " logId = " + logId
                            + " wsChannelMsg = " + wsChannelMsg.toString());
                }

                // Frames that arrive while no app is registered are dropped, not kept for later.
                if ((wsAppMap == null) || (wsAppMap.size() <= 0)) {
                    if (Logger.debug()) {
                        Logger.d("WsChannelSdk", "WsChannelService: handleMessage, mWsAppMap is empty!");
                    }
                    return;
                }
                // Routing example: a frame with service 5 and method 2 goes to each component
                // whose accept list holds an API with service 5 and method 2. A component that
                // lists that pair twice gets two intents. Components with no APIs are skipped.
                for (Map.Entry<String, IWsApp> entry : wsAppMap.entrySet()) {
                    IWsApp wsApp = entry.getValue();
                    if (wsApp == null) {
                        continue;
                    }
                    List<WsComponent> wsComponentList = wsApp.getComponentList();
                    if ((wsComponentList == null) || (wsComponentList.size() <= 0)) {
                        continue;
                    }
                    for (WsComponent component : wsComponentList) {
                        List<WsApi> wsApiList = component.getAcceptApis();
                        if ((wsApiList == null) || (wsApiList.size() <= 0)) {
                            continue;
                        }
                        ComponentName wsComponentName = component.getComponentName();
                        for (WsApi wsApi : wsApiList) {
                            if ((service == wsApi.getService()) && (method == wsApi.getMethod())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("com.bytedance.article.wschannel.receive.payload");
                                    intent.setComponent(wsComponentName);
                                    intent.putExtra("payload", wsChannelMsg);
                                    // Each delivery is a separate startService call; a failure for
                                    // one component is caught so the other matches still receive
                                    // the message.
                                    startService(intent);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
    }

    @Override
    public void notifyConnectionInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Caches the report for tryOpenConnection. Missing keys give type -1, state -1 and
                // url "", and a state of -1 later stops the report from being sent again.
                connectionType = jsonObject.optInt("type", -1);
                connectionState = jsonObject.optInt("state", -1);
                connectionUrl = jsonObject.optString("url", "");
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if ((wsAppMap == null) || (wsAppMap.size() <= 0)) {
                return;
            }
            // Unlike frame routing, every component of every registered app gets the connection
            // report, whatever APIs it accepts.
            for (Map.Entry<String, IWsApp> entry : wsAppMap.entrySet()) {
                IWsApp wsApp = entry.getValue();
                if (wsApp == null) {
                    continue;
                }
                List<WsComponent> wsComponentList = wsApp.getComponentList();
                if ((wsComponentList == null) || (wsComponentList.size() <= 0)) {
                    continue;
                }
                for (WsComponent component : wsComponentList) {
                    ComponentName wsComponentName = component.getComponentName();
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.bytedance.article.wschannel.receive.connection");
                        intent.setComponent(wsComponentName);
                        intent.putExtra("connection", jsonObject.toString());
                        startService(intent);
                    } catch (Throwable t1) {
                        t1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Key example: device id "d1", app id 7 and install id "i2" give "d1_7_i2". Two registrations
     * with the same three values share one map entry, and a null app maps to "".
     */
    private String buildAppKey(IWsApp wsApp) {
        if (wsApp == null) {
            return "";
        } else {
            return wsApp.getDeviceId() + "_" + wsApp.getAppId() + "_" + wsApp.getInstallId();
        }
    }

    private void saveWsApps() {
        // An empty map is written as an empty list, so the settings no longer hold apps that
        // were removed.
        if (wsAppMap != null) {
            JSONArray jsonArray = new JSONArray();
            final Set<Map.Entry<String, IWsApp>> entrySet = wsAppMap.entrySet();
            // Callers in handleMsg already hold this class lock, and Java locks are reentrant, so
            // taking it again does not deadlock.
            synchronized (WsChannelService.class) {
                for (Map.Entry<String, IWsApp> entry : entrySet) {
                    try {
                        // An entry whose toJson throws is left out of the saved array while the
                        // others are still written.
                        jsonArray.put(entry.getValue().toJson());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                WsChannelHostProxy.getInstance().getSettings(this)
                        .putString("ws_apps", jsonArray.toString());
                if (Logger.debug()) {
                    Logger.d("WsChannelSdk", "WsChannelService: saveWsApps = " + jsonArray.toString());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs in onCreate before any register message is handled. Entries whose rebuilt apps produce
     * the same key collapse into one, with the later array element kept.
     */
    private void loadWsApps() {
        try {
            final String appsStr =
                    WsChannelHostProxy.getInstance().getSettings(this).getString("ws_apps", "");
            if (!TextUtils.isEmpty(appsStr)) {
                JSONArray jsonArray = new JSONArray(appsStr);
                final int count = jsonArray.length();
                // An empty array leaves the map as it is, and a parse error is caught, so the
                // service starts with whatever was already in memory.
                if (jsonArray != null && count > 0) {
                    for (int i = 0; i < count; i ++) {
                        SsWsApp wsApp = new SsWsApp.Builder().fromJson(jsonArray.optJSONObject(i));
                        final String appKey = buildAppKey(wsApp);
                        wsAppMap.put(appKey, wsApp);
                    }
                    if (Logger.debug()) {
                        Logger.d("WsChannelSdk", "WsChannelService: loadWsApps = " + appsStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the outgoing Frame from the message. Headers are set only when the list is non-empty,
     * and a null message gives null rather than bytes.
     */
    private byte[] encodeMsg(WsChannelMsg wsChannelMsg) {
        if (wsChannelMsg == null) {
            return null;
        }

        Frame frame = new Frame();
        frame.logid = wsChannelMsg.getLogId();
        frame.seqid = seqIdCounter.incrementAndGet();
        frame.service = wsChannelMsg.getService();
        frame.method = wsChannelMsg.getMethod();
        List<WsChannelMsg.MsgHeader> headerList = wsChannelMsg.getMsgHeaders();
        if (headerList != null && !headerList.isEmpty()) {
            List<ExtendedEntry> entryList = new ArrayList<>();
            for (WsChannelMsg.MsgHeader header : headerList) {
                ExtendedEntry entry = new ExtendedEntry();
                entry.key = header.getKey();
                entry.value = header.getValue();
                entryList.add(entry);
            }
            frame.headers = entryList.toArray(new ExtendedEntry[0]);
        }
        frame.payloadEncoding = wsChannelMsg.getPayloadEncoding();
        frame.payloadType = wsChannelMsg.getPayloadType();
        frame.payload = wsChannelMsg.getPayload();
        return MessageNano.toByteArray(frame);
    }

    final void loadFrontierUrls() {
        try {
            final String urls = WsChannelHostProxy.getInstance().getSettings(this).getString(
                    "frontier_urls", "");
            // lastFrontierUrls is updated before parsing, so a malformed string is not retried
            // until the stored value changes. Because the JSON is parsed before clear, a parse
            // failure keeps the old URL list.
            if (!TextUtils.isEmpty(urls) && !urls.equals(lastFrontierUrls)) {
                lastFrontierUrls = urls;
                JSONArray jsonArray = new JSONArray(urls);
                // The list is cleared and refilled in place, so holders of this same list object
                // see the new URLs.
                frontierUrls.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.optString(i);
                    frontierUrls.add(url);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A missing setting reads as -1, and an exception keeps the previous cached value.
     */
    private void loadPushSdkEnabled() {
        try {
            final int enabled = WsChannelHostProxy.getInstance().getSettings(this).getInt(
                    "frontier_enabled", -1);
            if (Logger.debug()) {
                Logger.d("WsChannelSdk", "WsChannelService.loadPushSdkEnabled: pushSdkEnabled = "
                        + enabled);
            }
            if (enabled != pushSdkEnabled) {
                pushSdkEnabled = enabled;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reloads the enabled flag. Zero or below stops any connection; a positive value opens one
     * only if a push manager exists and is not connected.
     */
    final void refreshConnection() {
        try {
            loadPushSdkEnabled();
            if (pushSdkEnabled <= 0) {
                if (pushManager != null) {
                    pushManager.stopConnection();
                }
            } else {
                if (pushManager != null) {
                    if (!pushManager.isConnected()) {
                        openConnection();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Both registrations pass true, so changes to URIs below the built settings URIs also notify
     * the observers. A failure here is swallowed, and the service then only picks up setting
     * changes through other calls.
     */
    private void registerObservers() {
        try {
            getContentResolver().registerContentObserver(WsChannelHostProxy.getInstance().buildUri(this,
                    "frontier_urls", String.class), true, frontierUrlsObserver);

            getContentResolver().registerContentObserver(WsChannelHostProxy.getInstance().buildUri(this,
                    "frontier_enabled", int.class), true, frontierEnabledObserver);
        } catch (Throwable e) {
        }
    }

    /**
     * Any error while unregistering is ignored, so onDestroy always finishes.
     */
    private void unregisterObservers() {
        try {
            getContentResolver().unregisterContentObserver(frontierUrlsObserver);
            getContentResolver().unregisterContentObserver(frontierEnabledObserver);
        } catch (Throwable e) {
        }
    }
}
