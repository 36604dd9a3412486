/*
 * Keeps the app's registration as static state and delivers it to WsChannelService as Messages
 * carrying an SsWsApp under "ws_app". Until a Messenger to the service exists, post queues
 * messages in sPending and binds once, and onServiceConnected sends them in their queued order.
 * Foreground and background changes use startService intents instead, so they need no binding.
 * destroy sends an unregister and unbinds.
 */
package com.bytedance.common.wschannel.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.model.SsWsApp;
import com.bytedance.common.wschannel.model.WsComponent;
import com.bytedance.common.wschannel.server.WsChannelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the push channel: registers the app with WsChannelService (bound through its
 * Messenger) and reports the app going to the foreground or background.
 */
public final class WsChannelClient {
    private static final int MSG_REGISTER = 0;
    private static final int MSG_UNREGISTER = 1;
    private static final int MSG_UPDATE = 4;
    private static final int APP_STATE_FOREGROUND = 1;
    private static final int APP_STATE_BACKGROUND = 3;

    private static Messenger sService;
    private static boolean sBound;
    /**
     * Holds messages posted while sService is null; cleared only after all have been sent in
     * onServiceConnected.
     */
    private static final List<Message> sPending = new ArrayList<>();
    private static Map<String, String> sHeaders;
    private static List<WsComponent> sComponents;
    private static SsWsApp sApp;

    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Locks on the class, the same lock the static synchronized methods hold, so a flush
            // and a post cannot interleave.
            synchronized (WsChannelClient.class) {
                sService = new Messenger(service);
                for (Message m : sPending) {
                    send(m);
                }
                sPending.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (WsChannelClient.class) {
                // sBound stays true here, so later posts just queue and wait until
                // onServiceConnected runs again instead of binding anew.
                sService = null;
            }
        }
    };

    private WsChannelClient() {
    }

    public static synchronized void startWithComponents(Context context, Map<String, String> params,
                                                        Map<String, String> headers, List<WsComponent> components) {
        sHeaders = headers;
        // Kept so startWithParams can rebuild the app with new params but the same headers and
        // components.
        sComponents = components;
        sApp = new SsWsApp.Builder().setParams(params).setHeaders(headers).setComponents(components).build();
        post(context, MSG_REGISTER, sApp);
    }

    /** New connection parameters (e.g. other ids after sign-in) for the registered app. */
    public static synchronized void startWithParams(Context context, Map<String, String> params) {
        sApp = new SsWsApp.Builder().setParams(params).setHeaders(sHeaders).setComponents(sComponents).build();
        // sBound is set as soon as bindService succeeds, before connecting, so once binding has
        // started an update is sent; before any binding it registers instead.
        post(context, sBound ? MSG_UPDATE : MSG_REGISTER, sApp);
    }

    public static void start(Context context) {
        sendAppState(context, APP_STATE_FOREGROUND);
    }

    public static void stop(Context context) {
        sendAppState(context, APP_STATE_BACKGROUND);
    }

    /** Unregisters the app and lets go of the service. */
    public static synchronized void destroy(Context context) {
        // The unregister carries the current app; if not yet connected it only joins sPending.
        if (sApp != null) {
            post(context, MSG_UNREGISTER, sApp);
            sApp = null;
        }
        if (sBound) {
            try {
                // Exceptions from unbinding, such as for a connection the system no longer knows,
                // are ignored so state is still reset.
                context.getApplicationContext().unbindService(sConnection);
            } catch (Exception ignored) {
            }
            sBound = false;
            sService = null;
        }
    }

    /**
     * A null context drops the state change silently; a failing startService is only logged.
     */
    private static void sendAppState(Context context, int state) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, WsChannelService.class);
            intent.setAction("com.bytedance.article.wschannel.appstate");
            intent.putExtra("app_state", state);
            context.startService(intent);
        } catch (Exception e) {
            Logger.w("WsChannelSdk", "app state not sent: " + e);
        }
    }

    private static void post(Context context, int what, SsWsApp app) {
        // No target handler is set, since the message is sent through a Messenger, not handled
        // locally.
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putParcelable("ws_app", app);
        msg.setData(data);
        if (sService != null) {
            send(msg);
            return;
        }
        sPending.add(msg);
        // Binding is attempted only while unbound; if bindService returns false the message stays
        // queued and the next post tries again.
        if (!sBound && context != null) {
            // The application context is preferred so the binding is not tied to a shorter-lived
            // context.
            Context app2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sBound = app2.bindService(new Intent(app2, WsChannelService.class), sConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private static void send(Message msg) {
        try {
            sService.send(msg);
        } catch (RemoteException e) {
            // On a RemoteException the message is logged and dropped, not re-queued.
            Logger.w("WsChannelSdk", "channel service gone: " + e);
        }
    }
}
