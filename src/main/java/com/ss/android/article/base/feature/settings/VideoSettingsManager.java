/*
 * Holds the single VideoSettings object. At creation it restores the object from a Base64 string
 * in app preferences, stamps it with the current user id and device id, and registers for login
 * changes. A login by a different user or on a different device clears the settings and requests
 * new ones. saveSettings writes the current object back under the same preference key.
 */
package com.ss.android.article.base.feature.settings;

import android.text.TextUtils;

import com.bytedance.article.common.util.LazySingleton;
import com.ss.android.account.SpipeData;
import com.ss.android.account.listener.LoginStateListener;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.pb.ProtobufNanoUtils;

public final class VideoSettingsManager implements LoginStateListener {

    private static LazySingleton<VideoSettingsManager> instanceHolder = new VideoSettingsSingletonFactory();


    public static VideoSettingsManager getInstance() {
        return instanceHolder.getInstance();
    }


    VideoSettings settings = new VideoSettings();

    VideoSettingsManager() {
        AppData appData = AppData.getInstance();
        String base64 = appData.getStringPref("vapp_new_settings", "");
        // The stored string is decoded with the field's object as target; a null result leaves
        // that object in place, because applySettings ignores null.
        VideoSettings settings = ProtobufNanoUtils.mergeFromBase64(base64, this.settings);
        applySettings(settings);
        SpipeData.getInstance().addLoginListener(this);
    }

    /**
     * Records who the settings belong to, so that a later login can detect a change of user or
     * device.
     */
    void applySettings(VideoSettings settings) {
        if(settings != null) {
            long userId = SpipeData.getInstance().getUserId();
            settings.uid = userId;
            String did = AppLog.getDeviceId();
            settings.did = did;
            this.settings = settings;
        }
    }

    @Override
    public void onLoginStateChanged(boolean hasLogin, int reason) {
        // Logouts are ignored, and stored settings stay until a login shows a different owner.
        if(!hasLogin) {
            return;
        }
        long userId = SpipeData.getInstance().getUserId();
        if(userId != this.settings.uid || !TextUtils.equals(AppLog.getDeviceId(), this.settings.did)) {
            // clear drops the sub-messages but keeps the old uid and did.
            this.settings.clear();
            this.checkForUpdate((ResultCallback)null);
        }
    }

    public VideoSettings getSettings() {
        return this.settings;
    }

    public void saveSettings() {
        AppData appData = AppData.getInstance();
        String base64 = ProtobufNanoUtils.toBase64(this.settings);
        appData.putStringPref("vapp_new_settings", base64);
    }

    public int getDanmakuEnabled() {
        // Returns 0, the DEFAULT value, when no danmaku section is loaded.
        return this.settings.danmakuSettings != null?this.settings.danmakuSettings.danmakuEnabled:0;
    }

    public void resetDanmakuEnabled() {
        // Nothing is saved when there is no danmaku section to reset.
        if(this.settings != null && this.settings.danmakuSettings != null) {
            this.settings.danmakuSettings.danmakuEnabled = 0;
            this.saveSettings();
        }
    }

    public void checkForUpdate(ResultCallback<VideoSettings> callback) {
        (new SettingsUpdateTask(this, "check_settings_update", callback)).execute();
    }
}
