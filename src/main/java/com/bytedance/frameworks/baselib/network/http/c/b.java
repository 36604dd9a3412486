package com.bytedance.frameworks.baselib.network.http.c;

/** The client's default interceptor (common parameters, request ticket) under this package's name. */
public class b extends com.bytedance.ttnet.c.a {
}
