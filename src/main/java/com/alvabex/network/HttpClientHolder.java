package com.alvabex.network;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the process, for plain downloads. The app's hosts (*.example) can't be had: with
 * -Dapp.server=http://host:port their requests, path and query kept, go to that server instead. Like the maker's network
 * client it keeps its HTTP cache in the app's cache folder (ss-http-cache-v2, which clearing the app's cache deletes); a
 * new cache once that folder has gone.
 */
public class HttpClientHolder {
    private static OkHttpClient sClient;
    private static File sCacheDir;

    public static synchronized OkHttpClient getClient() {
        Context context = BaseApplication.getAppContext();
        File dir = context == null ? null : new File(context.getCacheDir(), "ss-http-cache-v2");
        if (sClient == null || dir != null && (!dir.equals(sCacheDir) || !dir.isDirectory())) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(local(chain.request())));
            if (dir != null) {
                Cache cache = new Cache(dir, 20L * 1024 * 1024);
                try {
                    cache.initialize();
                } catch (IOException e) {
                    // the cache stays closed to writes; requests go on without it
                }
                builder.cache(cache);
            }
            sClient = builder.build();
            sCacheDir = dir;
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
