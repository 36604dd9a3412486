/*
 * Turns download callbacks into analytics events. For each download id it fetches an extra string
 * shaped "adId##adType##logExtra". The ad type chooses the event tag, and getEventLabel chooses
 * the label from the event code and error code. Package installs are passed to AppInstalledTask,
 * which calls onDownloadEvent back with event 4 for the matching download. Any failure while
 * parsing or tracking is printed and that event is dropped.
 */
package com.ss.android.article.base.feature.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.ss.android.common.event.EventTracker;
import com.ss.android.download.DownloadListenerManager;
import com.ss.android.download.DownloadEventCallback;
import com.ss.android.newmedia.ad.AdLogHelper;

import org.json.JSONObject;

/**
 * 下载广播器
 */
public class DownloadReceiver implements DownloadEventCallback {

    private Context appContext;

    public DownloadReceiver(Context context) {
        // A null context throws here; afterwards only the application context is held.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onPackageInstalled(Context context, String packageName) {
        if (Logger.debug()) {
            Logger.d("launcher_ad", "DownloadReceiver packageName = " + packageName);
        }
        AsyncTaskUtils.executeTask(new AppInstalledTask(this, context, packageName), new Void[0]);
    }

    // Maps an event code to its log label; some values of the last argument force the detail or plain label.
    private String getEventLabel(int event, boolean isDetailDownload, int downloadStatus) {
        switch (event) {
            case 1:
                return "download_finish";
            case 2:
                // Example: event 3 with downloadStatus 2 returns "click_install" even for a detail
                // download. An unknown event returns "", which makes onDownloadEvent send nothing.
                if (downloadStatus == 9) {
                    return "click_open_detail";
                }
                if (downloadStatus == 10001 || downloadStatus == 10000) {
                    return "click_open";
                }
                return isDetailDownload ? "click_open_detail" : "click_open";
            case 3:
                if (downloadStatus == 9) {
                    return "click_install_detail";
                }
                if (downloadStatus == 2 || downloadStatus == 10001 || downloadStatus == 10000) {
                    return "click_install";
                }
                return isDetailDownload ? "click_install_detail" : "click_install";
            case 4:
                return "install_finish";
        }

        return "";
    }

    @Override
    public void onDownloadEvent(long id, int status, int errorCode) {
        if (appContext != null) {
            try {
                String adIdAndAdTypeStr = DownloadListenerManager.getInstance(appContext).getAdExtra(id);
                if (!StringUtils.isEmpty(adIdAndAdTypeStr)) {
                    // For "123##1##x" the items are adId "123", type "1" and log extra "x". A bare
                    // "123" has no type, so the label stays empty and no event is sent.
                    String[] items = adIdAndAdTypeStr.split("##");
                    String adIdStr = items[0];
                    String label = "";
                    String tag = null;
                    JSONObject extJson = new JSONObject();
                    if (items.length > 2) {
                        String logExtra = items[2];
                        // An empty log extra is still recorded, as "".
                        extJson.put("log_extra", TextUtils.isEmpty(logExtra) ? "" : logExtra);
                    }
                    AdLogHelper.appendCommonParams(extJson);
                    if (items.length > 1) {
                        // A non-numeric type throws NumberFormatException, which the outer catch
                        // prints, and no event is sent.
                        int adType = Integer.parseInt(items[1]);
                        switch (adType) {
                        case 1:
                            tag = "feed_download_ad";
                            label = getEventLabel(status, false, errorCode);
                            break;
                        case 2:
                            tag = "detail_download_ad";
                            label = getEventLabel(status, true, errorCode);
                            break;
                        case 3:
                            tag = "comment_download_ad";
                            label = getEventLabel(status, false, errorCode);
                            break;
                        case 4:
                            tag = "wap";
                            label = getEventLabel(status, false, errorCode);
                            break;
                        // Type 6 only logs download finish; other events leave the label empty.
                        case 6:
                            tag = "detail_download_ad";
                            if (status == 1) {
                                label = getEventLabel(status, false, errorCode);
                            }
                            break;
                        case 7:
                            tag = "feed_download_ad";
                            if (status == 1) {
                                // Duration is the stored spendTime plus the time since startTime.
                                // Example: spendTime 5000 with startTime 1000 ms ago gives 6000.
                                // With no stored record it stays 0.
                                AppDownloadInfoManager.DownloadInfo info = AppDownloadInfoManager.getDownloadInfoByAdId(Long.parseLong(adIdStr));
                                long downloadSpendTime = 0L;
                                if (info != null) {
                                    long appEndTime = System.currentTimeMillis();
                                    long startTime = info.startTime;
                                    long tempSpendTime = appEndTime - startTime;
                                    downloadSpendTime = info.spendTime + tempSpendTime;
                                }
                                label = getEventLabel(status, false, errorCode);
                                // This extra "download_success" event is sent in addition to the
                                // labelled event below, which uses duration 0.
                                EventTracker.onEvent(appContext, tag, "download_success", Long.parseLong(adIdStr), downloadSpendTime, extJson);
                                Logger.d("111222", "eventName = " + tag + ", label = " + "download_success" + ", duration = " + downloadSpendTime);
                            }
                            break;
                        case 10:
                            tag = "feed_download_ad";
                            label = getEventLabel(status, false, errorCode);
                            break;
                        case 10000:
                            tag = "feed_download_ad";
                            label = getEventLabel(status, false, errorCode);
                            break;
                        case 10001:
                            tag = "detail_download_ad";
                            label = getEventLabel(status, true, errorCode);
                            break;
                    }
                    }
                    // An unmatched type leaves tag null and label empty, so nothing is tracked.
                    if (!StringUtils.isEmpty(label)) {
                        EventTracker.onEvent(appContext, tag, label, Long.parseLong(adIdStr), 0L, extJson);
                        Logger.d("111222", "eventName = " + tag + ", label = " + label);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
