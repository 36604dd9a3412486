/*
 * A process-wide singleton that decides whether the red packet feature is on and starts envelope
 * fetches. Callers set the group id, then call fetchEnvelope. The task reads groupId from this
 * shared instance when it runs, so the last id set before then is the one used.
 */
package com.ss.android.article.base.feature.redpacket;

import com.bytedance.article.common.util.LazySingleton;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.article.base.feature.settings.RedPackSettings;
import com.ss.android.article.base.feature.settings.VideoSettingsManager;
import com.ss.android.common.util.ResultCallback;

public final class RedPackHelper {

    /**
     * On the first getInstance, LazySingleton builds the single instance through
     * RedPackHelperFactory.
     */
    private static LazySingleton<RedPackHelper> factory = new RedPackHelperFactory();

    /**
     * Null means the settings have not been read yet. After the first call the value is cached, so
     * later changes to the settings are not seen.
     */
    private Boolean redPackEnabled;

    String groupId;

    /**
     * With isValid true, the user's own setting must also be on, and it is read fresh on every
     * call. For example, server on and user off gives true for false and false for true.
     */
    public boolean isRedPackEnabled(boolean isValid) {
        if (redPackEnabled == null) {
            final RedPackSettings settings = VideoSettingsManager.getInstance().getSettings().redpackSettings;
            if (settings != null) {
                redPackEnabled = settings.hasRedPack;
            } else {
                // Missing red pack settings count as disabled.
                redPackEnabled = false;
            }
        }

        if (isValid) {
            return redPackEnabled && AppSettings.getInstance().redPacketOpenByUserSetting.isEnabled();
        } else {
            return redPackEnabled;
        }
    }

    /** Same as getInstance. */
    public static RedPackHelper inst() {
        return getInstance();
    }

    public static RedPackHelper getInstance() {
        return factory.getInstance();
    }

    RedPackHelper() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void fetchEnvelope(ResultCallback<RedPack.GetSingleEnvelopResponse> callback) {
        RedPackCheckTask task = new RedPackCheckTask(this, "check_settings_update", callback);
        task.execute();
    }
}
