package com.alvabex.network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the process, for plain downloads. The app's hosts (*.example) can't be had: with
 * -Dapp.server=http://host:port their requests, path and query kept, go to that server instead.
 */
public class HttpClientHolder {
    private static volatile OkHttpClient sClient;

    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (HttpClientHolder.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> chain.proceed(local(chain.request())))
                            .build();
                }
            }
        }
        return sClient;
    }

    /** The url, or the same path and query on the app.server when its host is one of the app's (*.example). */
    public static String local(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : local(parsed).toString();
    }

    private static HttpUrl local(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty("app.server", ""));
        if (server == null || !url.host().endsWith(".example")) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    private static Request local(Request request) {
        HttpUrl url = local(request.url());
        return url == request.url() ? request
                : request.newBuilder().url(url).header("X-Forwarded-Host", request.url().host()).build();
    }
}
