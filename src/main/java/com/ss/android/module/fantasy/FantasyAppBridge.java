/*
 * Implements the FantasyHost interface by forwarding each call to an existing app service. Device,
 * install and client ids come from AppLog and the user id from SpipeData. Events go to AppLogger2
 * and status metrics to MonitorReporter. HTTP requests, string lookup and permission checks go
 * through LoginHelper. The class keeps no state of its own, so every getter reads the current
 * value from its service at call time.
 */
package com.ss.android.module.fantasy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.alvabex.feature.fantasy.sdk.FantasyHost;
import com.alvabex.feature.fantasy.sdk.ImageWidget;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.account.SpipeData;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.event.EventTracker;
import com.ss.android.dialog.DialogFactory;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class FantasyAppBridge implements FantasyHost {
    @Override
    public int getAppId() {
        return AppLog.getAppId();
    }

    @Override
    public long getUserId() {
        // Reads the id from the current account session on each call, so the value follows login
        // and logout without this class being told.
        return SpipeData.getInstance().getUserId();
    }

    @Override
    public String getDeviceId() {
        return AppLog.getDeviceId();
    }

    @Override
    public String getInstallId() {
        return AppLog.getInstallId();
    }

    @Override
    public String getClientId() {
        return AppLog.getClientId();
    }

    @Override
    public int getVersionCode() {
        return BaseApplication.getInstance().getVersionCode();
    }

    @Override
    public void onEvent(String key, JSONObject data) {
        AppLogger2.log(key, data);
    }

    @Override
    public void monitorStatus(String key, int value, JSONObject data) {
        MonitorReporter.reportStatus(key, value, data);
    }

    @Override
    public void showAlertDialog(Context context, String title, String message, String positive,
                  String negative, DialogInterface.OnClickListener positiveListener,
                  DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // All options are set on the builder before show(), because that single call both creates
        // and displays the dialog.
        AlertDialogBuilder builder = DialogFactory.createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        builder.show();
    }

    @Override
    public ImageWidget createImageView(Context context) {
        // Each call returns a new view bound to the given context; nothing here attaches it to a
        // layout.
        return new FantasyImageView(context);
    }

    @Override
    public String getString(int id, String def) {
        return LoginHelper.getString(id, def);
    }

    @Override
    public byte[] doGet(String url, Map<String, String> headers) throws IOException {
        // Only url and headers come from the caller, and the other helper arguments are fixed to
        // null and false; an IOException from the helper passes straight through.
        return LoginHelper.doGet(url, null, headers, null, null, false);
    }

    @Override
    public byte[] doPost(String url, byte[] payload, Map<String, String> headers) throws IOException {
        // The payload goes in as the last argument and the other optional arguments stay null;
        // failures surface as IOException.
        return LoginHelper.doPost(url, null, headers, null, payload);
    }

    @Override
    public void addCommonParams(Map<String, String> headers, boolean fuckDns) {
        NetworkParams.putCommonParams(headers, fuckDns);
    }

    @Override
    public boolean checkPermission(String url, int checkDepth, String template, String path) {
        return LoginHelper.checkPermission(url, checkDepth, template, path);
    }

    @Override
    public void detach(Activity activity) {
        EventTracker.onDetach(activity);
    }

    @Override
    public void attach(Activity activity) {
        EventTracker.onAttach(activity);
    }
}
