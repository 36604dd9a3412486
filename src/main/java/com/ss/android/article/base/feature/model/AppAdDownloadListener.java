/*
 * Turns each choice in an app-ad download dialog into ad tracking events. All three callbacks log
 * through EventTracker with the same tag, ad id, extra id and extras. Only the confirm path also
 * starts the ad's download handling, through AppAd.handleButtonClick, passing on the stored
 * download objects and list position.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.ss.android.ad.model.AdAction;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;

import org.json.JSONObject;

class AppAdDownloadListener implements AdAction.AdDialogCallback {

    final AppAd appAd;
    final Context context;
    final String tag;
    final long adId;
    final long extraId;
    final JSONObject extras;
    final DownloadInfo downloadController;
    final DownloadConfig downloadModel;
    final int position;

    AppAdDownloadListener(AppAd appAd, Context context, String tag, long adId, long extraId,
                                 JSONObject extras, DownloadInfo downloadController,
                                 DownloadConfig downloadModel, int position) {
        this.appAd = appAd;
        this.context = context;
        this.tag = tag;
        this.adId = adId;
        this.extraId = extraId;
        this.extras = extras;
        this.downloadController = downloadController;
        this.downloadModel = downloadModel;
        this.position = position;
    }

    @Override
    public void onNegative() {
        EventTracker.onAdEventWithExtra(context, tag, "download_cancel", adId, extraId, extras);
    }

    @Override
    public void onConfirm() {
        // Confirm logs download_confirm, then hands the download to the AppAd, then logs
        // alert_download once that call returns.
        EventTracker.onAdEventWithExtra(context, tag, "download_confirm", adId, extraId, extras);
        appAd.handleButtonClick(context, downloadController, downloadModel, adId, extraId,
                extras, position);
        EventTracker.onAdEventWithExtra(context, tag, "alert_download", adId, extraId, extras);
    }

    @Override
    public void onCancel() {
        // Dismissing the dialog is tracked the same way as the negative button, as
        // download_cancel.
        EventTracker.onAdEventWithExtra(context, tag, "download_cancel", adId, extraId, extras);
    }
}
