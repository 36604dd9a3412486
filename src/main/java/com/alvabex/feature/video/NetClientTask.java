/*
 * Runs one HTTP request on its own background thread and reports the outcome through the callback,
 * either as a JSONObject or as an error object. UrlUtils.parseUrl splits the URL into a host and a
 * route, and ServiceCreator supplies a service for that host. The call is stored on the owning
 * NetClient before its result is read, so that NetClient can act on it later. When a callback is
 * set, a failure passes null JSON together with an error that carries a code and a message.
 */
package com.alvabex.feature.video;

import android.util.Pair;

import com.bytedance.article.common.api.ServiceCreator;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.ad;
import com.ss.ttvideoengine.c.j;
import com.ss.ttvideoengine.e.a;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONObject;

class NetClientTask extends BackgroundTask {
    final NetClient owner;
    final j.a callback;
    final String url;
    NetClientTask(NetClient owner, String tag, String url, j.a callback) {
        super(tag);
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The same header map goes to UrlUtils.parseUrl and then into the request.
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        try {
            // The first part of the pair is used as the host for the service and the second as the
            // route of the request.
            Pair<String, String> pair = UrlUtils.parseUrl(url, header);
            String host = pair.first;
            String route = pair.second;
            com.bytedance.ttnet.d client = ServiceCreator.createService(host, com.bytedance.ttnet.d.class);
            LinkedList<Header> headerList = new LinkedList<>();
            // If no service is created for the host, the method returns without calling the
            // callback.
            if(client != null) {
                // owner.call is assigned before a() runs on it, so NetClient.a() can see this call
                // while the request is still in flight.
                ad<String> response = (owner.call = client.b(true, 20480, route, header, headerList, null)).a();
                String body = response.e();
                int code = -1;
                JSONObject json = null;
                Exception error = null;
                // Only this branch sets json. A body that fails to parse is reported with code
                // -9994 and the parser's exception.
                if(response.d()) {
                    try {
                        json = new JSONObject(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // response body is not valid JSON
                        code = -9994;
                        error = e;
                    }
                } else {
                    error = new Exception("http fail");
                    // On this branch, the value from response.b() becomes the error code that is
                    // passed to the callback.
                    code = response.b();
                }
                if(error == null) {
                    if(this.callback != null) {
                        if(json != null)
                            this.callback.a(json,null);
                        else
                            this.callback.a(null, new a("", code,"null json"));
                    }
                } else if(this.callback != null) {
                    this.callback.a(null, new a("", code,error.toString()));
                }
            }
        } catch (IOException e) {
            if(this.callback != null) {
                this.callback.a(null,new a("", -1,e.toString()));
            }
        }
    }
}
