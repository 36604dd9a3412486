/*
 * Gives debug settings stored in the "main_app_debug" preference file, plus two static helpers.
 * One helper keeps a force-HTTP video flag in "app_setting" and mirrors it into NetworkConfig. The
 * other starts a coverage upload in test builds.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.compat.SharedPrefsCompat;
import com.bytedance.ttnet.config.NetworkConfig;
import com.ss.android.common.app.BaseApplication;

public class DebugPreferences {

    /**
     * Key of the force-HTTP flag inside the "app_setting" file.
     */
    private static String forceVideoHttpKey = "force_video_use_http";

    private static DebugPreferences instance;
    /**
     * Lazily created singleton. It holds no state, since each call reads the preferences again.
     */
    public static synchronized DebugPreferences getInstance() {
        if (instance == null) {
            instance = new DebugPreferences();
        }
        return instance;
    }

    /**
     * Looked up through the application instance on every call, so it works without a Context of
     * the caller's.
     */
    public SharedPreferences getPreferences() {
        return BaseApplication.getInstance().getSharedPreferences("main_app_debug", Context.MODE_PRIVATE);
    }

    /**
     * apply() stores the value in memory at once and writes it to disk in the background.
     */
    public void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public void putInt(String key,int value) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }
    public int getInt(String key,int def) {
        return getPreferences().getInt(key, def);
    }

    public void setVideoPlayerType(int playerType) {
        putInt("key_video_player_type", playerType);
    }

    /**
     * Returns -1 when no player type has been saved.
     */
    public int getVideoPlayerType() {
        return getInt("key_video_player_type", -1);
    }

    /**
     * Uses the "app_setting" file, not the debug file. Reading also pushes the value into
     * NetworkConfig.forceVideoUseHttp as a side effect.
     */
    public static boolean isForceVideoHttp(Context context) {
        boolean is = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean(forceVideoHttpKey, false);
        NetworkConfig.forceVideoUseHttp = is;
        return is;
    }

    /**
     * The NetworkConfig field changes at once, before the preference write is applied.
     */
    public static void setForceVideoHttp(Context context, boolean isForce) {
        SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean(forceVideoHttpKey, isForce);
        NetworkConfig.forceVideoUseHttp = isForce;
        SharedPrefsCompat.apply(editor);
    }

    /**
     * Null means not checked yet. Once set, it decides every later call without checking again.
     */
    private static Boolean coverageEnabled;
    public static void startCoverageUpload() {
        // Coverage is on only in a test build whose coverage class can be loaded.
        if(coverageEnabled == null) {
            if (!ActivityUtils.isTestBuild()) {
                coverageEnabled = false;
            } else {
                // check cov classes
                try {
                    Class.forName("com.bytedance.test.codecoverage.codeCoverage");
                    coverageEnabled = true;
                } catch (Throwable e) {
                    coverageEnabled = false;
                }
            }
        }
        // Every call while coverage is on starts a new upload thread.
        if(coverageEnabled){
            CoverageUploadThread uploadThread = new CoverageUploadThread("upload_coverage_data");
            uploadThread.start();
        }
    }
}
