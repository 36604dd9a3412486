package com.ss.android.derivative.api;

import java.util.Map;

/**
 * What the derivative-app module needs from the host: request parameters and a log sink.
 */
public interface DerivativeConfig {

    ApiParams getApiParams();

    void onEvent(Map<String, String> event);

    void onTag(String tag);

    class ApiParams {
        public String deviceId;
    }
}
