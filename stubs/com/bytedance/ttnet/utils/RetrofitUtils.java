// Stand-in for the maker's network client (not served): makes services over the OkHttp client, and runs
// the legacy download and request helpers on it.
package com.bytedance.ttnet.utils;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.HttpRequestHelper;
import com.bytedance.frameworks.baselib.network.http.util.ResponseHandler;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.y;
import com.bytedance.ttnet.c.a;
import com.bytedance.ttnet.c.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    public static <S> S createService(String baseUrl, Class<S> service) {
        return a(a(baseUrl, null, null), service);
    }

    /** A service maker for baseUrl, with the given interceptor (the default one when null) and client. */
    public static y a(String baseUrl, a interceptor, com.bytedance.retrofit2.a.a.a_2 clientProvider) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        return new y.a().a(baseUrl)
                .a(clientProvider != null ? clientProvider : () -> new b())
                .a(interceptor != null ? interceptor : new a())
                .a();
    }

    public static <S> S a(y retrofit, Class<S> service) {
        return retrofit == null ? null : retrofit.a(service);
    }

    /**
     * Downloads url into targetDir/fileName. The callback gets the saved file's path; retVal[0] the
     * bytes written. A body over maxLimit bytes throws DownloadFileTooLargeException.
     */
    public static boolean a(int maxLimit, String url, String targetDir, String mimeType, String fileName,
                            ResponseHandler<String> callback, String userAgent,
                            HttpRequestHelper helper, List<Header> headers,
                            String[] errTips, int[] retVal) throws IOException {
        List<Header> sent = headers == null ? new ArrayList<Header>() : new ArrayList<>(headers);
        if (userAgent != null) {
            sent.add(new Header("User-Agent", userAgent));
        }
        Response raw = new b().a(new com.bytedance.retrofit2.a.c("GET", url, sent, null, null, true));
        if (raw.getStatus() != 200) {
            if (errTips != null && errTips.length > 0) {
                errTips[0] = raw.getStatus() + " " + raw.getReason();
            }
            raw.getBody().in().close();
            return false;
        }
        Header type = raw.getFirstHeader("Content-Type");
        if (mimeType != null && type != null && !type.getValue().startsWith(mimeType)) {
            if (errTips != null && errTips.length > 0) {
                errTips[0] = "unexpected content type " + type.getValue();
            }
            raw.getBody().in().close();
            return false;
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        File target = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");
        int total = 0;
        try (InputStream in = raw.getBody().in(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (helper != null && helper.isCanceled()) {
                    throw new IOException("Canceled");
                }
                total += n;
                if (maxLimit > 0 && total > maxLimit) {
                    throw new DownloadFileTooLargeException("more than " + maxLimit + " bytes");
                }
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + target);
        }
        if (retVal != null && retVal.length > 0) {
            retVal[0] = total;
        }
        if (callback != null) {
            callback.handleResponse(target.getAbsolutePath());
        }
        return true;
    }

    /**
     * Sends postData (or a GET when it is null) and hands the text of a 200 response to the handler.
     * A non-empty md5 must match the body's.
     */
    public static boolean executeLegacy(int maxLength, String url, String charset, String postData, String contentType,
                                        ResponseHandler<String> handler, String md5, HttpRequestHelper helper,
                                        List<Header> headers, String[] error, int[] httpStatusCode)
            throws DownloadFileTooLargeException, IOException {
        String cs = charset == null ? "UTF-8" : charset;
        TypedByteArray body = postData == null ? null
                : new TypedByteArray(contentType == null ? "application/x-www-form-urlencoded" : contentType, postData.getBytes(cs));
        List<Header> sent = headers == null ? new ArrayList<Header>() : headers;
        Response raw = new b().a(new com.bytedance.retrofit2.a.c(body == null ? "GET" : "POST", url, sent, body, null, false));
        if (httpStatusCode != null && httpStatusCode.length > 0) {
            httpStatusCode[0] = raw.getStatus();
        }
        if (raw.getStatus() != 200) {
            if (error != null && error.length > 0) {
                error[0] = raw.getStatus() + " " + raw.getReason();
            }
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = raw.getBody().in()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (helper != null && helper.isCanceled()) {
                    throw new IOException("Canceled");
                }
                bytes.write(buf, 0, n);
                if (maxLength > 0 && bytes.size() > maxLength) {
                    throw new DownloadFileTooLargeException("more than " + maxLength + " bytes");
                }
            }
        }
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Hex(bytes.toByteArray()))) {
            if (error != null && error.length > 0) {
                error[0] = "md5 mismatch";
            }
            return false;
        }
        if (handler != null) {
            handler.handleResponse(new String(bytes.toByteArray(), cs));
        }
        return true;
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
