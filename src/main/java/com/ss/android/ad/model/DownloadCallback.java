/*
 * Carries the state of one dialog-gated ad download from handleAdClick until the user answers. On
 * confirm it builds the download event JSON and then either requests storage permission (API 23+)
 * or enqueues the download at once, and logs downloadEvent. On API 23+ the permission goes through
 * TrackedPermissionCallback, which reads the url, package name and context back from this object.
 * Cancel and dismissal both log download_cancel. logExtraJson is the same click JSON that
 * handleAdClick uses for its own events.
 */
package com.ss.android.ad.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ss.android.ad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallback implements AdAction.AdDialogCallback {
    final String url;
    final long adId;
    /**
     * Written into the download event as "label"; handleAdClick passes the same value as tag.
     */
    final String label;
    final Context context;
    final String packageName;
    final String tag;
    final String downloadEvent;
    final JSONObject logExtraJson;

    DownloadCallback(final String url, final long adId, final String label,
            final Context context, final String packageName, final String tag,
            final String downloadEvent, final JSONObject logExtraJson) {
        this.url = url;
        this.adId = adId;
        this.label = label;
        this.context = context;
        this.packageName = packageName;
        this.tag = tag;
        this.downloadEvent = downloadEvent;
        this.logExtraJson = logExtraJson;
    }

    @Override
    public void onConfirm() {
        JSONObject eventJson = new JSONObject();
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("url", this.url);
            extJson.put("ad_id", this.adId);
            eventJson.put("label", this.label);
            eventJson.put("ext_json", extJson);
        } catch (JSONException e) {
        }
        // The permission request needs an Activity resolved from the context, and the enqueue
        // happens only in onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = ActivityUtils.getActivity(this.context);
            if (activity != null) {
                PermissionManager.getInstance().requestPermissions(activity,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        new TrackedPermissionCallback(this, eventJson));
            }
        } else {
            AdServiceProxy.getInstance()
                    .enqueueDownload(this.url, packageName, this.context, true, true,
                            true, false, eventJson);
        }

        // Logged right after the request or enqueue is issued, without waiting for the permission
        // result.
        EventTracker.onEvent(this.context, this.tag, this.downloadEvent, this.adId, 0,
                this.logExtraJson);
    }

    @Override
    public void onNegative() {

        // Uses the same event name as onCancel, so the Cancel button and a dismissal log
        // identically.
        EventTracker.onEvent(this.context, this.tag, "download_cancel", this.adId, 0,
                this.logExtraJson);
    }

    @Override
    public void onCancel() {

        EventTracker.onEvent(this.context, this.tag, "download_cancel", this.adId, 0,
                this.logExtraJson);
    }
}
