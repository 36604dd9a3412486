package com.bytedance.article.common.monitor;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

public final class MonitorNetUtils {
    private MonitorNetUtils() {
    }

    /**
     * HTTP status for a finished request: 200 without an error, the server's status for an
     * HttpResponseException, else 1 (failed before any response).
     */
    public static int getHttpStatus(Throwable ex, String[] firstHostOut) {
        if (ex == null) {
            return 200;
        }
        if (ex instanceof HttpResponseException) {
            return ((HttpResponseException) ex).getStatusCode();
        }
        return 1;
    }
}
