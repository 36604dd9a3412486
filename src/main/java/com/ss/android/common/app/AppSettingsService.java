/*
 * Declares the settings and state that the application's data object exposes to shared code. These
 * are two SharedPreferences, action settings and per-item-type reporters, login state, and ad url
 * opening. They also cover danmaku flags, emoticon sequences with their sync time, download
 * wording switches, and splash ad show limits with their on/off flags. How each value is stored
 * and derived is left to the implementation; callers see only these getters, setters and actions.
 */
package com.ss.android.common.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.action.ActionReporter;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import org.json.JSONObject;

/** The app-wide settings and state, as the application's data object provides them. */
public interface AppSettingsService {

    SharedPreferences getPreferences();

    SharedPreferences getSettingsPrefs();

    void addSettingItem(String key, int value);

    JSONObject getActionSettings();

    ActionReporter getActionReporter(ItemType itemType);

    void onItemAction(int actionType, SpipeItem item);

    boolean isLoggedIn();

    /**
     * Returns a boolean result, so callers can tell whether the implementation opened the url.
     */
    boolean openAdUrl(Context context, String url, String webUrl, String logExtra, long adId, int from);

    boolean isDanmakuDisabled();

    boolean isDanmakuHidden();

    boolean isDanmakuSettingHidden();

    boolean isDanmakuUserDisabled();

    void setDanmakuUserDisabled(boolean disabled);

    boolean isDanmuDisabled();

    boolean isDanmakuLikeGuideShown();

    void setDanmakuLikeGuideShown(boolean shown);

    long getDanmakuHintShownTime();

    void setDanmakuHintShownTime(long time);

    String getEmoticonSeq();

    void setDefaultEmoticonSeq(String seq);

    String getPopularEmoticonSeq();

    void setPopularEmoticonSeq(String seq);

    long getEmoticonSeqSyncTime();

    void setEmoticonSeqSyncTime(long time);

    boolean isDownloadMode();

    boolean isDownloadWordingEnabled();

    boolean useDownloadText();

    boolean useDownloadWording();

    boolean isSplashAdShowLimitEnabled();

    boolean isSplashTotalShowLimitEnabled();

    int getSplashAdShowLimit();

    int getSplashTotalShowLimit();
}
