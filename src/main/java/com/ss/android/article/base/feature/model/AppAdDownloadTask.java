/*
 * Starts an app-ad download once a permission is granted. onGranted asks DownloadUtils for a
 * download id. When that id is non-negative and a download model was given, it saves a download
 * record with the current time, binds the id to the model, ad id, position and log extra, and logs
 * click_start. A denied permission does nothing.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.ad.AppDownloadInfoManager;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.newmedia.util.DownloadUtils;

import org.json.JSONObject;

class AppAdDownloadTask extends PermissionCallback {

    final AppAd appAd;
    final Context context;
    final JSONObject extras;
    final DownloadConfig downloadModel;
    final int position;
    final String tag;
    final JSONObject logExtras;
    final long adId;
    final String eventTag;

    AppAdDownloadTask(AppAd appAd, Context context, JSONObject extras,
                             DownloadConfig downloadModel, int position, String tag,
                             JSONObject logExtras, long adId, String eventTag) {
        this.appAd = appAd;
        this.context = context;
        this.extras = extras;
        this.downloadModel = downloadModel;
        this.position = position;
        this.tag = tag;
        this.logExtras = logExtras;
        this.adId = adId;
        this.eventTag = eventTag;
    }

    @Override
    public void onDenied(String permission) {
    }

    @Override
    public void onGranted() {
        long id = DownloadUtils.downloadFile(appAd.mDownloadUrl, appAd.mAppName, context, true, extras);
        // A negative id means no download was started, so nothing is recorded, bound or logged. A
        // null model also skips all of these steps, even when the download began.
        if (id >= 0 && null != downloadModel) {
            AppDownloadInfoManager.DownloadInfo info =
                    new AppDownloadInfoManager.DownloadInfo(appAd.mId, System.currentTimeMillis(), 0);
            AppDownloadInfoManager.saveOrRemoveDownloadInfo(info, false);
            DownloadListenerManager.getInstance(context).bindDownload(id, downloadModel, String.valueOf(appAd.mId),
                    position, appAd.mLogExtra);
            EventTracker.onAdEventWithExtra(context, tag, "click_start", appAd.mId, 0, logExtras);
            // When adId equals 2, click_start is logged a second time, under eventTag instead of
            // tag.
            if (adId == 2) {
                EventTracker.onAdEventWithExtra(context, eventTag, "click_start", appAd.mId, 0, logExtras);
            }
            // A non-empty alert text marks the ad as having shown its dialog.
            if (!StringUtils.isEmpty(appAd.mAlertText)) {
                appAd.mHasShowDialog = true;
            }
        }
    }
}
