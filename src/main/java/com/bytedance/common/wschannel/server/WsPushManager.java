/*
 * Keeps one process-wide WebSocket connection to a list of frontier urls. The config map and the
 * app's params are added as query parameters, and the app's headers are sent as request headers.
 * init must run first: it installs the listener and the thread that runs retries, and without that
 * thread failures are reported but never retried. Socket callbacks report each state change as
 * JSON and pass binary frames to the listener. While the connection is wanted, each failure moves
 * to the next url and schedules a retry whose delay doubles. Most shared state is changed under
 * the instance lock.
 */
package com.bytedance.common.wschannel.server;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.common.newmedia.wschannel.ConnectionState;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.app.IWsApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The push connection: a WebSocket to one of the frontier urls, carrying the app's ids and the
 * common parameters as query parameters. Frames go to the listener; after a failure the next url
 * is tried, waiting longer each time (up to a minute), while the app wants the connection.
 */
public class WsPushManager {
    /**
     * Value of the type key in every connection report.
     */
    private static final int TYPE_WEBSOCKET = 0;
    /**
     * Same code WsChannelReceiver sends when there is no network.
     */
    private static final int NETWORK_NOT_REACHABLE = 2;
    private static final int APP_STATE_FOREGROUND = 1;
    private static final WsPushManager sInstance = new WsPushManager();

    /**
     * Sends a ping every 60 seconds, so a dead peer ends in onFailure and enters the retry path.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(60, TimeUnit.SECONDS).build();
    private ConnectionListener listener;
    private Handler retryHandler;
    private WebSocket socket;
    /**
     * Volatile because isConnected and sendPayload read it without the lock. It becomes true only
     * in onOpen of the current socket.
     */
    private volatile boolean connected;
    /**
     * Retries and network or foreground reconnects happen only while this is true.
     */
    private boolean wanted;
    private Map<String, Object> config;
    private IWsApp app;
    private final List<String> urls = new ArrayList<>();
    /**
     * Advanced on each handled failure and taken modulo the url count. For example, with 3 urls an
     * index of 4 picks urls[1].
     */
    private int urlIndex;
    /**
     * Consecutive failures that drive the backoff. It is reset by a successful open, by
     * openConnection, and by network or foreground reconnects.
     */
    private int failures;

    public static WsPushManager getInstance() {
        return sInstance;
    }

    /**
     * Can be called again to replace the listener; the retry thread is created only once.
     */
    public synchronized void init(Context context, ConnectionListener listener) {
        this.listener = listener;
        if (retryHandler == null) {
            HandlerThread thread = new HandlerThread("WsPushManager");
            thread.start();
            retryHandler = new Handler(thread.getLooper());
        }
    }

    public synchronized void openConnection(Map<String, Object> config, IWsApp app, List<String> frontierUrls) {
        this.config = config;
        this.app = app;
        urls.clear();
        if (frontierUrls != null) {
            urls.addAll(frontierUrls);
        }
        urlIndex = 0;
        failures = 0;
        wanted = true;
        // When a socket is open or pending, no new connect happens here, so new urls and params
        // apply only at the next connect. updateConnection closes first to force one.
        if (!connected && socket == null) {
            connect();
        }
    }

    public void openConnectionWithoutConfig(IWsApp app, List<String> frontierUrls) {
        openConnection(null, app, frontierUrls);
    }

    /** Reconnects with the new parameters. */
    public synchronized void updateConnection(Map<String, Object> config, IWsApp app, List<String> frontierUrls) {
        // Clearing socket first makes openConnection connect anew. Later callbacks from the old
        // socket no longer match socket, so they are ignored.
        closeSocket();
        openConnection(config, app, frontierUrls);
    }

    public void updateConnectionWithoutConfig(IWsApp app, List<String> frontierUrls) {
        updateConnection(null, app, frontierUrls);
    }

