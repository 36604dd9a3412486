/*
 * Enqueues a direct ad download once the storage-permission request made by handleAdClick is
 * granted. It uses the same flags and event JSON as the pre-API-23 path, so both paths produce
 * identical downloads.
 */
package com.ss.android.ad.model;

import android.content.Context;

import com.ss.android.ad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

final class StoragePermissionCallback extends PermissionCallback {
    final String url;
    final String packageName;
    final Context context;
    /**
     * Built by handleAdClick with "label" and "ext_json" (url, ad id) and passed on unchanged.
     */
    final JSONObject eventJson;

    StoragePermissionCallback(final String url, final String packageName,
            final Context context, final JSONObject eventJson) {
        this.url = url;
        this.packageName = packageName;
        this.context = context;
        this.eventJson = eventJson;
    }

    @Override
    public void onGranted() {
        AdServiceProxy.getInstance()
                .enqueueDownload(url, packageName, context, true, true, true, false,
                        eventJson);
    }

    @Override
    public void onDenied(String s) {

    }
}
