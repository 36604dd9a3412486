/*
 * Adapts AppLog to the DerivativeConfig the derivative module asks for. Each getApiParams call
 * builds fresh ApiParams carrying the server device id, event maps are logged as one AppLog event,
 * and tags go to the caller's callback.
 */
package android.ss.com.derivative_sdk;

import com.ss.android.common.applog.AppLog;
import com.ss.android.derivative.api.DerivativeConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the configuration of the derivative-app module from the app's own services.
 */
public class DerivativeSdk {

    /**
     * Receives the addresses the module reports as tags.
     */
    public interface LogCallback {
        void onDerivativeLog(String url);
    }

    /**
     * The callback may be null. In that case tags are dropped, while events still reach AppLog.
     */
    public static DerivativeConfig createConfig(final LogCallback callback) {
        return new DerivativeConfig() {
            @Override
            public ApiParams getApiParams() {
                ApiParams params = new ApiParams();
                params.deviceId = AppLog.getServerDeviceId();
                return params;
            }

            @Override
            public void onEvent(Map<String, String> event) {
                if (event != null) {
                    // Each map entry becomes one JSON field of the event. A null map logs nothing.
                    AppLog.onEventV3("derivative_event", new JSONObject(event));
                }
            }

            @Override
            public void onTag(String tag) {
                if (callback != null && tag != null) {
                    callback.onDerivativeLog(tag);
                }
            }
        };
    }
}
