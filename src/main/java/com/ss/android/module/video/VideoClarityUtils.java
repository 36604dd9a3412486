/*
 * Process-wide clarity choice for video playback, kept in static fields. Clarity levels are keys
 * 0, 1 and 2 of a SparseArray built by buildVideoMap, and getClarityInfo maps "720p" to 0, "480p"
 * to 1 and "360p" to 2; key 2 is the fallback throughout. selectVideo follows a user choice set
 * through setPreferredClarity and otherwise picks a default. The offline level is cached here and
 * persisted in app settings.
 */
package com.ss.android.module.video;

import android.content.SharedPreferences;
import android.util.Pair;
import android.util.SparseArray;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.util.DeviceUtils;

public class VideoClarityUtils {

    private static final String KEY_DEFAULT_OFFLINE_CLARITY = "default_offline_clarity";
    /**
     * -1 means not yet loaded, or nothing stored.
     */
    private static int offlineClarity = -1;
    private static int preferredClarity = -1;
    /**
     * Stays true until setPreferredClarity receives a level other than -1; nothing here sets it
     * back.
     */
    private static boolean autoClarity = true;
    private static com.ss.ttvideoengine.b.d currentVideoInfo;

    public static boolean isAutoClarity() {
        return autoClarity;
    }

    public static void setPreferredClarity(int clarity) {
        if (clarity != -1) {
            preferredClarity = clarity;
            autoClarity = false;
        }
    }

    /**
     * always prefer get user selected clarity.
     */
    public static int getPreferredClarity() {
        // Returns 2 when the device fails isClarityEnabled or no level has been chosen.
        if (isClarityEnabled() && preferredClarity != -1) {
            return preferredClarity;
        }
        return 2;
    }

    public static com.ss.ttvideoengine.b.d selectVideo(SparseArray<com.ss.ttvideoengine.b.d> videoArray) {
        if (!autoClarity) {
            // Walks from the chosen level up to 2: with preference 0 and only keys 1 and 2
            // present, key 1 is returned; if none match, key 2 or null is returned.
            for (int i = preferredClarity; i <= 2; i++) {
                com.ss.ttvideoengine.b.d video = videoArray.get(i);
                if (video != null) {
                    currentVideoInfo = video;
                    return currentVideoInfo;
                }
            }
            currentVideoInfo = videoArray.get(2);
            return currentVideoInfo;
        } else {
            currentVideoInfo = pickDefaultVideo(videoArray);
            return currentVideoInfo;
        }
    }

    private static com.ss.ttvideoengine.b.d pickDefaultVideo(SparseArray<com.ss.ttvideoengine.b.d> videoArray) {
        if (videoArray == null) {
            return null;
        }
        // Only signed-in users get the level from the wifi definition setting, which is also
        // stored as preferredClarity without turning auto off; e.g. a setting of 1 with keys 1 and
        // 2 present returns key 1.
        if (LoginHelper.isLogin()) {
            for (int i = 0; i <= 2; i++) {
                com.ss.ttvideoengine.b.d video = videoArray.get(i);
                if (video != null
                        && i == AppSettings.getInstance().wifiDefinition.getValue().intValue()) {
                    preferredClarity = i;
                    return video;
                }
            }
        }
        return videoArray.get(2) == null ?
                null : videoArray.get(2);
    }

    public static void setOfflineClarity(int clarity) {
        // Writes only when the value differs from the cached one, so repeated calls with the same
        // level skip the settings write.
        if (offlineClarity != clarity) {
            offlineClarity = clarity;
            SharedPreferences.Editor edit = AppData.getInstance().getAppSettings(BaseApplication.getAppContext()).edit();
            edit.putInt(KEY_DEFAULT_OFFLINE_CLARITY, clarity);
            edit.apply();
        }
    }

    public static int getOfflineClarity() {
        if (!isClarityEnabled()) {
            return 2;
        }
        if (offlineClarity == -1) {
            // Loaded lazily; with nothing stored the value stays -1, so the settings are read
            // again on the next call.
            offlineClarity = AppData.getInstance().getAppSettings(BaseApplication.getAppContext()).getInt
                    (KEY_DEFAULT_OFFLINE_CLARITY, -1);
        }
        // A stored 0 is raised to 1 and cached, so this method never returns 0.
        if (offlineClarity == 0) {
            offlineClarity = 1;
        }
        return offlineClarity;
    }

    public static boolean isClarityEnabled() {
        // 满足4核大于1G即认为支持多清晰度
        return DeviceUtils.getCpuCount() >= 4 && DeviceUtils.getMaxCpuFreq() >= 1000000;
    }

    public static SparseArray<com.ss.ttvideoengine.b.d> buildVideoMap(com.ss.ttvideoengine.b.f videoInfo) {
        SparseArray<com.ss.ttvideoengine.b.d> array = new SparseArray<>();
        if (videoInfo != null) {
            // Missing entries are skipped, so a lookup of their key returns null; a null info
            // yields an empty array.
            if (videoInfo.g != null) {
                array.put(2, videoInfo.g);
            }
            if (videoInfo.h != null) {
                array.put(1, videoInfo.h);
            }
            if (videoInfo.i != null) {
                array.put(0, videoInfo.i);
            }
        }
        return array;
    }

    public static com.ss.ttvideoengine.b.d getVideoByClarity(com.ss.ttvideoengine.b.f videoInfo, int clarity) {
        return buildVideoMap(videoInfo).get(clarity);
    }

    public static Pair<String, Integer> getClarityInfo(String name) {
        if ("360p".equals(name)) {
            return Pair.create("极速", 2);
        } else if ("480p".equals(name)) {
            return Pair.create("流畅", 1);
        } else if ("720p".equals(name)) {
            return Pair.create("高清", 0);
        } else {
            return Pair.create("", -1);
        }
    }

    public static int getClarityLevel(String name) {
        return getClarityInfo(name).second;
    }

    public static String getClarityLabel(String name) {
        return getClarityInfo(name).first;
    }
}
