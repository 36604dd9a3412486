package com.bytedance.frameworks.baselib.network.http.util;

/** ProcessUtils under another name. */
public class ProcessUtil extends ProcessUtils {
}
