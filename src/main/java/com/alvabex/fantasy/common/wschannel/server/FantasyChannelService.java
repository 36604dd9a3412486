/*
 * Runs the channel as an Android service. Binder calls go through ChannelServiceStub, and the
 * service itself is the MessageHandler that ChannelPushManager calls back. onPayload queues
 * payload bytes, and a MessageDispatchLoop thread takes them one at a time, parses each frame and
 * forwards a FantasyChannelMsg to FantasyClientService for every configured API whose service and
 * method match. Connection events skip the queue and go straight to FantasyClientService as JSON
 * text. A ConnectivityReceiver reports network type changes to ChannelPushManager, and onDestroy
 * tears down the thread, connection, queue and receiver.
 */
package com.alvabex.fantasy.common.wschannel.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.fantasy.common.wschannel.ChannelRemoteService;
import com.alvabex.fantasy.common.wschannel.client.FantasyClientService;
import com.alvabex.fantasy.common.wschannel.model.ChannelConfig;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelApi;
import com.alvabex.fantasy.common.wschannel.model.FantasyChannelMsg;
import com.alvabex.fantasy.common.wschannel.model.WsChannelProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class FantasyChannelService extends Service implements MessageHandler {
    /**
     * Created and cleared through tasks posted to mainHandler or from onDestroy, all on the main
     * thread.
     */
    ConnectivityReceiver connectivityReceiver;
    /**
     * Written by binder threads in ChannelServiceStub and read by the dispatch thread. Null means
     * stopped and makes handleMessage discard payloads.
     */
    volatile ChannelConfig channelConfig;
    /**
     * Posts the receiver registration and removal tasks onto the main looper.
     */
    final com.bytedance.common.utility.collection.WeakHandler mainHandler = new com.bytedance.common.utility.collection.WeakHandler(Looper.getMainLooper(), null);
    /**
     * Unbounded queue between onPayload callbacks and the dispatch thread, so offer does not
     * block.
     */
    final BlockingQueue<byte[]> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Guarded by the service monitor. MessageDispatchLoop resets it to null on exit so
     * startDispatchThread can start a new one.
     */
    Thread dispatchThread;

    private final ChannelRemoteService.Stub binder = new ChannelServiceStub(this);

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.debug()) {
            Logger.d("fantasy_WsChannelSdk", "FantasyChannelService: onCreate");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * If unregisterReceiver throws, the field keeps the old receiver, so RegisterReceiverTask will
     * not register another.
     */
    final void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (Throwable ignore) {
            }
            Logger.i("fantasy_WsChannelSdk", "unregister network receiver");
        }
    }

    /**
     * Interrupts the dispatcher, which ends its take() wait, then stops the connection, which also
     * detaches this handler. Only after that does it clear the remaining payloads and drop the
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            if (dispatchThread != null) {
                dispatchThread.interrupt();
            }
        }
        Logger.d("fantasy_WsChannelSdk", "FantasyChannelService.tryStopConnection in onDestroy");
        try {
            ChannelPushManager.getInstance(this).stopConnection();
        } catch (Throwable ignore) {
        }
        messageQueue.clear();
        unregisterNetworkReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the PushObserver callback thread and only enqueues, so the callback returns quickly.
     * Null payloads are dropped.
     */
    @Override
    public void onPayload(byte[] payload) {
        if (payload != null) {
            try {
                messageQueue.offer(payload);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * At most one dispatcher exists at a time, and calling this again while it runs does nothing.
     */
    final void startDispatchThread() {
        synchronized (this) {
            if (dispatchThread == null) {
                dispatchThread = new Thread(new MessageDispatchLoop(this), "MessageDispatcher");
                dispatchThread.start();
            }
        }
    }

    /**
     * Called from MessageDispatchLoop. Payloads are dropped when no config or no channel APIs are
     * set. Otherwise the bytes are parsed as a WsChannelProtocol.Frame and copied field by field
     * into a FantasyChannelMsg. A parse failure or any other Throwable is printed and the message
     * is lost.
     */
    final void handleMessage(byte[] payload) {
        if (payload == null) {
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d("fantasy_WsChannelSdk", "FantasyChannelService: handleMessage, data.length = " + payload.length);
            }

            ChannelConfig config = channelConfig;
            if (config == null) {
                Logger.w("fantasy_WsChannelSdk", "FantasyChannelService: handleMessage, fantasy app is empty!");
                return;
            }

            List<FantasyChannelApi> appMessageList = config.channelApis;
            if (appMessageList == null || appMessageList.isEmpty()) {
                return;
            }

            WsChannelProtocol.Frame frame = WsChannelProtocol.Frame.parseFrom(payload);

            // seqId appears only in the debug log and is not copied into the message.
            final long seqId = frame.seqid;
            final long logId = frame.logid;
            final int service = frame.service;
            final int method = frame.method;
            final WsChannelProtocol.Frame.ExtendedEntry[] headers = frame.headers;
            final String encoding = frame.payloadEncoding;
            final String type = frame.payloadType;
            final byte[] bizPayload = frame.payload;

            FantasyChannelMsg fantasyChannelMsg = new FantasyChannelMsg();
            fantasyChannelMsg.setLogId(logId);
            fantasyChannelMsg.setService(service);
            fantasyChannelMsg.setMethod(method);
            // A null headers array leaves the message's header list unset.
            if (headers != null && headers.length >= 0) {
                List<FantasyChannelMsg.MsgHeader> fantasyChannelMsgHeaderList = new ArrayList<>();
                for (WsChannelProtocol.Frame.ExtendedEntry header : headers) {
                    FantasyChannelMsg.MsgHeader fantasyChannelMsgHeader = new FantasyChannelMsg.MsgHeader();
                    fantasyChannelMsgHeader.setKey(header.key);
                    fantasyChannelMsgHeader.setValue(header.value);
                    fantasyChannelMsgHeaderList.add(fantasyChannelMsgHeader);
                }
                fantasyChannelMsg.setMsgHeaders(fantasyChannelMsgHeaderList);
            }
            fantasyChannelMsg.setPayloadEncoding(encoding);
            fantasyChannelMsg.setPayloadType(type);
            fantasyChannelMsg.setPayload(bizPayload);

            if (Logger.debug()) {
                Logger.d("fantasy_WsChannelSdk", "FantasyChannelService: handleMessage, version =  seqId = " + seqId + " logId = " + logId + " fantasyChannelMsg = " + fantasyChannelMsg.toString());
            }

            // Matching is by the service and method pair, and each matching API entry sends its
            // own start intent, so duplicate entries deliver the same message twice. For example,
            // with entries (5,1) and (5,2), a frame with service 5 and method 2 triggers one
            // intent.
            for (FantasyChannelApi appMessage : appMessageList) {
                if (service == appMessage.getService() && method == appMessage.getMethod()) {
                    try {
                        Intent serviceIntent = new Intent(this, FantasyClientService.class);
                        serviceIntent.setAction("com.alvabex.fantasy.action.RECEIVE_PAYLOAD");
                        serviceIntent.putExtra("payload", fantasyChannelMsg);
                        startService(serviceIntent);
                    } catch (Throwable ignore) {
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses the queue and runs on the caller's thread, sending the JSON as a string extra.
     */
    @Override
    public void onConnectionEvent(JSONObject event) {
        if (event != null) {
            try {
                Intent serviceIntent = new Intent(this, FantasyClientService.class);
                serviceIntent.setAction("com.alvabex.fantasy.action.RECEIVE_CONNECTION");
                serviceIntent.putExtra("connection", event.toString());
                startService(serviceIntent);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * lastNetworkType is seeded by RegisterReceiverTask before registration, so a broadcast
     * reporting the same type as at registration is ignored.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        int lastNetworkType;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                String action = intent.getAction();
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                    try {
                        if (Logger.debug()) {
                            Logger.d("fantasy_WsChannelSdk", "ConnectivityReceiver changed.");
                        }

                        int currentNetworkType = getNetworkType(context);
                        // Only a change of the mapped type is forwarded. For example, a move from
                        // WIFI to mobile goes from 3 to 4 and is sent, while two mobile types both
                        // map to 4 and are skipped.
                        if (lastNetworkType == currentNetworkType) {
                            if (Logger.debug()) {
                                Logger.d("fantasy_WsChannelSdk", "ConnectivityReceiver skip, because the network status is the same.");
                            }
                            return;
                        }

                        this.lastNetworkType = currentNetworkType;
                        ChannelPushManager channelPushManager = ChannelPushManager.getInstance(FantasyChannelService.this);
                        if (channelPushManager != null) {
                            channelPushManager.onNetworkStateChanged(currentNetworkType);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
        }

        /**
         * Collapses NetworkUtils types to three values: NONE gives NET_WORK_NOT_REACHABLE (2),
         * WIFI gives 3, and every other type gives NET_WORK_REACHABLE_VIA_WWAN (4).
         * NET_WORK_REACHABLE_UNKNOWN is never returned.
         */
        int getNetworkType(Context context) {
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
            if (NetworkUtils.NetworkType.NONE == networkType) {
                return ChannelPushManager.NET_WORK_NOT_REACHABLE;
            }
            return NetworkUtils.NetworkType.WIFI == networkType ? ChannelPushManager.NET_WORK_REACHABLE_VIA_WI_FI : ChannelPushManager.NET_WORK_REACHABLE_VIA_WWAN;
        }
    }
}
