// Stand-in for the maker's network client (not served): sends requests with the process's OkHttp client, fills the request
// record and tells the monitor hooks of NetworkParams how each request went. Cookies (the account's session) go through
// the platform's CookieManager, where the app's account code keeps them.
package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.ttnet.b.g;
import com.bytedance.ttnet.metrics.RequestTiming;
import com.bytedance.ttnet.model.HttpRequestInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class b implements com.bytedance.retrofit2.a.a {
    // the process's client, which sends the app's hosts to the local server when app.server names one
    private static final OkHttpClient CLIENT = com.alvabex.network.HttpClientHolder.getClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public Response a(com.bytedance.retrofit2.a.c request) throws IOException {
        final HttpRequestInfo info = new HttpRequestInfo();
        info.extra = request.extraInfo;
        info.isDownloadFile = request.streaming;
        NetworkParams.ApiProcessHook<?> apiHook = NetworkParams.getApiProcessHook();
        if (apiHook != null) {
            apiHook.onBeforeRequest();
        }
        Request.Builder rb = new Request.Builder().url(request.url);
        for (Header h : request.headers) {
            if (h.getName() != null && h.getValue() != null) {
                rb.addHeader(h.getName(), h.getValue());
            }
        }
        String cookie = cookies(request.url);
        if (cookie != null) {
            rb.header("Cookie", cookie);
        }
        RequestBody body = null;
        if (request.body != null) {
            Buffer buffer = new Buffer();
            request.body.writeTo(buffer.outputStream());
            // a Content-Type header that the caller gave (a form post's, say) is the body's type
            String type = request.body.mimeType();
            for (Header h : request.headers) {
                type = "Content-Type".equalsIgnoreCase(h.getName()) && h.getValue() != null ? h.getValue() : type;
            }
            body = RequestBody.create(MediaType.parse(type), buffer.readByteArray());
        } else if ("POST".equals(request.method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        rb.method(request.method, body);
        Request okRequest = rb.build();
        info.host = okRequest.url().host();

        OkHttpClient client = RequestTiming.isEnabled() ? CLIENT.newBuilder().eventListener(new Timing(info)).build() : CLIENT;
        final Call call = client.newCall(okRequest);
        request.setCanceller(call::cancel);
        info.requestStart = System.currentTimeMillis();
        okhttp3.Response okResponse;
        try {
            okResponse = call.execute();
        } catch (IOException e) {
            info.requestEnd = System.currentTimeMillis();
            info.totalTime = info.requestEnd - info.requestStart;
            report(request, info, e);
            throw e;
        }
        info.responseBack = System.currentTimeMillis();
        for (String set : okResponse.headers("Set-Cookie")) {
            synchronized (b.class) {
                android.webkit.CookieManager.getInstance().setCookie(request.url, set);
            }
        }
        List<Header> headers = new ArrayList<>();
        JSONObject headerJson = new JSONObject();
        for (int i = 0; i < okResponse.headers().size(); i++) {
            headers.add(new Header(okResponse.headers().name(i), okResponse.headers().value(i)));
            try {
                headerJson.put(okResponse.headers().name(i), okResponse.headers().value(i));
            } catch (JSONException ignored) {
            }
        }
        if (request.extraInfo instanceof g) {
            g ctx = (g) request.extraInfo;
            ctx.i = true;
            if (ctx.k) {
                ctx.l = headerJson;
            }
        }
        TypedInput typed;
        okhttp3.ResponseBody okBody = okResponse.body();
        String mime = okResponse.header("Content-Type");
        if (request.streaming) {
            typed = new StreamInput(mime, okBody.contentLength(), okBody.byteStream());
        } else {
            byte[] bytes = okBody.bytes();
            info.totalReceivedBytes = bytes.length;
            typed = new TypedByteArray(mime, bytes);
        }
        info.completeReadResponse = System.currentTimeMillis();
        info.requestEnd = info.completeReadResponse;
        info.totalTime = info.requestEnd - info.requestStart;
        if (okResponse.isSuccessful()) {
            report(request, info, null);
        } else {
            report(request, info, new IOException("HTTP " + okResponse.code()));
        }
        return new Response(request.url, okResponse.code(), okResponse.message(), headers, typed);
    }

    /**
     * The cookies that the platform's cookie store holds for the url's host and for each of its parent domains (the
     * host's store matches a cookie to the host that set it, not to its Domain), down to the top one: the app's
     * hosts are one site, every *.example host of them this one server, so its session reaches the hosts outside
     * .service.example too (the little videos' comments on api.example, say).
     */
    private static String cookies(String url) {
        java.util.Set<String> pairs = new java.util.LinkedHashSet<>();
        for (String host = okhttp3.HttpUrl.get(url).host(); !host.isEmpty(); host = host.substring(host.indexOf('.') + 1 > 0 ? host.indexOf('.') + 1 : host.length())) {
            String found;
            synchronized (b.class) {
                found = android.webkit.CookieManager.getInstance().getCookie("http://" + host + "/");
            }
            if (found != null) {
                pairs.addAll(java.util.Arrays.asList(found.split(";\\s*")));
            }
        }
        return pairs.isEmpty() ? null : String.join("; ", pairs);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void report(com.bytedance.retrofit2.a.c request, HttpRequestInfo info, Throwable error) {
        String path = okhttp3.HttpUrl.get(request.url).encodedPath();
        NetworkParams.MonitorProcessHook monitor = NetworkParams.getMonitorProcessHook();
        NetworkParams.ApiProcessHook api = NetworkParams.getApiProcessHook();
        if (error == null) {
            if (monitor != null) {
                monitor.monitorApiOk(info.requestStart, info.requestEnd, request.url, path, info);
            }
            if (api != null) {
                api.handleApiOk(request.url, info.totalTime, info);
            }
        } else {
            if (monitor != null) {
                monitor.monitorApiError(info.requestStart, info.requestEnd, request.url, path, info, error);
            }
            if (api != null) {
                api.handleApiError(request.url, error, info.totalTime, info);
            }
        }
    }

    /** A response body read while the caller streams it. */
    private static final class StreamInput implements TypedInput {
        private final String mime;
        private final long length;
        private final InputStream in;

        StreamInput(String mime, long length, InputStream in) {
            this.mime = mime;
            this.length = length;
            this.in = in;
        }

        @Override
        public String mimeType() {
            return mime;
        }

        @Override
        public long length() {
            return length;
        }

        @Override
        public InputStream in() {
            return in;
        }
    }

    /** Fills the per-phase timings of one call. */
    private static final class Timing extends EventListener {
        private final HttpRequestInfo info;
        private long dnsStart;
        private long connectStart;
        private long sslStart;
        private long sendStart;
        private long sendEnd;
        private long receiveStart;
        private boolean connected;

        Timing(HttpRequestInfo info) {
            this.info = info;
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStart = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<java.net.InetAddress> list) {
            info.dnsTime = System.currentTimeMillis() - dnsStart;
        }

        @Override
        public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
            connectStart = System.currentTimeMillis();
            connected = true;
        }

        @Override
        public void secureConnectStart(Call call) {
            sslStart = System.currentTimeMillis();
        }

        @Override
        public void secureConnectEnd(Call call, okhttp3.Handshake handshake) {
            info.sslTime = System.currentTimeMillis() - sslStart;
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
            info.connectTime = System.currentTimeMillis() - connectStart;
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            info.isSocketReused = !connected;
            if (!connected) {
                info.recycleCount++;
            }
            info.remoteIp = connection.socket().getInetAddress().getHostAddress();
        }

        @Override
        public void requestHeadersStart(Call call) {
            sendStart = System.currentTimeMillis();
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            sendEnd = System.currentTimeMillis();
            info.totalSendBytes += request.headers().byteCount();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            sendEnd = System.currentTimeMillis();
            info.totalSendBytes += byteCount;
        }

        @Override
        public void responseHeadersStart(Call call) {
            receiveStart = System.currentTimeMillis();
            info.sendTime = sendEnd - sendStart;
            info.waitingTime = receiveStart - sendEnd;
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            info.receiveTime = System.currentTimeMillis() - receiveStart;
        }
    }
}
