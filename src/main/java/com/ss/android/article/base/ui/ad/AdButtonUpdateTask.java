/*
 * Applies one snapshot of a download's state to an ad button layout when run, and records timing
 * and analytics for that download along the way. The owning listener creates it with the info,
 * status code and byte counts, and it checks the download id against the owner first. It then sets
 * the layout's mode, stored info, downloading flag, title text, optional colour and progress
 * percentage. Per-ad timing records in AppDownloadInfoManager are banked while waiting and handed
 * back with true on failure or success. Analytics events go out for failures and finished
 * installs.
 */
package com.ss.android.article.base.ui.ad;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.ad.AppDownloadInfoManager;
import com.ss.android.common.applog.AppLogger;
import com.ss.android.common.util.AppInstallUtils;
import com.ss.android.download.DownloadErrorHelper;
import com.ss.android.download.DownloadInfo;
import com.ss.android.newmedia.ad.AdLogHelper;
import com.zenretor.android.R;

import org.json.JSONObject;

class AdButtonUpdateTask implements Runnable{

    final AdButtonLayout.DownloadListener2 owner;
    final int status;
    final long totalSize;
    final long downloadedSize;
    final DownloadInfo downloadInfo;

    AdButtonUpdateTask(AdButtonLayout.DownloadListener2 owner, DownloadInfo info,
                       int status, long totalSize, long downloadedSize){
        this.owner = owner;
        this.downloadInfo = info;
        this.status = status;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
    }

