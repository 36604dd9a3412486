/*
 * Services the embedding app supplies to the SDK through FantasySdk.getHost. They cover HTTP GET
 * and POST returning raw bytes, common parameter injection, event and status reporting, user and
 * device identifiers, permission checks, alert dialogs, string lookup and host-built image views.
 */
package com.alvabex.feature.fantasy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public interface FantasyHost {

    /**
     * Called from AbsFantasyActivity.onResume; attach is called from onPause.
     */
    void detach(Activity activity);

    void attach(Activity activity);

    /**
     * Fills the given map in place with the host's common parameters.
     */
    void addCommonParams(Map<String, String> headers, boolean host);

    void monitorStatus(String eventName, int type, JSONObject event);

    void onEvent(String type, JSONObject data);

    /**
     * Returns the response as a byte array and reports failures as IOException, which callers must
     * handle.
     */
    byte[] doGet(String url, Map<String, String> headers) throws IOException;

    byte[] doPost(String url, byte[] bytes, Map<String, String> headers) throws IOException;

    long getUserId();

    int getVersionCode();

    String getDeviceId();

    String getClientId();

    String getInstallId();

    boolean checkPermission(String permission, int reason, String title, String message);

    /**
     * The OnClickListener arguments run for the positive and negative buttons.
     */
    void showAlertDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, final DialogInterface.OnClickListener ok, final DialogInterface.OnClickListener cancel, final boolean recall);

    int getAppId();

    /**
     * Image loading is left to whatever widget the host returns.
     */
    ImageWidget createImageView(Context context);

    String getString(int id, String name);
}
