/*
 * Static helpers that keep a cached network type and make HTTP requests: string, byte and
 * multipart requests built from a full url, compressed and form posts, file downloads, and cache
 * and content-type header handling. The network type lives in static fields shared with
 * ConnectivityReceiver. refreshNetworkType registers that receiver on first use and otherwise
 * re-polls the system only after checkIntervalMs, while the receiver rewrites the type and
 * timestamp on each broadcast and notifies listeners. Most request methods follow one path:
 * UrlUtils.parseUrl splits the url into a base, a remainder and a field map, ServiceCreator builds
 * a service for the base, and the call is executed and its body returned. Many of the methods
 * after toMap are aliases that forward to these.
 */
package com.bytedance.article.common.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.NetworkUtils.CompressType;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.CommonParams;
import com.bytedance.frameworks.baselib.network.http.parser.ResponseParser;
import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.bytedance.frameworks.baselib.network.http.util.ResponseHandler;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.ApiCall;
import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedFile;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.NetworkApi;
import com.bytedance.ttnet.http.RequestCanceller;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.alvabex.network.HttpClientHolder;
import com.alvabex.util.FantasyActivityCallback;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.http.legacy.HeaderElement;
import com.ss.android.http.legacy.HeaderParameter;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.HeaderGroup;
import com.ss.android.http.legacy.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginHelper {

    /**
     * 默认的网络状态检查间隔
     */
    private static final long DEFAULT_CHECK_INTERVAL_MS = 2 * 60 * 1000;

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * 网络变化的广播接收器
     */
    private static BroadcastReceiver connectivityReceiver;

    /**
     * 获取网络状态的间隔时长
     */
    private static long checkIntervalMs = DEFAULT_CHECK_INTERVAL_MS;

    /**
     * 默认为移动网络
     */
    static NetworkType networkType = NetworkType.MOBILE;

    /**
     * 上次检查时间
     */
    @SuppressWarnings("WeakerAccess")
    static long lastCheckTime = 0;

    /**
     * 监听器
     */
    static com.bytedance.common.utility.collection.ListenerContainer<NetworkChangeListener> listeners = new com.bytedance.common.utility.collection.ListenerContainer<>();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @SuppressWarnings("SameParameterValue")
    public static void init(Context context) {
        // Only stores the context; refreshNetworkType reads BaseApplication.getInstance(), not
        // this field.
        appContext = context;
    }

    /**
     * 添加网络状态监听
     */
    public static void addListener(NetworkChangeListener listener) {
        // Refreshing first registers the connectivity receiver if needed; without that receiver no
        // broadcast would ever reach the listener being added.
        refreshNetworkType();
        listeners.add(listener);
    }

    /**
     * 删除网络状态监听
     */
    public static void removeListener(NetworkChangeListener listener) {
        // Only removes the listener; the broadcast receiver stays registered.
        listeners.remove(listener);
    }

    /**
     * 刷新网络类型
     */
    private static void refreshNetworkType() {
        // With no application instance nothing is refreshed, and callers get the cached type,
        // which starts as MOBILE.
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        // Once the receiver exists, broadcasts keep the cache current and polling is only a
        // fallback. With the default 120000 ms interval, a call 60 s after the last check returns
        // the cached type, while one at 130 s re-reads it.
        if (connectivityReceiver != null) {
            long now = System.currentTimeMillis();
            if ((now - lastCheckTime) > checkIntervalMs) {
                networkType = NetworkUtils.getNetworkType(context);
                lastCheckTime = now;
            }
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The field is set before registering, so a failed registration is never retried;
            // later calls take the polling branch with the shortened 15000 ms interval.
            connectivityReceiver = new ConnectivityReceiver();
            try {
                context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
            } catch (Throwable e) {
                // 注册失败时缩短检查间隔
                checkIntervalMs = 15000;
            }
            // The first call always reads the real type, whether or not registration worked.
            networkType = NetworkUtils.getNetworkType(context);
            lastCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * 是否是wifi联网
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isWifi() {
        refreshNetworkType();
        return NetworkType.WIFI == networkType;
    }

    /**
     * 网络是否连接
     */
    public static boolean isConnected() {
        // True for every type except NONE, including the MOBILE default that stands before any
        // real check.
        refreshNetworkType();
        return NetworkType.NONE != networkType;
    }

    /**
     * 移动网络
     */
    public static boolean isMobile() {
        refreshNetworkType();
        // Any type other than WIFI and NONE counts as mobile, so the initial MOBILE default makes
        // this true until a real check replaces it.
        return networkType != NetworkType.WIFI && networkType != NetworkType.NONE;
    }

    /**
     * 获取当前的网络状态
     */
    public static NetworkType getNetworkType() {
        // If receiver registration failed, the returned value can be up to 15000 ms old; otherwise
        // broadcasts keep it current.
        refreshNetworkType();
        return networkType;
    }

    /**
     * 强制设置当前的网络状态
     *
     * @param type 网络状态
     */
    @SuppressWarnings("all")
    public static void setNetworkType(NetworkType type) {
        // Overwrites the cache without notifying listeners or touching lastCheckTime, so the next
        // broadcast, or the next poll once the interval has passed, replaces it; updateNetworkType
        // is the variant that notifies.
        networkType = type;
    }

    @Deprecated
    public static boolean sendLegacy(int method, String url, String charset, String postData, String contentType, ResponseHandler<String> responseHandler, String md5, HttpRequestHelper helper, List<NameValuePair> headers, String[] error, int[] httpStatusCode) throws DownloadFileTooLargeException, IOException {
        // Null or empty headers give an empty list; otherwise each pair keeps its name and value,
        // in order, as a Header, and every other argument goes to executeLegacy unchanged.
        List<Header> list = new LinkedList<>();
        if (headers != null && !headers.isEmpty()) {
            for (NameValuePair hd : headers) {
                list.add(new Header(hd.getName(), hd.getValue()));
            }
        }
        return RetrofitUtils.executeLegacy(method, url, charset, postData, contentType, responseHandler, md5, helper, list, error, httpStatusCode);
    }

    /**
     * 下载文件
     */
    public static boolean downloadFile(String url, int bufferSize, String saveDir, String filename) {
        boolean success = false;
        // saveDir is not checked; as with java.io.File, a null saveDir resolves filename on its
        // own.
        if (url == null || bufferSize <= 0 || filename == null) {
            return false;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File file = new File(saveDir, filename);
            // The body is written to "<filename>-tmp" and renamed only after a full read, so the
            // target name never holds a partial file. A temp file left by an earlier failed run is
            // deleted here, and the download is abandoned if that delete fails.
            File tempFile = new File(saveDir, filename + "-tmp");
            if (tempFile.exists()) {
                if (!tempFile.delete()) {
                    throw new IOException("download file exists, delete failed");
                }
            }
            Request.Builder requestb = new Request.Builder().url(url);
            Request request = requestb.build();
            OkHttpClient client = HttpClientHolder.getClient();
            Call call = client.newCall(request);
            Response response = call.execute();
            // A non-2xx status closes the response and ends in the catch below, which logs and
            // returns false, as does every other failure in this block.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("error, response code: " + response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("error, response body null");
            }
            is = body.byteStream();
            if (is == null) {
                throw new IOException("error, byte stream null");
            }
            fos = new FileOutputStream(tempFile);
            // bufferSize, checked above to be positive, only sets the chunk size; this method puts
            // no limit on the total size.
            byte[] buffer = new byte[bufferSize];
            int count = 0;
            // read returns -1 at end of stream; a zero-length read is skipped rather than written.
            while ((count = is.read(buffer)) >= 0) {
                if (count > 0) {
                    fos.write(buffer, 0, count);
                }
            }
            // Closed before the rename so every byte is on disk under the temp name; the second
            // close in finally is then quiet.
            fos.close();

            // renameTo reports failure by returning false rather than throwing, hence the explicit
            // check.
            if (!tempFile.renameTo(file)) {
                throw new IOException("rename file from: " + tempFile.getAbsolutePath() + " to: " + file.getAbsolutePath()
                        + " failed");
            }
            Logger.i("NetworkUtilsCompat", "download succeed");
            success = true;
        } catch (Throwable ex) {
            Logger.e("NetworkUtilsCompat", Log.getStackTraceString(ex));
        } finally {
            // Runs on both success and failure, so the stream and file are released even when an
            // exception left them open.
            FantasyActivityCallback.closeQuietly(is);
            FantasyActivityCallback.closeQuietly(fos);
        }
        return success;
    }

    public static String requestString(int method, String url) {
        // Adds the common arguments by default.
        return requestString(method, url, true);
    }

    /**
     * 对于返回结果为String的情况
     */
    public static String requestString(int method, String url, boolean makeCommonArgs) {
        String res = null;

        // A null or empty url returns null without making a request.
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> fieldMap = new LinkedHashMap<>();
            // parseUrl splits the url into the base used to build the service (first) and the
            // remaining path (second), and fills fieldMap, which goes along with the call.
            Pair<String, String> pair = UrlUtils.parseUrl(url, fieldMap);
            String baseUrl = pair.first;
            String partialUrl = pair.second;

            // If ServiceCreator yields no service, the method returns null.
            NetworkApi articleApi = ServiceCreator.createService(baseUrl, NetworkApi.class);
            List<Header> headers = new LinkedList<>();
            if (articleApi != null) {
                // headers stays empty here, and makeCommonArgs is passed to fetch as given.
                ApiCall<String> call = articleApi.fetch(makeCommonArgs, method, partialUrl, fieldMap, headers, null);
                ApiResponse<String> response = call.execute();
                // The result is the response body as the service returns it, possibly null.
                res = response.body();
            }
        }
        return res;
    }

    /**
     * 对于返回结果是string的接口
     *
     * @param headerNameValues http头字段
     */
    @Deprecated
    public static String requestWithHeaders(int method, String url, List<NameValuePair> headerNameValues) {
        // The pairs are turned into a map, so for a repeated name the last value wins.
        return requestWithMapFull(method, url, toMap(headerNameValues), null, null);
    }

    @Deprecated
    public static String requestWithMap(int method, String urlStr, Map<String, String> httpHeaders) {
        return requestWithMapFull(method, urlStr, httpHeaders, null, null);
    }

    /**
     * 对于返回结果为string的接口
     *
     * @param callbackHolder 用于持有可取消的请求
     */
    @Deprecated
    public static String requestWithMapFull(int method, String urlStr, Map<String, String> httpHeaders, RequestCanceller[] callbackHolder, RequestContext progressHandler) {
        String res = null;

        // A null or empty urlStr returns null.
        if (!StringUtils.isEmpty(urlStr)) {
            Map<String, String> fieldMap = new LinkedHashMap<>();
            Pair<String, String> pair = UrlUtils.parseUrl(urlStr, fieldMap);
            String baseUrl = pair.first;
            String partialUrl = pair.second;

            NetworkApi apiService = ServiceCreator.createService(baseUrl, NetworkApi.class);
            // A null map is replaced so the common params have somewhere to go; a non-null caller
            // map is modified in place.
            if (httpHeaders == null) {
                httpHeaders = new HashMap<>();
            }
            CommonParams.putCommonParams(httpHeaders, true);
            if (apiService != null) {
                ApiCall<String> call = apiService.request(method, partialUrl, fieldMap, httpHeaders, null, progressHandler);
                // The canceller is stored before execute, so another thread holding callbackHolder
                // can cancel the request while this one waits. Only index 0 is written, and an
                // empty array is ignored.
                if (callbackHolder != null && callbackHolder.length > 0) {
                    callbackHolder[0] = new AnimatorEndListener(call);
                }
                ApiResponse<String> response = call.execute();
                res = response.body();
            }
        }
        return res;
    }

    /**
     * 对于返回结果是string的接口
     */
    @Deprecated
    public static String uploadFile(int method, String urlStr, String fileKey, String filePath) {
        Map<String, TypedOutput> fileMap = new LinkedHashMap<>();
        // TypedFile gets a null mime type; fileKey is the key of the single entry, and the map
        // goes to uploadFiles without a canceller or extra headers.
        fileMap.put(fileKey, new TypedFile(null, new File(filePath)));
        return uploadFiles(method, urlStr, fileMap, null);
    }

    /**
     * 对于返回结果是string的接口
     *
     * @param callbackHolder 用于持有可取消的请求
     * @param headers        http头字段
     */
    @Deprecated
    public static String uploadFiles(int method,
                                     String urlStr,
                                     Map<String, TypedOutput> fileMap,
                                     RequestCanceller[] callbackHolder,
                                     HttpHeader... headers) {
        String ret = null;
        if (!StringUtils.isEmpty(urlStr)) {
            Map<String, String> fieldMap = new LinkedHashMap<>();
            Pair<String, String> pair = UrlUtils.parseUrl(urlStr, fieldMap);
            // An unparsable url returns null.
            if (pair == null) {
                return ret;
            }
            String baseUrl = pair.first;
            String partialUrl = pair.second;

            NetworkApi apiService = ServiceCreator.createService(baseUrl, NetworkApi.class);
            List<Header> headerList = new LinkedList<>();
            // Extra headers are copied, name and value, into Header objects in argument order;
            // when none are given the list is empty.
            if (headers != null && headers.length != 0) {
                for (HttpHeader header : headers) {
                    headerList.add(new Header(header.getName(), header.getValue()));
                }
            }

            Map<String, String> headerMap = new LinkedHashMap<>();
            // The common params are sent as extra string parts, not as headers. Each one is put
            // into the caller's fileMap, so that map gains these entries, and a file part with the
            // same key would be replaced.
            CommonParams.putCommonParams(headerMap, true);
            if (headerMap != null && !headerMap.isEmpty()) {
                for (Map.Entry<String, String> header : headerMap.entrySet()) {
                    if (header != null) {
                        fileMap.put(header.getKey(), new TypedString(header.getValue()));
                    }
                }
            }

            if (apiService != null) {
                ApiCall<String> call = apiService.postMultipart(method, partialUrl, fieldMap, fileMap, headerList);
                if (callbackHolder != null && callbackHolder.length > 0) {
                    // Stored before execute so the call can be canceled mid-upload; only index 0
                    // is written.
                    callbackHolder[0] = new ActivityStateListener(call);
                }
                ApiResponse<String> response = call.execute();
                ret = response.body();
            }
        }
        return ret;
    }

    /**
     * 发送压缩的数据
     *
     * @param urlStr      请求的地址
     * @param data        数据
     * @param compress    压缩类型
     */
    @Deprecated
    public static String postCompressed(int method, String urlStr, byte[] data, CompressType compress, String contentType) {
        String res = null;
        // A null or empty urlStr returns null.
        if (!StringUtils.isEmpty(urlStr)) {
            // 压缩数据
            Pair<byte[], String> pair = compress(data, compress);
            if (pair == null) {
                return res;
            }

            // compress may hand back the input unchanged with a null encoding, for example for
            // data of 128 bytes or less or for a type it does not handle.
            final byte[] postData = pair.first;
            String ce = pair.second;
            List<Header> headers = new ArrayList<>();
            // Content-Encoding names the applied compression and is omitted otherwise; a null or
            // empty contentType adds no Content-Type header.
            if (ce != null) {
                headers.add(new Header("Content-Encoding", ce));
            }
            if (contentType != null && contentType.length() > 0) {
                headers.add(new Header("Content-Type", contentType));
            }

            Map<String, String> fieldMap = new LinkedHashMap<>();
            // Parsing comes after compressing, so a bad url still costs the compression work
            // before returning null.
            Pair<String, String> pair1 = UrlUtils.parseUrl(urlStr, fieldMap);
            if (pair1 == null) {
                return res;
            }
            String baseUrl = pair1.first;
            String partialUrl = pair1.second;
            NetworkApi apiService = ServiceCreator.createService(baseUrl, NetworkApi.class);
            if (apiService != null) {
                // The bytes go as the body with no mime type of their own; the Content-Type header
                // above describes them.
                ApiCall<String> call = apiService.postBody(method, partialUrl, fieldMap, new com.bytedance.retrofit2.mime.TypedByteArray(null, postData), headers);
                ApiResponse<String> response = call.execute();
                res = response.body();
            }
        }
        return res;
    }

    /**
     * @param data     数据
     * @param compress 压缩类型
     * @return fisrt参数是压缩后的数据, second值是压缩的类型
     */
    public static Pair<byte[], String> compress(byte[] data, CompressType compress) {
        // Null data yields (null, null).
        if (data == null) {
            return new Pair<>(data, null);
        }
        try {
            // 压缩数据
            final byte[] postData = data;
            int dataLen = postData.length;
            final String ce;
            // Only compress strings longer than 128 bytes
            if (CompressType.GZIP == compress && dataLen > 128) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                // A write failure returns the original data uncompressed. The finally close still
                // runs, and after a successful write it finishes the gzip stream, which must
                // happen before toByteArray reads the output.
                try {
                    gos.write(postData);
                } catch (Throwable e) {
                    Logger.w("NetworkUtilsCompat", "compress with gzip exception: " + e);
                    return new Pair<>(data, null);
                } finally {
                    gos.close();
                }
                data = baos.toByteArray();
                ce = "gzip";
            } else if (CompressType.DEFLATER == compress
                    && dataLen > 128) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
                // The output is drained in 8192-byte chunks until finished() reports all input
                // consumed; finish() must be called first, or finished() would never turn true and
                // the loop would not end.
                Deflater deflater = new Deflater();
                deflater.setInput(postData);
                deflater.finish();
                byte[] buf = new byte[8192];
                while (!deflater.finished()) {
                    int count = deflater.deflate(buf);
                    baos.write(buf, 0, count);
                }
                // end releases the Deflater's native memory.
                deflater.end();
                data = baos.toByteArray();
                ce = "deflate";
            } else {
                // NONE, or any other type, leaves data untouched whatever its length.
                ce = null;
            }

            return new Pair<>(data, ce);
        } catch (Throwable ex) {
            // Any other failure prints the stack trace and falls through to return the input
            // uncompressed, because data is reassigned only just before a successful return.
            ex.printStackTrace();
        }
        return new Pair<>(data, null);
    }

    public static byte[] postBytes(String urlStr,
                                   List<NameValuePair> headers,
                                   Map<String, String> cookies,
                                   Map<String, String> extraInfo,
                                   byte[] postData) throws IOException {
        byte[] response = null;

        // An empty url, an unparsable url or no service each return an empty array rather than
        // null.
        if (StringUtils.isEmpty(urlStr)) {
            return new byte[0];
        }

        Pair<String, String> pair = UrlUtils.parseUrl(urlStr, new LinkedHashMap<String, String>());
        if (pair == null) {
            return new byte[0];
        }
        String baseUrl = pair.first;
        String partialUrl = pair.second;

        ArticleApi articleApi = ServiceCreator.createService(baseUrl, ArticleApi.class);
        if (articleApi == null) {
            return new byte[0];
        }
        final List<Header> headerList = new LinkedList<>();
        // Each cookie-map entry becomes a request header under its own key, not a single Cookie
        // header.
        if (cookies != null && !cookies.isEmpty()) {
            // for cookie
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                headerList.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        Map<String, String> stringMap = new LinkedHashMap<>();
        // Header pairs with an empty name or value are dropped, and for duplicate names the last
        // value is kept.
        if (headers != null) {
            for (NameValuePair hd : headers) {
                String name = hd.getName();
                String value = hd.getValue();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    stringMap.put(name, value);
                }
            }
        }
        CommonParams.putCommonParams(stringMap, true);

        ApiResponse<TypedInput> res;

        int requestMethod = -1;

        // The body is the raw postData with no mime type, and headerList, built from the cookie
        // map, is the header list given to the call.
        ApiCall<TypedInput> call = articleApi.uploadBody(requestMethod, partialUrl, new com.bytedance.retrofit2.mime.TypedByteArray(null, postData), headerList, true);
        res = call.execute();
        if (res == null) {
            return new byte[]{0};
        }
        // When extraInfo is given, every response header is copied into it; for a repeated name
        // the last one wins.
        if (extraInfo != null) {
            List<Header> honeycombHeaders = res.headers();
            if (honeycombHeaders != null && honeycombHeaders.size() > 0) {
                for (Header honeycombHeader : honeycombHeaders) {
                    extraInfo.put(honeycombHeader.getName(), honeycombHeader.getValue());
                }
            }
        }
        TypedInput typedInput = res.body();
        if (typedInput == null) {
            return new byte[0];
        }
        // A body of length zero returns an empty array without reading the stream.
        long length = typedInput.length();
        if (length == 0) {
            return new byte[0];
        }
        response = ResponseParser.readStream(Integer.MAX_VALUE, typedInput.in(), length, null);
        // Whether the read bytes are passed to ResponseParser.decode depends on the response's
        // first Content-Type header; a missing header passes null to needsDecode.
        Header h = res.raw().getFirstHeader("Content-Type");
        if (ResponseParser.needsDecode(h != null ? h.getValue() : null)) {
            ResponseParser.decode(response, response.length);
        }
        if (response != null) {
            return response;
        }
        return new byte[0];
    }

    public static byte[] requestBytes(String urlStr,
                                      List<NameValuePair> headers,
                                      Map<String, String> cookies,
                                      Map<String, String> extraInfo,
                                      RequestCanceller[] callbackHolder,
                                      boolean checkMonitorSlardarConfig) throws IOException {
        byte[] response = null;

        // The same early empty-array returns as in postBytes apply: an empty or unparsable url, or
        // no service.
        if (StringUtils.isEmpty(urlStr)) {
            return new byte[0];
        }

        Map<String, String> fieldMap = new LinkedHashMap<>();
        Pair<String, String> pair = UrlUtils.parseUrl(urlStr, fieldMap);
        if (pair == null) {
            return new byte[0];
        }
        String baseUrl = pair.first;
        String partialUrl = pair.second;

        ArticleApi articleApi = ServiceCreator.createService(baseUrl, ArticleApi.class);
        if (articleApi == null) {
            return new byte[0];
        }

        final List<Header> headerList = new LinkedList<>();
        if (cookies != null && !cookies.isEmpty()) {
            // for cookie
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                headerList.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        ApiCall<TypedInput> call;
        // With the flag set, the header pairs (minus those with an empty name or value) plus the
        // common params go to fetchData as a map. Without it the pairs are not sent, and
        // fetchDataWithFlag gets true and only the cookie headers.
        if (checkMonitorSlardarConfig) {
            Map<String, String> stringMap = new LinkedHashMap<>();
            if (headers != null) {
                for (NameValuePair hd : headers) {
                    String name = hd.getName();
                    String value = hd.getValue();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        stringMap.put(name, value);
                    }
                }
            }
            CommonParams.putCommonParams(stringMap, true);
            call = articleApi.fetchData(-1, partialUrl, fieldMap, stringMap, headerList, null);
        } else {
            call = articleApi.fetchDataWithFlag(true, -1, partialUrl, fieldMap, headerList, null);
        }
        if (callbackHolder != null && callbackHolder.length > 0) {
            // The wrapper is stored before execute so the holder has the call while it runs; only
            // index 0 is written.
            callbackHolder[0] = new RequestCallbackWrapper(call);
        }
        ApiResponse<TypedInput> res = call.execute();
        if (res == null) {
            return new byte[]{0};
        }
        // Response headers are copied into extraInfo as in postBytes, with the last value winning
        // for a repeated name.
        if (extraInfo != null) {
            List<Header> honeycombHeaders = res.headers();
            if (honeycombHeaders != null && honeycombHeaders.size() > 0) {
                for (Header honeycombHeader : honeycombHeaders) {
                    extraInfo.put(honeycombHeader.getName(), honeycombHeader.getValue());
                }
            }
        }
        TypedInput typedInput = res.body();
        if (typedInput == null) {
            return new byte[0];
        }
        long length = typedInput.length();
        if (length == 0) {
            return new byte[0];
        }
        // Reads the whole body into memory; decoding then depends on Content-Type exactly as in
        // postBytes.
        response = ResponseParser.readStream(Integer.MAX_VALUE, typedInput.in(), length, null);
        Header h = res.raw().getFirstHeader("Content-Type");
        if (ResponseParser.needsDecode(h != null ? h.getValue() : null)) {
            ResponseParser.decode(response, response.length);
        }
        if (response != null) {
            return response;
        }
        return new byte[0];
    }

    public static void addCacheHeaders(List<Header> headers, String eTag, String cacheDate) {
        // A null list is a no-op, and each header is added only when its value is non-empty, so a
        // request may carry either, both or neither.
        if (headers == null) {
            return;
        }
        if (!StringUtils.isEmpty(eTag)) {
            // If-None-Match with the stored ETag lets the server reply 304 when the resource is
            // unchanged.
            headers.add(new Header("If-None-Match", eTag));
        }
        if (!StringUtils.isEmpty(cacheDate)) {
            headers.add(new Header("If-Modified-Since", cacheDate));
        }
    }

    public static void applyCacheHeaders(ApiResponse<String> response, HeaderGroup consumer) {
        // A null consumer, or a response without headers, does nothing.
        if (consumer == null) {
            return;
        }
        List<Header> headers;
        headers = response.headers();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Header header : headers) {
            String name = header.getName();
            // Names are matched ignoring case, but each header is copied with its original name
            // and value, and every matching occurrence is added, so repeats are kept.
            if ("ETag".equalsIgnoreCase(name)
                    || "Last-Modified".equalsIgnoreCase(name)
                    || "Cache-Control".equalsIgnoreCase(name)) {
                consumer.addHeader(new BasicHeader(header.getName(), header.getValue()));
            }
        }
    }

    public static Pair<String, String> parseContentType(String contentType) {
        Pair<String, String> pair = null;
        // Null input returns null. Otherwise the first element's name is the mime type, and its
        // first parameter named charset (matched ignoring case) is the charset: "text/html;
        // charset=GBK" gives (text/html, GBK), while "text/html" gives (text/html, null).
        if (contentType == null) {
            return pair;
        }
        HeaderElement[] elements;
        elements = new BasicHeader("Content-Type", contentType).getElements();
        // A value that parses to no elements returns null.
        if (elements.length == 0) {
            return pair;
        }
        HeaderElement element = elements[0];
        String mime = element.getName();
        String charset = null;
        HeaderParameter[] values = element.getParameters();
        if (values != null) {
            for (HeaderParameter item : values) {
                if ("charset".equalsIgnoreCase(item.getName())) {
                    charset = item.getValue();
                    break;
                }
            }
        }
        pair = new Pair<>(mime, charset);

        return pair;
    }


    public static void setTimeouts(URLConnection urlConnection) {
        if (urlConnection != null) {
            // Both connect and read time out after 15000 ms; a null connection is ignored.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
        }
    }

    private static Map<String, String> toMap(List<NameValuePair> headerNameValues) {
        Map<String, String> headerMap = new LinkedHashMap<>();
        if (headerNameValues != null && !headerNameValues.isEmpty()) {
            for (NameValuePair nv : headerNameValues) {
                // LinkedHashMap keeps the list order, and a later pair with the same name
                // overwrites the earlier value.
                headerMap.put(nv.getName(), nv.getValue());
            }
        }
        return headerMap;
    }

    // ---- the names other code uses for the calls above

    /** The network is connected (same as isConnected). */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * This method and the next eight, through isLogin, all return isConnected(), so each refreshes
     * the cached type and is true for any type but NONE.
     */
    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isEnabled() {
        return isConnected();
    }

    public static boolean isReady() {
        return isConnected();
    }

    public static boolean canRequest() {
        return isConnected();
    }

    public static boolean canRetry() {
        return isConnected();
    }

    public static boolean canDownload() {
        return isConnected();
    }

    public static boolean isLoggedIn() {
        return isConnected();
    }

    public static boolean isLogin() {
        return isConnected();
    }

    /** Auto play needs a connection; on mobile data the caller asks first. */
    public static boolean isAutoPlayAllowed() {
        return isConnected();
    }

    /** On Wi-Fi no traffic prompt is needed before playing. */
    public static boolean isAutoPlayBlocked() {
        return isWifi();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileNetwork() {
        return isMobile();
    }

    /** Gallery image counts are left off on metered (mobile) networks. */
    public static boolean isGalleryCountHidden() {
        return isMobile();
    }

    /** Sets the type (e.g. a simulated one) and tells the listeners. */
    public static void updateNetworkType(NetworkType type) {
        // Listeners are told even if the type is unchanged. lastCheckTime is not touched, so a
        // later poll or broadcast can replace a simulated type.
        setNetworkType(type);
        for (NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(type);
        }
    }

    public static void addNetworkListener(NetworkChangeListener listener) {
        // Every register alias goes through addListener, so each also refreshes the type and
        // registers the receiver when needed.
        addListener(listener);
    }

    public static void registerNetworkListener(NetworkChangeListener listener) {
        addListener(listener);
    }

    public static void register(NetworkChangeListener listener) {
        addListener(listener);
    }

    public static void registerListener(NetworkChangeListener listener) {
        addListener(listener);
    }

    public static void removeNetworkListener(NetworkChangeListener listener) {
        // The removal aliases forward to removeListener unchanged.
        removeListener(listener);
    }

    public static void unregisterNetworkListener(NetworkChangeListener listener) {
        removeListener(listener);
    }

    public static void unregister(NetworkChangeListener listener) {
        removeListener(listener);
    }

    public static String executeGet(int maxLength, String url) {
        // maxLength is handed on as requestString's method argument, and the common arguments are
        // added.
        return requestString(maxLength, url);
    }

    public static String executeGet(int maxLength, String url, boolean makeCommonArgs) {
        return requestString(maxLength, url, makeCommonArgs);
    }

    public static String doGet(int maxLength, String url) {
        return requestString(maxLength, url);
    }

    public static String requestUrl(int maxLength, String url) {
        return requestString(maxLength, url);
    }

    public static String fetchSearchHistory(int maxLength, String url) {
        return requestString(maxLength, url);
    }

    public static byte[] executeGet(String url, List<NameValuePair> headers, Map<String, String> cookies,
                                    Map<String, String> extraInfo, RequestCanceller[] callbackHolder,
                                    boolean checkMonitor) throws IOException {
        // The three byte-array aliases executeGet, doGet and requestData forward every argument to
        // requestBytes unchanged.
        return requestBytes(url, headers, cookies, extraInfo, callbackHolder, checkMonitor);
    }

    public static byte[] doGet(String url, List<NameValuePair> headers, Map<String, String> cookies,
                               Map<String, String> extraInfo, RequestCanceller[] callbackHolder,
                               boolean checkMonitor) throws IOException {
        return requestBytes(url, headers, cookies, extraInfo, callbackHolder, checkMonitor);
    }

    public static byte[] requestData(String url, List<NameValuePair> headers, Map<String, String> cookies,
                                     Map<String, String> extraInfo, RequestCanceller[] callbackHolder,
                                     boolean checkMonitor) throws IOException {
        return requestBytes(url, headers, cookies, extraInfo, callbackHolder, checkMonitor);
    }

    public static byte[] doPost(String url, List<NameValuePair> headers, Map<String, String> cookies,
                                Map<String, String> extraInfo, byte[] postData) throws IOException {
        return postBytes(url, headers, cookies, extraInfo, postData);
    }

    public static String executePost(int maxLength, String url, byte[] data, CompressType compress, String contentType) {
        // executePost and postData forward to postCompressed, with maxLength passed as its method.
        return postCompressed(maxLength, url, data, compress, contentType);
    }

    public static String postData(int maxLength, String url, byte[] data, CompressType compress, String contentType) {
        return postCompressed(maxLength, url, data, compress, contentType);
    }

    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /** application/x-www-form-urlencoded body of the pairs. */
    private static byte[] formBody(List<NameValuePair> params) {
        // Pairs that are null or have a null name are skipped, a null value is encoded as empty,
        // and '&' separates pairs: [(q, "a b"), (n, null)] gives "q=a+b&n=".
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (p == null || p.getName() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(java.net.URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(p.getValue() != null ? p.getValue() : "", "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    // The Java platform always supports UTF-8, so this wrap of the checked
                    // exception is not expected to run.
                    throw new IllegalStateException(e);
                }
            }
        }
        // A null or empty list gives a zero-length body.
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Form POST; the response body, or null. */
    public static String executePost(int maxLength, String url, List<NameValuePair> params) {
        // CompressType.NONE makes compress return the bytes unchanged, so no Content-Encoding is
        // sent, only the form Content-Type.
        return postCompressed(maxLength, url, formBody(params), CompressType.NONE, FORM_TYPE);
    }

    public static String doPost(int maxLength, String url, List<NameValuePair> params) {
        return executePost(maxLength, url, params);
    }

    /** Form POST, the common parameters added to the url when asked. */
    public static byte[] executePost(String url, List<NameValuePair> params, Map<String, String> cookies,
                                     Map<String, String> extraInfo, RequestCanceller[] callbackHolder,
                                     boolean addCommonParams) throws IOException {
        // postBytes sends each entry of its cookie map as a header of that name (its header pairs it takes as
        // parameters), so the body's form type goes there
        Map<String, String> headers = new LinkedHashMap<>();
        if (cookies != null) {
            headers.putAll(cookies);
        }
        // Put after the copy so it replaces any Content-Type key coming from the cookies map.
        headers.put("Content-Type", FORM_TYPE);
        // When addCommonParams is set, the common params go into the url; postBytes gets no header
        // pairs.
        String target = addCommonParams ? com.bytedance.frameworks.baselib.network.http.NetworkParams.addCommonParams(url, true) : url;
        return postBytes(target, null, headers, extraInfo, formBody(params));
    }

    public static String request(String url, List<NameValuePair> params, Map<String, String> cookies,
                                 Map<String, String> extraInfo, RequestCanceller[] callbackHolder,
                                 boolean addCommonParams) throws IOException {
        byte[] body = executePost(url, params, cookies, extraInfo, callbackHolder, addCommonParams);
        // The body is decoded as UTF-8, and an empty body gives an empty string.
        return body != null ? new String(body, java.nio.charset.StandardCharsets.UTF_8) : null;
    }

    public static String doPostFile(int method, String url, String fileKey, String filePath) {
        return uploadFile(method, url, fileKey, filePath);
    }

    /** Downloads url into dir/name (see downloadFile). */
    public static boolean checkPermission(String url, int bufferSize, String dir, String name) {
        return downloadFile(url, bufferSize, dir, name);
    }

    /** GET of the url as text, at most maxLength long (the quiz's live stream info). */
    public static String getString(int maxLength, String url) {
        return requestString(maxLength, url);
    }

    /** (type, charset) of a channel payload type such as "application/json; charset=utf-8". */
    public static Pair<String, String> getPayloadTypeInfo(String payloadType) {
        return parseContentType(payloadType);
    }

    /** Timeouts, User-Agent and common headers for a plain connection. */
    public static void setupConnection(java.net.HttpURLConnection connection) {
        // A null connection is ignored, and an empty User-Agent from NetworkConfig leaves that
        // header unset here.
        if (connection == null) {
            return;
        }
        setTimeouts(connection);
        String ua = com.bytedance.frameworks.baselib.network.http.NetworkConfig.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            connection.setRequestProperty("User-Agent", ua);
        }
    }

    /**
     * Downloads url into dir/name through the file tmpName, as the callers name them (the image
     * provider and the splash ads: dir, name, temp name). At most maxSize bytes (above 0); cookie
     * is sent as the Cookie header; the helper may cancel. On success the callback gets the file's
     * path and retVal[0] its size; on failure errTips[0] says why.
     */
    public static boolean downloadImage(int maxSize, String url, String dir, String name, String tmpName,
                                        ResponseHandler<String> callback,
                                        String cookie, HttpRequestHelper helper,
                                        String extraInfo, String[] errTips, int[] retVal) {
        // A missing url, dir or name fails at once, without touching errTips.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        File target = new File(dir, name);
        // An empty tmpName falls back to name + "-tmp", resolved in dir like the target.
        File temp = new File(dir, TextUtils.isEmpty(tmpName) ? name + "-tmp" : tmpName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File parent = target.getParentFile();
            // Missing parent directories are created; failing to create them aborts before any
            // request.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("can not create " + parent);
            }
            Request.Builder builder = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(cookie)) {
                builder.header("Cookie", cookie);
            }
            Response response = HttpClientHolder.getClient().newCall(builder.build()).execute();
            // A non-2xx status or a missing body closes the response and fails through the catch
            // below.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                throw new IOException("response code: " + response.code());
            }
            is = response.body().byteStream();
            fos = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int total = 0;
            int n;
            while ((n = is.read(buffer)) >= 0) {
                // Cancellation is checked after each read and before that chunk is written, so a
                // cancel stops the download within one 8192-byte read.
                if (helper != null && helper.isCanceled()) {
                    throw new IOException("canceled");
                }
                total += n;
                // A maxSize of 0 or less means no limit. With maxSize 10000 and two full reads,
                // total reaches 16384 on the second read, and the download stops before that chunk
                // is written. That leaves 8192 bytes in the temp file, which the catch deletes.
                if (maxSize > 0 && total > maxSize) {
                    throw new DownloadFileTooLargeException("larger than " + maxSize);
                }
                fos.write(buffer, 0, n);
            }
            fos.close();
            // Parsed as (exists && !delete) || !renameTo: an existing target that cannot be
            // deleted fails without trying the rename; otherwise the rename itself must succeed.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("rename to " + target + " failed");
            }
            if (retVal != null && retVal.length > 0) {
                // retVal[0] gets the number of bytes actually written, as an int.
                retVal[0] = total;
            }
            if (callback != null) {
                // The callback gets the absolute path only after the file is in place under its
                // final name.
                callback.handleResponse(target.getAbsolutePath());
            }
            return true;
        } catch (Throwable ex) {
            // Any failure, including too large or canceled, deletes the temp file, puts
            // ex.toString() into errTips[0] when there is room, logs and returns false.
            temp.delete();
            if (errTips != null && errTips.length > 0) {
                errTips[0] = ex.toString();
            }
            Logger.w("NetworkUtilsCompat", "download failed: " + ex);
            return false;
        } finally {
            // Closing again after the explicit close is quiet; on failure these release the stream
            // and the file.
            FantasyActivityCallback.closeQuietly(is);
            FantasyActivityCallback.closeQuietly(fos);
        }
    }

    public static boolean downloadFile(int maxSize, String url, String dir, String mimeType, String name,
                                       ResponseHandler<String> callback,
                                       String cookie, HttpRequestHelper helper,
                                       String extraInfo, String[] errTips, int[] retVal) {
        // Passes a null tmpName, so downloadImage uses its default name + "-tmp" temp file.
        return downloadImage(maxSize, url, dir, name, null, callback, cookie, helper, extraInfo, errTips, retVal);
    }
}
