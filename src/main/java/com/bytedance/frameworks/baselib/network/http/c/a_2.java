package com.bytedance.frameworks.baselib.network.http.c;

import com.bytedance.retrofit2.Interceptor;

/** An interceptor the app adds to every request (see RequestInterceptor.addInterceptor). */
public interface a_2 extends Interceptor {
}
