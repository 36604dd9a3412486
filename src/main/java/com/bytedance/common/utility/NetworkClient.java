package com.bytedance.common.utility;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;

/** Plain HTTP calls for code that has no API service of its own; runs through LoginHelper. */
public class NetworkClient {
    private static final NetworkClient sDefault = new NetworkClient();

    public static NetworkClient getDefault() {
        return sDefault;
    }

    public static NetworkClient getInstance() {
        return sDefault;
    }

    /** GET with the common query parameters; the body, or null. */
    public String get(String url) {
        return LoginHelper.requestString(-1, url);
    }

    public String post(String url, byte[] data, boolean gzip, String contentType, boolean commonParams) {
        String target = commonParams ? NetworkParams.addCommonParams(url, true) : url;
        return LoginHelper.postCompressed(-1, target, data,
                gzip ? NetworkUtils.CompressType.GZIP : NetworkUtils.CompressType.NONE, contentType);
    }
}
