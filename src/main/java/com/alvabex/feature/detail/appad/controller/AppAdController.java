/*
 * Connects one AppAdv18 ad to the download manager for a DownloadStatusListener view. setListener
 * stores the view and calls bindAd. bindAd drops the earlier progress registration, cancels a
 * running query and starts a QueryDownloadInfoTask that looks up a download by the ad's URL.
 * Unless the app is already installed, the found download is pushed to listener.onStatusChanged.
 * An unfinished download also gets AppAdDownloadListener registered, so later progress reaches
 * listener.onProgress. The click methods pass the ad to handleAdClick, together with the tracked
 * downloadInfo and download listener when the inside download manager is enabled.
 */
package com.alvabex.feature.detail.appad.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.alvabex.feature.detail.ad.download.DownloadStatusListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.download.DownloadConfig;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadManager2;
import com.ss.android.newmedia.util.DownloadUtils;

public class AppAdController {
    protected final Resources resources;
    protected AppData adService;
    protected Context context;
    /**
     * Null until setListener and again after unbindListener. While null, bindAd does nothing and
     * results and progress are dropped.
     */
    DownloadStatusListener listener;
    AppAdv18 ad;
    public QueryDownloadInfoTask queryTask;
    public DownloadInfo downloadInfo;
    public boolean bound = false;

    public final AppAdDownloadListener downloadListener = new AppAdDownloadListener();

    public AppAdController(Context context, AppAdv18 ad) {
        this.context = context;
        this.adService = AppData.getInstance();
        this.resources = context.getResources();
        this.ad = ad;
    }

    public void setListener(DownloadStatusListener listener) {
        this.listener = listener;
        // Binding here gives each new listener a fresh query of the current download state.
        bindAd();
    }

    public void unbindListener() {
        this.listener = null;
    }

    public void onOpenClick() {
        if (ad == null) {
            return;
        }

        if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
            // Without the inside download manager, null info and listener are passed, so progress
            // is not tracked by this controller. This method differs from onDownloadClick only in
            // passing 1 instead of 2.
            ad.handleAdClick(context, true, 1, downloadInfo, downloadListener, 5);
        } else {
            ad.handleAdClick(context, true, 1, null, null, 5);
        }
    }

    public void onDownloadClick() {
        if (ad == null) {
            return;
        }
        if (AppData.getInstance().isInsideDownloadManagerEnabled()) {
            ad.handleAdClick(context, true, 2, downloadInfo, downloadListener, 5);
        } else {
            ad.handleAdClick(context, true, 2, null, null, 5);
        }
    }


    public void bindAd() {
        if (ad == null || listener == null) {
            return;
        }
        // Removes the registration from an earlier query before the new query can register again.
        if (downloadInfo != null && downloadListener != null) {
            Logger.d("AppAdViewHolder bindAppAd unregisterDownloadListener", "mDownloadShortInfo.id = "
                    + downloadInfo.id + " appName = " + ad.mAppName);
            DownloadListenerManager.getInstance(context).unregisterListener(downloadInfo.id, downloadListener);
        }
        // A still-running older query is cancelled, and onQueryResult checks isCancelled before
        // using its result.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }
        queryTask = new QueryDownloadInfoTask();
        com.bytedance.common.utility.async.AsyncTaskHelper.execute(queryTask, ad.mDownloadUrl);
    }


    class QueryDownloadInfoTask extends AsyncTask<String, DownloadInfo, DownloadInfo> {

        @Override
        protected DownloadInfo doInBackground(String... params) {
            return queryDownloadInfo(params);
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            onQueryResult(result);
        }

        protected DownloadInfo queryDownloadInfo(String... params) {
            DownloadInfo result = null;
            // Queries the download manager with the first URL. An empty URL or a null context
            // yields null.
            if (params != null && (params.length < 1 || !TextUtils.isEmpty(params[0]))) {
                if (context != null) {
                    String downloadUrl = params[0];
                    result = DownloadManager2.getInstance(context).queryByUrl(downloadUrl);
                }
            }
            return result;
        }

        protected void onQueryResult(DownloadInfo result) {
            super.onPostExecute(result);
            if (isCancelled() || listener == null) {
                return;
            }
            // An installed app, checked by version code and package, suppresses any status update.
            boolean isInstalled = DownloadUtils.isAppInstalled(context, ad.mVersionCode, ad.mPackage);
            if (result != null && result.id > -1 && !isInstalled) {
                try {
                    Logger.d("AppAdViewHolder QueryDownloadInfoTask", "result.id = " + result.id
                            + " appName = " + ad.mAppName);
                    DownloadManager2 manager = DownloadManager2.getInstance(context);
                    // Progress listening is registered, and downloadInfo kept, only for downloads
                    // not yet completed. Completed ones still get one onStatusChanged.
                    if (!manager.isCompleted(result)) {
                        DownloadListenerManager.getInstance(context).registerListener(result.id, downloadListener,
                                String.valueOf(ad.mId), 5, ad.mLogExtra);
                        downloadInfo = result;
                    }
                    listener.onStatusChanged(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class AppAdDownloadListener implements DownloadConfig{
        private long downloadId;

        @Override
        public void setDownloadId(long id) {
            this.downloadId = id;
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo downloadInfo, int previousStatus, long totalBytes, long downloadedBytes, long statusCode) {
            // Only callbacks for the id given through setDownloadId reach the view, and only while
            // a listener is bound.
            if (downloadInfo != null && downloadInfo.id == downloadId && listener != null) {
                listener.onProgress(downloadInfo, previousStatus, totalBytes, downloadedBytes);
                // Keeps the latest info so the next click passes the current state to
                // handleAdClick.
                AppAdController.this.downloadInfo = downloadInfo;
            }
        }
    }

}
