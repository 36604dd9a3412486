package com.ss.android.article.base.feature.flow;

import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;

import java.util.Map;

/** Puts the request parameters on the carrier's url. The carrier's signing key is not in the app: no signature is added. */
final class DsaSignUtils {
    private DsaSignUtils() {
    }

    static String buildSignedUrl(String url, Map<String, String> params) {
        UrlBuilder builder = new UrlBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