    @Override
    public void run() {
        // Drops null info and snapshots for any download other than the one the owner currently
        // tracks, so a late update cannot overwrite a newer one.
        if (downloadInfo == null || downloadInfo.id != owner.downloadId)
            return;
        Logger.d("AdButtonLayout", "mId = " + owner.downloadId + " info.id = " + downloadInfo.id + " fileName = " + downloadInfo.fileName);
        try{
            // The label is the event category for AppLogger.onEvent below: the feed label with
            // mode 2 when tracking is enabled, otherwise the detail label with mode 1.
            String label = "feed_download_ad";
            owner.layout.mode = 2;
            if(!owner.layout.isTrackingEnabled()){
                label = "detail_download_ad";
                owner.layout.mode = 1;
            }
            // Stored before branching because the status 3 branch reads the status back from
            // owner.layout.downloadInfo.
            owner.layout.downloadInfo = downloadInfo;
            String appButtonText = "";
            // Set on every run; only the failed branch turns it back off.
            owner.layout.setDownloading(true);
            // Gates the downloading text colour below. It stays true only for statuses 1 and 2 and
            // for a successful download whose apk is not installed.
            boolean mustHaveText = true;
            // status: 1 active, 2 waiting, 3 complete
            if(status == 1){
                Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", status == "+ "DownloadNotifier.TYPE_ACTIVE");
                appButtonText = owner.layout.getResources().getString(R.string.feed_appad_pause);
                // Tracking disabled or compact style removes the title's background.
                if(!owner.layout.isTrackingEnabled() || owner.layout.isCompactStyle())
                    owner.layout.titleText.setBackgroundDrawable(null);
            }else if(status == 2){
                Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", status == "+ "DownloadNotifier.TYPE_WAITING");
                appButtonText = owner.layout.getResources().getString(R.string.feed_appad_resume);
                if(!owner.layout.isTrackingEnabled() || owner.layout.isCompactStyle())
                    owner.layout.titleText.setBackgroundDrawable(null);
                // Banks the time spent so far and restarts the clock. For example, spendTime 500,
                // startTime 1000 and now 4000 give spendTime 3500 and startTime 4000, saved with
                // false.
                AppDownloadInfoManager.DownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(owner.layout.buttonAd.mId);
                if(downloadInfo != null){
                    downloadInfo.spendTime += (System.currentTimeMillis() - downloadInfo.startTime);
                    downloadInfo.startTime = System.currentTimeMillis();
                    AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, false);
                }
            }else if(status == 3){
                Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", status == "+ "DownloadNotifier.TYPE_COMPLETE");
                AppDownloadInfoManager.DownloadInfo downloadInfo;
                // download status: 16 failed, 8 successful, 32 installed
                if(owner.layout.downloadInfo.status == 16){
                    downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(owner.layout.buttonAd.mId);
                    Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", download fail");
                    if(downloadInfo != null){
                        // Total time is the banked time plus the current stretch. For example,
                        // spendTime 3500, startTime 4000 and now 10000 give 9500 ms, sent as the
                        // event value.
                        long duration = System.currentTimeMillis() - downloadInfo.startTime + downloadInfo.spendTime;
                        String failedReason = DownloadErrorHelper.getFailStatus(owner.layout.context, owner.layout.downloadInfo.id);
                        JSONObject msgJson = new JSONObject();
                        msgJson.put("fail_status", failedReason);
                        // An empty string is sent when the ad has no log extra, so the key is
                        // always present.
                        msgJson.put("log_extra", TextUtils.isEmpty(owner.layout.buttonAd.mLogExtra) ? "" : owner.layout.buttonAd.mLogExtra);
                        Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", download failed, duration = " + duration + ", failedReason = "+ failedReason);
                        AppLogger.onEvent(owner.layout.context, label, "download_failed", owner.layout.buttonAd.mId, duration, msgJson);
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, true);
                    }
                    appButtonText = owner.layout.getResources().getString(R.string.feed_appad_restart);
                    // A failed download offers restart and is no longer treated as downloading.
                    owner.layout.setDownloading(false);
                    mustHaveText = false;
                }else if(owner.layout.downloadInfo.status == 8){
                    // When the apk is already installed, the button shows the ad's own text, or
                    // the open text when that is empty, without the colour.
                    if(AppInstallUtils.isApkInstalled(owner.layout.context,owner.layout.downloadInfo.fileName)){
                        mustHaveText = false;
                        if(!StringUtils.isEmpty(owner.layout.buttonAd.mButton_text)){
                            appButtonText = owner.layout.buttonAd.mButton_text;
                        }else{
                            appButtonText = owner.layout.getResources().getString(R.string.feed_appad_open);
                        }
                    }else{
                        appButtonText = owner.layout.getResources().getString(R.string.feed_appad_action_complete);
                    }
                    downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(owner.layout.buttonAd.mId);
                    if(downloadInfo != null){
                        // Here the duration is only logged; no success event is sent.
                        long duration = System.currentTimeMillis() - downloadInfo.startTime + downloadInfo.spendTime;
                        Logger.d("AdButtonLayout", "mAppAd.mId = " + owner.layout.buttonAd.mId +", download success, duration = " + duration);
                        AppDownloadInfoManager.saveOrRemoveDownloadInfo(downloadInfo, true);
                    }
                }else if(owner.layout.downloadInfo.status == 32){
                    mustHaveText = false;
                    appButtonText = owner.layout.getResources().getString(R.string.feed_appad_open);
                    JSONObject logExtraJson = new JSONObject();
                    AdLogHelper.appendCommonParams(logExtraJson);
                    try {
                        logExtraJson.put("log_extra", TextUtils.isEmpty(owner.layout.buttonAd.mLogExtra) ? "" : owner.layout.buttonAd.mLogExtra);
                    } catch (Exception e) {

                    }
                    // Install events carry 0 as their value and the common ad params plus
                    // log_extra.
                    AppLogger.onEvent(owner.layout.context, label, "install_finish", owner.layout.buttonAd.mId, 0L, logExtraJson);
                }else{
                    // Other completion statuses leave the text empty.
                    mustHaveText = false;
                }
            }else{
                // Any status other than 1, 2 or 3 also ends with an empty title.
                mustHaveText = false;
            }
            // Always applied, so an unmatched status clears the previous text.
            UIUtils.setText(owner.layout.titleText, appButtonText);
            if(mustHaveText && owner.layout.isTrackingEnabled() && !owner.layout.isCompactStyle()){
                owner.layout.titleText.setTextColor(ContextCompat.getColor(owner.layout.getContext(), owner.layout.getDowningTxtColor()));
            }
            // The percentage is computed in long arithmetic before the cast. For example, 30 of
            // 120 bytes gives 25. A total of zero or less shows 0 instead of dividing.
            if(totalSize > 0){
                int p = (int) (downloadedSize * 100 / totalSize);
                owner.layout.setProgress(p);
            }else{
                owner.layout.setProgress(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
