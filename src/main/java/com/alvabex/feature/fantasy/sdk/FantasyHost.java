package com.alvabex.feature.fantasy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Host-app services: network transport, event logging, identity, server time, permissions, dialogs
 * and image views.
 */
public interface FantasyHost {

    /**
     * Called from AbsFantasyActivity.onResume; attachActivity is called from onPause.
     */
    void detachActivity(Activity activity);

    void attachActivity(Activity activity);

    void setHeaders(Map<String, String> headers, boolean host);

    void onEvent(String eventName, int type, JSONObject event);

    void onLog(String type, JSONObject data);

    /**
     * Blocking transfers that return raw bytes; callers must handle IOException.
     */
    byte[] download(String url, Map<String, String> headers) throws IOException;

    byte[] upload(String url, byte[] bytes, Map<String, String> headers) throws IOException;

    long getServerTime();

    int getNetworkType();

    String getDeviceId();

    String getSessionId();

    String getUserId();

    boolean checkPermission(String permission, int reason, String title, String message);

    void showDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, final DialogInterface.OnClickListener ok, final DialogInterface.OnClickListener cancel, final boolean recall);

    int getAppId();

    ImageWidget createImageWidget(Context context);

    String getStringRes(int id, String name);
}
