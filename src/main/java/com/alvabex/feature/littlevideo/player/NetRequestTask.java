package com.alvabex.feature.littlevideo.player;

import android.util.Pair;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.ad;
import com.ss.ttvideoengine.c.j;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Runs one network request for PlayerNetClient on a background thread. It splits the URL into
 * host, path and query, makes a service for that host with ServiceCreator, then runs the call and
 * waits for its result. The j.a callback then gets either the parsed JSON or an error object with
 * a code and message.
 */
class NetRequestTask extends BackgroundTask
{
    final com.alvabex.feature.littlevideo.player.PlayerNetClient client;
    final j.a listener;
    final java.lang.String url;

    NetRequestTask(PlayerNetClient netClient, java.lang.String threadName, java.lang.String requestUrl, j.a callback)
    {
        super(threadName);
        client = netClient;
        url = requestUrl;
        listener = callback;
    }

    @Override
    public void run()
    {
        // parseUrl fills this with the query parameters; a LinkedHashMap keeps their order.
        LinkedHashMap<String, String> queryMap = new LinkedHashMap<>();
        try {
            Pair pair = UrlUtils.parseUrl(url, queryMap);
            String host = (String) pair.first;
            String path = (String) pair.second;
            com.bytedance.ttnet.d api = ServiceCreator.createService(host, com.bytedance.ttnet.d.class);
            Exception exception = null;
            String body = null;
            JSONObject json = null;
            int code = 0;
            LinkedList<com.bytedance.retrofit2.client.Header> headers = new LinkedList<>();

            // When no service can be made, the listener is never called.
            if (api != null) {
                // The call is stored on the client before it runs, so the client's a() can cancel
                // it while it is in flight. A cancel that came before it was stored cancels it here.
                com.bytedance.retrofit2.b_2<String> call = api.b(true, 20480, path, queryMap, headers, null);
                client.pendingCall = call;
                if (client.cancelled) {
                    call.b();
                }
                ad<String> response = call.a();
                body = response.e();

                if(response.d()) {
                    try {
                        json = new JSONObject(body);
                        // This code is not read again, since a non-null json is passed on by
                        // itself.
                        code = -1;
                    } catch(Exception e) {
                        e.printStackTrace();
                        exception = e;
                        // A body that is not valid JSON is reported with code -9994 and the parse
                        // exception's text.
                        code = -9994;
                        json = null;
                    }
                } else {
                    exception = new Exception("http fail");
                    // An unsuccessful response reports the code from b() with the text "http
                    // fail".
                    code = response.b();
                    json = null;
                }

                if(exception == null) {
                    if(listener != null) {
                        if(json != null) {
                            listener.a(json, null);
                        } else {
                            listener.a(null, new com.ss.ttvideoengine.e.a("", code, "null json"));
                        }
                    }
                } else if(listener != null) {
                    listener.a(null, new com.ss.ttvideoengine.e.a("", code, exception.toString()));
                }
            }

        }catch(IOException e) {
            if(listener != null) {
                listener.a(null, new com.ss.ttvideoengine.e.a("", -1, e.toString()));
            }
        }
    }
}
