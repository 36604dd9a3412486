/*
 * Starts downloading the app ad's file through DownloadUtils once a permission is granted. If a
 * download id of zero or more comes back, it saves a download record for the ad with the current
 * time. A denial is ignored, and unlike AppAdDownloadTask nothing is bound or logged.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.ss.android.article.base.feature.ad.AppDownloadInfoManager;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.DownloadUtils;

import org.json.JSONObject;

class AppAdTrackTask extends PermissionCallback {

    final AppAd appAd;
    final Context context;
    final JSONObject extras;

    AppAdTrackTask(AppAd appAd, Context context, JSONObject json) {
        this.appAd = appAd;
        this.context = context;
        this.extras = json;
    }

    @Override
    public void onDenied(String permission) {

    }

    @Override
    public void onGranted() {
        long downloadid = DownloadUtils
                .downloadFile(appAd.mDownloadUrl, appAd.mAppName, context, true, extras);
        if (downloadid >= 0) {
            AppDownloadInfoManager.saveOrRemoveDownloadInfo(new AppDownloadInfoManager.DownloadInfo(appAd.mId, System
                    .currentTimeMillis(), 0), false);
        }
    }
}
