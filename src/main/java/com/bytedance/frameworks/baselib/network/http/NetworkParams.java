package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

/**
 * The app's hooks into the network layer: common parameters for each request, and the outcome of
 * each API call for logging and monitoring. The network layer installs them at start-up.
 */
public class NetworkParams {

    @SuppressWarnings("rawtypes")
    public interface ApiProcessHook<T> extends HttpHooks.RequestListener {
        void handleApiError(String url, Throwable ex, long time, T info);

        void handleApiOk(String url, long time, T info);

        String addCommonParams(String url, boolean isApi);

        void putCommonParams(Map<String, String> params, boolean force);

        void onBeforeRequest();
    }

    @SuppressWarnings("rawtypes")
    public interface MonitorProcessHook<T> extends HttpHooks.ResponseListener {
        void monitorApiError(long startTs, long endTs, String url, String path, T info, Throwable ex);

        void monitorApiOk(long startTs, long endTs, String url, String path, T info);
    }

    private static volatile ApiProcessHook<?> sApiProcessHook;
    private static volatile MonitorProcessHook<?> sMonitorProcessHook;

    public static void setApiProcessHook(ApiProcessHook<?> hook) {
        sApiProcessHook = hook;
    }

    public static ApiProcessHook<?> getApiProcessHook() {
        return sApiProcessHook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook<?> hook) {
        sMonitorProcessHook = hook;
    }

    public static MonitorProcessHook<?> getMonitorProcessHook() {
        return sMonitorProcessHook;
    }

    /** Puts the app's common parameters into params (nothing before a hook is installed). */
    public static void putCommonParams(Map<String, String> params, boolean force) {
        ApiProcessHook<?> hook = sApiProcessHook;
        if (hook != null && params != null) {
            hook.putCommonParams(params, force);
        }
    }

    /** The url with the app's common query parameters (unchanged before a hook is installed). */
    public static String addCommonParams(String url, boolean isApi) {
        ApiProcessHook<?> hook = sApiProcessHook;
        return hook != null && url != null ? hook.addCommonParams(url, isApi) : url;
    }
}
