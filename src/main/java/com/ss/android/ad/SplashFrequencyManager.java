/*
 * Keeps per-day counts of splash ad shows in a serialized SplashFrequencyInfo stored in the app
 * cache directory, and decides from app settings whether an ad may show. recordShow and canShow
 * each reload the object from disk before using it, so the file is the shared state. recordShow
 * writes the file back after adding a show. canShow first clears the counts when the last show was
 * not today, then checks them against the per-ad and total limits.
 */
package com.ss.android.ad;

import com.bytedance.common.utility.Logger;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.ad.model.SplashAd;
import com.ss.android.ad.model.SplashFrequencyInfo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.AppSettingsService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashFrequencyManager {
    private static SplashFrequencyManager sInstance;

    public static synchronized SplashFrequencyManager getInstance() {
        if (sInstance == null) {
            sInstance = new SplashFrequencyManager();
        }
        return sInstance;
    }

    private SplashFrequencyInfo mInfo;

    public void recordShow(SplashAd data) {
        if (data != null) {
            // Reloading first means the show is added to the counts stored on disk, including
            // those from earlier runs of the app.
            loadInfo();
            if (mInfo != null) {
                mInfo.addSplashAd(data.mId, System.currentTimeMillis());
            }
            // Written back at once so the next canShow, which reloads from disk, sees this show.
            saveInfo();

            if (Logger.debug()) {
                Logger.d("FrequencyHelper", "Splash [" + data.mId + "] has shown, " + mInfo.toString());
            }
        }
    }

    /**
     * Show is allowed when settings are missing or both limits are off. With both limits on, the
     * ad must be under both its own and the total daily count.
     */
    boolean canShow(SplashAd data) {
        boolean result = false;
        if (data != null) {
            AppSettingsService settings = ModuleContainer.getService(AppSettingsService.class);
            // When settings are unavailable or neither limit is enabled, the file is not read and
            // the show is allowed.
            if (settings != null && (settings.isSplashAdShowLimitEnabled() || settings.isSplashTotalShowLimitEnabled())) {

                loadInfo();
                // Must run before the checks: it swaps counts from an earlier day for a fresh
                // object, so yesterday's shows do not count against today.
                resetIfNewDay();
                if (mInfo != null) {
                    result = true;
                    if (settings.isSplashAdShowLimitEnabled()) { // 单独控制某个广告，判断广告当天展示的次数
                        // Example: with a limit of 3 and this ad shown twice today, 2 < 3 gives
                        // true; after a third show, 3 < 3 gives false.
                        result = mInfo.getSplashAdShowCount(data.mId) < settings.getSplashAdShowLimit();
                    }
                    if (settings.isSplashTotalShowLimitEnabled()) {   // 单独控制所有广告，判断所有广告当天展示的次数
                        // ANDed with the per-ad result, so either limit alone can block; with a
                        // total limit of 10 and 10 shows today the result is false whatever the
                        // per-ad count.
                        result = result && (mInfo.mTotalSplashAdShowCountPerDay < settings.getSplashTotalShowLimit());
                    }
                }
            } else {
                if (Logger.debug()) {
                    Logger.d("FrequencyHelper", "SplashFrequency has been disable");
                }
                result = true; // 如果开关没有开，直接显示
            }
        }

        return result;
    }

    /**
     * A missing or unreadable file only prints a stack trace. mInfo then keeps the object already
     * in memory, or becomes a new empty one if there was none, so it is never null afterwards.
     */
    private void loadInfo() {
        File file = new File(getFilePath());
        try (FileInputStream fileInput = new FileInputStream(file);
             ObjectInputStream input = new ObjectInputStream(fileInput)) {
            this.mInfo = (SplashFrequencyInfo)input.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (mInfo == null) {
            mInfo = new SplashFrequencyInfo();
        }
    }

    /**
     * Creates the file if needed and overwrites it with the whole object; an I/O failure is
     * printed and the in-memory counts are kept.
     */
    private void saveInfo() {
        if (mInfo != null) {
            File file = new File(getFilePath());
            ObjectOutputStream output = null;
            try {
                if (file.exists() || file.createNewFile()) {
                    output = new ObjectOutputStream(new FileOutputStream(file));
                    output.writeObject(mInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void resetIfNewDay() {
        if (mInfo != null) {
            long lastShowTime = mInfo.getLastShowSplashAdTime();
            // A last show time of zero or less means nothing is recorded, and is treated like an
            // earlier day.
            if (lastShowTime <= 0 || !isSameDay(lastShowTime)) {
                mInfo = new SplashFrequencyInfo();
                saveInfo();
                mInfo.mTotalSplashAdShowCountPerDay = 0;
            }
        }
    }

    /**
     * The same path is used for reading and writing, under the application's cache directory.
     */
    private String getFilePath() {
        return BaseApplication.getInstance().getCacheDir() + File.separator + "adFrequency";
    }

    /**
     * Both times are formatted as yyyy-MM-dd in the default time zone, and the parsed days are
     * compared. So 23:59 and 00:01 on the next calendar day are different days. A parse failure
     * returns false, which makes the caller reset the counts.
     */
    private static boolean isSameDay(long time) {
        Date dateOfLastUsed = new Date(time);
        Date dateOfNow = new Date(System.currentTimeMillis());

        boolean isSameDay = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String lastUsedDay = sdf.format(dateOfLastUsed);
        String today = sdf.format(dateOfNow);
        try {
            Date dt1 = sdf.parse(lastUsedDay);
            Date dt2 = sdf.parse(today);
            if (dt2.getTime() == dt1.getTime()) {
                isSameDay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSameDay;
    }
}
