package com.bytedance.frameworks.baselib.network.http.util;

public class HttpRequestHelper extends h {
}
