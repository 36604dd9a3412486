/*
 * Applies one download-status callback to the ad holder reached through the listener and reports
 * the ad download's outcome. run() acts only when the callback's DownloadInfo matches the
 * listener's downloadId. It first stores that info as the holder's downloadModel, then branches on
 * status. A waiting status folds elapsed time into the timing record that AppDownloadInfoManager
 * keeps for the ad's mId. A complete status reads downloadModel.status to send a download_fail or
 * download_success event with the total duration, then hands the record back with true.
 */
package com.alvabex.feature.feed.video;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.ad.AppDownloadInfoManager;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.ad.AdLogHelper;

import org.json.JSONObject;

class DownloadStatusTask implements Runnable {

    final AppAdHolder.DownloadListener2 holder;
    final DownloadInfo info;
    /**
     * Notifier status: the branches log 1 as active, 2 as waiting and 3 as complete; any other
     * value only updates downloadModel.
     */
    final int status;

    DownloadStatusTask(AppAdHolder.DownloadListener2 holder, DownloadInfo info, int status) {
        this.holder = holder;
        this.info = info;
        this.status = status;
    }

    @Override
    public void run() {
        // A null info, or one for another download id, does nothing, not even the downloadModel
        // update below.
        if (info != null && info.id == holder.downloadId) {
            Logger.d("AppAdViewHolder", "mId = " + holder.downloadId + " info.id = " + info.id + " fileName = " + info.fileName);
            try {
                // Stored before branching, because the complete branch reads this callback's
                // status and id from downloadModel.
                holder.adHolder.downloadModel = info;
                if (status == 1) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", status == DownloadNotifier.TYPE_ACTIVE");
                } else if (status == 2) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", status == DownloadNotifier.TYPE_WAITING");
                    // Timing record for this ad; when none exists, the waiting status changes
                    // nothing but the log.
                    AppDownloadInfoManager.DownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(holder.adHolder.adData.mId);
                    if (downloadInfo != null) {
                        // Adds the stretch since startTime to spendTime and restarts the clock.
                        // Example: spendTime 0 with startTime 4000 ms ago gives spendTime 4000,
                        // and completion 5000 ms later totals 9000.
                        downloadInfo.spendTime = downloadInfo.spendTime + (System.currentTimeMillis() - downloadInfo.startTime);
                        downloadInfo.startTime = System.currentTimeMillis();
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, false);
                    }
                } else if (status == 3) {
                    Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", status == DownloadNotifier.TYPE_COMPLETE");
                    // 16 is handled as a failed download, going by its log line; the fail reason
                    // is looked up by the model's id.
                    if (holder.adHolder.downloadModel.status == 16) {
                        AppDownloadInfoManager.DownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(holder.adHolder.adData.mId);
                        Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", download fail");
                        if (downloadInfo != null) {
                            // Total is the current stretch plus what earlier waiting callbacks
                            // stored; e.g. startTime 2000 ms ago and spendTime 6000 gives 8000.
                            long duration = System.currentTimeMillis() - downloadInfo.startTime + downloadInfo.spendTime;
                            String failedReason = holder.adHolder.getDownloadFailReason(holder.adHolder.downloadModel.id);
                            JSONObject jsonObject = new JSONObject();
                            AdLogHelper.appendCommonParams(jsonObject);
                            // A failed put only drops that field, and the event is still sent;
                            // log_extra falls back to an empty string when the ad has none.
                            try {
                                jsonObject.put("log_extra", TextUtils.isEmpty(holder.adHolder.adData.mLogExtra) ? "" : holder.adHolder.adData.mLogExtra);
                                jsonObject.put("fail_status", failedReason);
                            } catch (Exception e) {
                            }
                            Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", download fail, duration = " + duration + ", failedReason = " + failedReason);
                            EventTracker.onEvent(holder.adHolder.context, "feed_download_ad", "download_fail", holder.adHolder.adData.mId, duration, jsonObject);
                            AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, true);
                        }
                    } else if (holder.adHolder.downloadModel.status == 8) {
                        AppDownloadInfoManager.DownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(holder.adHolder.adData.mId);
                        if (downloadInfo != null) {
                            long duration = System.currentTimeMillis() - downloadInfo.startTime + downloadInfo.spendTime;
                            Logger.d("AppAdViewHolder", "mAppAd.mId = " + holder.adHolder.adData.mId + ", download success, duration = " + duration);
                            JSONObject jsonObject = new JSONObject();
                            AdLogHelper.appendCommonParams(jsonObject);
                            try {
                                jsonObject.put("log_extra", TextUtils.isEmpty(holder.adHolder.adData.mLogExtra) ? "" : holder.adHolder.adData.mLogExtra);
                            } catch (Exception e) {
                            }
                            EventTracker.onEvent(holder.adHolder.context, "feed_download_ad", "download_success", holder.adHolder.adData.mId, duration, jsonObject);
                            AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, true);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the status handling is printed and the task ends without
                // rethrowing.
                e.printStackTrace();
            }
        }
    }
}
