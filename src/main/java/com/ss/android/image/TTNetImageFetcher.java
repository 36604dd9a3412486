/*
 * Fresco network fetcher that downloads images through TTNet's Retrofit NetworkApi. Fresco's
 * abstract methods delegate to public ones, so fetch runs startFetch and then fetchImage, which
 * builds and enqueues the call with a ResponseCallback and a CallCancelListener. A FetchState per
 * request holds elapsedRealtime stamps: requestStart set here, responseTime set by
 * ResponseCallback and fetchEnd set by markFetchEnd. buildExtras and the static TimingListener
 * turn these into timing reports, and failures from every stage go through reportFailure.
 */
package com.ss.android.image;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.executor.DefaultExecutor;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.body.ResponseBody;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttnet.NetworkApi;
import com.bytedance.ttnet.http.RequestInfo;
import com.bytedance.ttnet.http.RequestOptions;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * 通过TTNet请求图片的网络Fetcher
 */
public class TTNetImageFetcher extends com.facebook.imagepipeline.producers.BaseNetworkFetcher {
    /**
     * Created lazily by ensureExecutor; in this code it runs cancellations requested on the main
     * thread.
     */
    volatile Executor executor;


    @Override
    public com.facebook.imagepipeline.producers.FetchState createFetchState(com.facebook.imagepipeline.producers.Consumer consumer, ProducerContext context) {
        return newFetchState(consumer, context);
    }

    @Override
    public void onFetchCompletion(com.facebook.imagepipeline.producers.FetchState context, int size) {
        markFetchEnd((FetchState) context, size);
    }

    @Override
    public void fetch(com.facebook.imagepipeline.producers.FetchState context, NetworkFetcher.Callback callback) {
        startFetch((FetchState) context, callback);
    }

    @Override
    public Map getExtraMap(com.facebook.imagepipeline.producers.FetchState context, int size) {
        return buildExtras((FetchState) context, size);
    }

    public TTNetImageFetcher() {
        // A null executor defers creation until a main-thread cancellation needs one.
        this(null);
    }

    public TTNetImageFetcher(Executor executor) {
        this.executor = executor;
    }

    final void ensureExecutor() {
        if (this.executor == null) {
            executor = new DefaultExecutor();
        }
    }

    public FetchState newFetchState(com.facebook.imagepipeline.producers.Consumer<com.facebook.imagepipeline.image.EncodedImage> consumer, ProducerContext context) {
        return new FetchState(consumer, context);
    }

    public void startFetch(FetchState fetchState, NetworkFetcher.Callback callback) {
        fetchImage(fetchState, callback);
    }

    /**
     * The size is not used; only the completion time is stored.
     */
    public void markFetchEnd(FetchState fetchState, int size) {
        if (fetchState != null) {
            fetchState.fetchEnd = SystemClock.elapsedRealtime();
        }
    }

    /**
     * For example, requestStart 1000, responseTime 1120 and fetchEnd 1300 give queue_time 120,
     * fetch_time 180 and total_time 300, in milliseconds.
     */
    public Map<String, String> buildExtras(FetchState fetchState, int size) {
        Map<String, String> extras = new HashMap<>(4);
        extras.put("queue_time", Long.toString(fetchState.responseTime - fetchState.requestStart));
        extras.put("fetch_time", Long.toString(fetchState.fetchEnd - fetchState.responseTime));
        extras.put("total_time", Long.toString(fetchState.fetchEnd - fetchState.requestStart));
        extras.put("image_size", Integer.toString(size));
        return extras;
    }


    private void fetchImage(FetchState fetchState, final NetworkFetcher.Callback callback) {
        if (fetchState != null) {
            // Stamped before validation, so even early failures measure duration from this point.
            fetchState.requestStart = SystemClock.elapsedRealtime();
            Uri uri = fetchState.getUri();
            if (uri == null) {
                reportFailure(null, fetchState, new IllegalArgumentException("image uri is null"), callback);
                return;
            }
            String string = uri.toString();
            if(StringUtils.isEmpty(string)){
                reportFailure(null, fetchState, new IllegalArgumentException("image url is empty"), callback);
                return;
            }

            try {
                // LinkedHashMap keeps the query parameters in their original order when they are
                // passed to downloadFile.
                Map<String, String> params = new LinkedHashMap<>();
                // The parsed pair gives the base URL used to create the service and the path
                // handed to downloadFile; a null pair means the URL could not be split.
                Pair<String, String> strings = UrlUtils.parseUrl(string, params);
                if(strings == null){
                    reportFailure(null, fetchState, new IllegalArgumentException("image url cannot be parsed: " + string), callback);
                    return;
                }
                String baseUrl = strings.first;
                String path = strings.second;
                NetworkApi service = RetrofitUtils.createService(baseUrl, NetworkApi.class);
                RequestOptions options = new RequestOptions();
                List<Header> headers = null;
                // A positive offset requests the rest of the resource; offset 100 sends
                // "bytes=100-". ResponseCallback then trusts the length only on a 206 reply.
                if (fetchState.rangeOffset > 0) {
                    headers = new LinkedList<>();
                    headers.add(new Header("Range", "bytes=" + fetchState.rangeOffset + "-"));
                }
                if(Logger.debug()){
                    Logger.d("FrescoTTNetFetcher", "request image url = " + string);
                }
                if (service == null) {
                    reportFailure(null, fetchState, new IllegalStateException("network service is null"), callback);
                    return;
                }
                final Call<ResponseBody> call = service.downloadFile(false, -1, path, params, headers, options);
                // The cancel listener is registered before enqueue, so a cancellation arriving
                // during the request reaches this call.
                fetchState.getContext().addCallbacks(new CallCancelListener(this, call));
                call.enqueue(new ResponseCallback(this, fetchState, callback));
            } catch (Throwable t) {
                t.printStackTrace();
                reportFailure(null, fetchState, t, callback);
            }
        }
    }


