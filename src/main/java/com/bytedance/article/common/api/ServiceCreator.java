/*
 * Creates service interfaces from objects of type y, each built once per base url by
 * RetrofitUtils.a with a new RequestInterceptor and then cached. Both methods are synchronized on
 * the class, so the HashMap is only used under that lock.
 */
package com.bytedance.article.common.api;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.y;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

public final class ServiceCreator {
    private static Map<String, y> serviceCache = new HashMap<>();

    private static synchronized y getRetrofit(String baseUrl) {
        y retrofit = null;
        // A null or empty base url is never cached; null is passed on to RetrofitUtils.a instead.
        if (!StringUtils.isEmpty(baseUrl)) {
            y cached;
            if ((cached = serviceCache.get(baseUrl)) == null) {
                cached = RetrofitUtils.a(baseUrl, new RequestInterceptor(), null);
                serviceCache.put(baseUrl, cached);
            }

            retrofit = cached;
        }

        return retrofit;
    }

    public static synchronized <S> S createService(String baseUrl, Class<S> serviceClass) {
        return RetrofitUtils.a(getRetrofit(baseUrl), serviceClass);
    }
}
