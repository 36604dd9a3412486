/*
 * Decides on a worker thread whether the little video guide gif should be offered, and if so makes
 * sure one of three gifs is in the external cache. The decision reads the JSON that
 * LittleVideoGuide writes after each show, which holds a show count and a last show time, then
 * checks the new user guide, download permission and the cache path. Every exit, early or not,
 * reaches one reporting step that posts success with the local gif path or posts an error to the
 * callback.
 */
package com.alvabex.feature.littlevideo.huoshan.helper;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.thread.BaseThread;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.alvabex.storage.utils.FileUtils2;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;

import java.util.Random;

import org.json.JSONObject;

/**
 * Little video guide download task.
 */

final class GuideDownloadTask extends BaseThread {

    final ResultCallback callback;

    GuideDownloadTask(String name, ResultCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    public void run() {

        // Both values stay at their defaults unless the download step is reached, so any early
        // break reports an error.
        boolean downloadSuccess = false;
        String guidePath = null;

        // Each "break guide" leaves the try block and jumps straight to the reporting step with
        // downloadSuccess still false.
        guide:
        try {
            JSONObject info = EventParamsBuilder.toJsonObject(AppSettings.getInstance().localLittleVideoGuideInfo.getValue());

            // With no stored info, as before the first show, all three show-history checks are
            // skipped.
            if (info != null) {
                int showCount = info.optInt(LittleVideoGuide.showCountKey);
                // LittleVideoGuide.hideGuide(parent, true) stores a count of exactly 3, so an
                // active dismissal also lands here.
                if (showCount >= 3) {
                    if (Logger.debug()) {
                        Logger.d(LittleVideoGuide.TAG, "LittleVideoGuideHelper.init: show count >= 3.");
                    }
                    break guide;
                }

                long lastShowTime = info.optLong(LittleVideoGuide.lastShowTimeKey);
                // A stored show time later than the current clock blocks the guide.
                if (lastShowTime > System.currentTimeMillis()) {
                    if (Logger.debug()) {
                        Logger.d(LittleVideoGuide.TAG, "LittleVideoGuideHelper.init: new user within 7 days.");
                    }
                    break guide;
                }

                // A zero or missing time skips the same-day check, so at most one show per
                // calendar day passes.
                if (lastShowTime > 0 && DateUtils.isToday(lastShowTime)) {
                    if (Logger.debug()) {
                        Logger.d(LittleVideoGuide.TAG, "LittleVideoGuideHelper.init: last show time is today.");
                    }
                    break guide;
                }
            }

            if (AppSettings.getInstance().checkNewUserGuide()) {
                break guide;
            }

            String cachePath = EnvironmentUtils.getExternalCachePath(BaseApplication.getInstance());

            if (!LoginHelper.canDownload() || TextUtils.isEmpty(cachePath)) {
                break guide;
            }

            // One random index picks both the local file name and its matching URL, so the two
            // arrays must stay the same length and order.
            int i = new Random().nextInt(3);
            String[] fileNames = new String[]{"little_video_guide1.gif",
                    "little_video_guide2.gif",
                    "little_video_guide3.gif"
            };

            String[] guides = new String[]{"http://images.example/origin/dd2000237feed11e3cd",
                    "http://images.example/origin/dd40008bc50ba8dcbdc",
                    "http://images.example/origin/dd2000238167c35a618"
            };

            String fileName = fileNames[i];
            guidePath = cachePath + "/" + fileName;
            // A gif already cached under the chosen name is reused without downloading.
            if (!FileUtils2.pathExists(guidePath)) {
                downloadSuccess = LoginHelper.downloadFile(5242880, guides[i], cachePath, null, fileName, null, null, null, null, null, null );
            } else {
                downloadSuccess = true;
            }
        } catch (Throwable e) {
        }

        if (Logger.debug()) {
            Logger.d(LittleVideoGuide.TAG, "LittleVideoGuideHelper.init: guide = " + guidePath + ", result = " + downloadSuccess);
        }

        // Success needs both a finished download and a non-empty path.
        if (downloadSuccess && !TextUtils.isEmpty(guidePath)) {
            CallbackUtils.postSuccess(callback, null, guidePath);
        } else {
            CallbackUtils.postError(callback, null, null);
        }

    }

}