    /**
     * Copies the value of the "x-snssdk.remoteaddr" header into addresses[0]; if the header
     * repeats, the last value wins.
     */
    static void extractRemoteAddress(String[] addresses, List<Header> headers) {
        if (addresses == null || addresses.length < 0 || headers == null) {
            return;
        }
        try {
            if (headers.size() > 0) {
                for (Header header : headers) {
                    if ("x-snssdk.remoteaddr".equals(header.getName())) {
                        addresses[0] = header.getValue();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Notifies Fresco's callback first, then builds a timing report for the static listener. The
     * IP comes from the response headers or else from the exception message, and the URL from the
     * response or else from the state's URI. The whole body is wrapped in try so an error while
     * reporting never escapes.
     */
    void reportFailure(Response response, FetchState state, Throwable e, NetworkFetcher.Callback callback) {
        try {
            if (callback != null) {
                callback.onFailure(e);
            }
            if (state != null) {
                String url = null;
                String[] ips = new String[1];
                if (response != null) {
                    extractRemoteAddress(ips, response.headers());
                }
                if (StringUtils.isEmpty(ips[0])) {
                    ips[0] = parseRemoteIp(e);
                }
                long startTime = state.requestStart;
                long duration = state.fetchEnd - state.requestStart;
                // fetchEnd stays 0 until markFetchEnd runs, which makes the difference
                // non-positive. For example, requestStart 5000 with fetchEnd 0 gives -5000, so the
                // elapsed time up to now is used instead.
                if (duration <= 0) {
                    duration = SystemClock.elapsedRealtime() - state.requestStart;
                }

                if (StringUtils.isEmpty(url)) {
                    if (response != null) {
                        url = response.raw().getUrl();
                    } else {
                        url = state.getUri().toString();
                    }
                }
                if(Logger.debug()&&e!=null){
                    Logger.d("FrescoTTNetFetcher", "exception for ttnet response url = "+url+" exception = "+e.toString());
                }
                RequestInfo metrics = new RequestInfo();
                metrics.remoteIp = ips[0];
                if (listener != null) {
                    listener.onFetchFailure(duration, startTime, url, metrics, e, null);
                }

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns "" for a null exception, a message with no '|' or a null message, whose
     * NullPointerException is caught. For example, "a|b" yields "a".
     */
    private static String parseRemoteIp(Throwable e) {
        if (e == null) {
            return "";
        }
        String remoteIp = "";

        try {
            String[] splits = e.getMessage().split("\\|");
            if (splits != null && splits.length >= 2) {
                // 异常信息以'|'分隔，首段为远端IP
                remoteIp = splits[0];

                if (Logger.debug()) {
                    Logger.d("FrescoTTNetFetcher", "getHostAddress remoteIp = " + remoteIp);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return remoteIp;
    }


    /**
     * Per-request state shared between fetchImage, ResponseCallback and markFetchEnd. The
     * timestamps are elapsedRealtime milliseconds and stay 0 until set. A positive rangeOffset
     * adds a Range header and changes how the content length is trusted.
     */
    public static class FetchState extends com.facebook.imagepipeline.producers.FetchState {
        public long fetchEnd;
        public long requestStart;
        public long responseTime;
        public long rangeOffset;

        public FetchState(com.facebook.imagepipeline.producers.Consumer<com.facebook.imagepipeline.image.EncodedImage> consumer, ProducerContext context) {
            super(consumer, context);
        }
    }

    /**
     * On success the exception is null and extra carries image_size; on failure extra is null.
     */
    public interface TimingListener {
        void onFetchFailure(long duration, long startTime, String url, RequestInfo metrics, Throwable exception, JSONObject extra);

        void onFetchSuccess(long duration, long startTime, String url, RequestInfo metrics, Throwable exception, JSONObject extra);
    }

    /**
     * Static, so one listener serves every fetcher instance; while it is null, timing is not
     * reported.
     */
    static TimingListener listener;
}