    /**
     * Clears wanted and drops any queued retries, so nothing reconnects later. CLOSED is reported
     * even when nothing was open.
     */
    public synchronized void stopConnection() {
        wanted = false;
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        closeSocket();
        report(ConnectionState.CONNECT_CLOSED, null);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Reads the socket under the lock but sends outside it. Returns false for a null payload, when
     * not connected, or when OkHttp's send refuses the frame.
     */
    public boolean sendPayload(byte[] payload) {
        WebSocket ws;
        synchronized (this) {
            ws = socket;
        }
        return payload != null && connected && ws != null && ws.send(ByteString.of(payload));
    }

    /**
     * With no network, this only closes the socket. wanted stays set and the old socket's
     * callbacks are ignored, so no retry is queued. A later reachable state reconnects with the
     * backoff reset.
     */
    public synchronized void onNetworkStateChanged(int state) {
        if (state == NETWORK_NOT_REACHABLE) {
            closeSocket();
        } else if (wanted && socket == null) {
            failures = 0;
            connect();
        }
    }

    /**
     * Only a foreground state, with the connection wanted and no socket, reconnects; any other
     * state changes nothing.
     */
    public synchronized void onAppStateChanged(int state) {
        if (state == APP_STATE_FOREGROUND && wanted && socket == null) {
            failures = 0;
            connect();
        }
    }

    /**
     * Code 1000 is a normal closure.
     */
    private void closeSocket() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
        connected = false;
    }

    /**
     * Callers hold the lock. With no urls or no app this returns without scheduling a retry, so
     * reconnecting then needs another trigger.
     */
    private void connect() {
        if (urls.isEmpty() || app == null) {
            return;
        }
        final String url = urls.get(urlIndex % urls.size());
        Request request;
        try {
            // An unparsable url counts as a failure: onFailed with a null socket moves on to the
            // next url and backs off.
            request = buildRequest(url);
        } catch (RuntimeException e) {
            Logger.w("WsChannelSdk", "bad frontier url " + url);
            onFailed(null, url);
            return;
        }
        report(ConnectionState.CONNECTING, url);
        // socket is set before the handshake ends, so a non-null socket with connected false means
        // an attempt is in progress.
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (WsPushManager.this) {
                    // Drops callbacks from a socket that was replaced or closed.
                    if (webSocket != socket) {
                        return;
                    }
                    connected = true;
                    failures = 0;
                }
                report(ConnectionState.CONNECTED, url);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Only binary frames are forwarded. Text frames reach the listener's default
                // handler, which does nothing.
                ConnectionListener l = listener;
                if (l != null) {
                    l.enqueueMessage(bytes.toByteArray());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close so the close handshake completes, then counts it as a
                // failure. The later onClosed finds socket already changed and returns early.
                webSocket.close(1000, null);
                onFailed(webSocket, url);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onFailed(webSocket, url);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onFailed(webSocket, url);
            }
        });
    }

    private Request buildRequest(String url) {
        String httpUrl = url.replaceFirst("(?i)^ws:", "http:").replaceFirst("(?i)^wss:", "https:");
        HttpUrl.Builder builder = HttpUrl.get(httpUrl).newBuilder();
        if (config != null) {
            for (Map.Entry<String, Object> e : config.entrySet()) {
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        for (Map.Entry<String, String> e : app.getParams().entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(builder.build());
        for (Map.Entry<String, String> e : app.getHeaders().entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        return request.build();
    }

    private void onFailed(WebSocket webSocket, String url) {
        synchronized (this) {
            // A null webSocket comes from connect itself and is always handled.
            if (webSocket != null && webSocket != socket) {
                return;
            }
            socket = null;
            connected = false;
            if (wanted && retryHandler != null) {
                urlIndex++;
                // The delay doubles from one second with each consecutive failure, with the shift
                // capped at 6 and the result at 60 s. For example, failures 0 gives 1 s, 5 gives
                // 32 s, and 6 or more gives 60 s, since 64 s is over the cap.
                long delay = Math.min(60000L, 1000L << Math.min(failures++, 6));
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (WsPushManager.this) {
                            // Checked again on the retry thread because a stop or a new connect
                            // may have happened during the delay.
                            if (wanted && socket == null) {
                                connect();
                            }
                        }
                    }
                }, delay);
            }
        }
        // Reported outside the lock, and also when no retry follows.
        report(ConnectionState.CONNECT_FAILED, url);
    }

    /**
     * state is sent as the enum ordinal, so reordering ConnectionState changes the reported
     * numbers. A null url is sent as an empty string.
     */
    private void report(ConnectionState state, String url) {
        ConnectionListener l = listener;
        if (l == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("type", TYPE_WEBSOCKET);
            info.put("state", state.ordinal());
            info.put("url", url != null ? url : "");
            l.notifyConnectionInfo(info);
        } catch (JSONException ignored) {
        }
    }
}
