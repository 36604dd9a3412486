/*
 * Turns download status callbacks for one banner into updates of the holder's shared download
 * entry and into tracking events. onProgress marks the entry as downloading and adds it to
 * BannerView.items. onPending marks it failed and removes it. onPaused, when the holder was
 * tapped, marks it downloaded and records the package in InstallPackageUtils.pendingPackage, so
 * that a later install broadcast can be tracked.
 */
package com.alvabex.feature.video.banner;

import com.ss.android.article.base.feature.ad.DownloadStatusListener;
import com.ss.android.download.DownloadInfo;

class BannerDownloadListener implements DownloadStatusListener {

    final GuideBannerHolder holder;
    final BannerItem item;

    BannerDownloadListener(GuideBannerHolder holder, BannerItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onReady(DownloadInfo downloadInfo) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onPending(DownloadInfo downloadInfo) {
        // 下载失败
        BannerTracker.trackError("error");

        if (holder.pendingEntry != null) {
            holder.pendingEntry.status = 3;
            BannerView.items.remove(holder.pendingEntry);
        }
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo, int progress) {
    }

    @Override
    public void onFinished(DownloadInfo downloadInfo) {
        if (holder.pendingEntry != null) {
            holder.pendingEntry.status = 4;
        }
    }

    @Override
    public void onPaused(DownloadInfo downloadInfo) {
        // A tap on an entry already at status 2 only logs the repeat. A tap on any other entry
        // logs a silent success and moves it to status 2.
        if (holder.item != null
                && holder.pendingEntry != null
                && holder.pendingEntry.status == 2
                && holder.clicked) {

            BannerTracker.trackAlreadyDownloaded(item.packageName);
        } else if (holder.clicked && holder.item != null) {
            BannerTracker.trackSilentDownloadSuccess(item.packageName);
            // The package-added receiver in InstallPackageUtils reads this to log an install
            // success for the same package.
            InstallPackageUtils.pendingPackage = this.item.packageName;
            if (holder.pendingEntry != null) {
                holder.pendingEntry.status = 2;
            }
        }

        // Reset on every call, so one tap affects only one onPaused.
        holder.clicked = false;
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int progress) {
        // 开始下载
        if (holder.item != null) {
            if (holder.pendingEntry != null) {
                holder.pendingEntry.status = 1;
                BannerView.items.add(holder.pendingEntry);
            }

            BannerTracker.trackStartDownload(holder.item.packageName);
        }
    }
}
