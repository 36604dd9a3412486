/*
 * Builds share text from JSON templates held in FantasySettings. buildShareText picks the setting
 * for a share style, and buildTemplateText reads the string stored under the given key and fills
 * its placeholders from FantasyStateManager and the provider. Any placeholder whose data is
 * missing makes the whole result null, so callers must handle null. bonusText and formatYuan
 * supply the scaled count and yuan amounts.
 */
package com.alvabex.feature.fantasy.util;

import android.text.TextUtils;

import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.model.Answer;
import com.alvabex.feature.fantasy.model.Question;
import com.alvabex.feature.fantasy.settings.FantasySettings;
import com.alvabex.storage.sp.setting.PrefItem;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTextBuilder {
    /**
     * Each style maps to one settings entry; the second argument is used as the JSON key, and an
     * unmapped style returns null.
     */
    public static String buildShareText(FantasyShareContent.ShareStyle shareStyle, String userId) {
        String buildTemplateText;
        switch (shareStyle) {
            case WIN_WINDOW:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().winShare, userId);
                break;
            case WIN_X_WINDOW:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().beatShare, userId);
                break;
            case LATE_WINDOW:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().lateShare, userId);
                break;
            case NO_WINNER:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().noWinShare, userId);
                break;
            case WRONG_QUESTION:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().wrongShare, userId);
                break;
            case HELP_LIFE_CARD:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().helpShare, userId);
                break;
            case RANK_LIST:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().rankListShare, userId);
                break;
            case PERSON_HOME:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().profileShare, userId);
                break;
            case NOT_START_SHARE:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().foreshowShare, userId);
                break;
            case LIVE_ROOM_SHARE:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().liveShare, userId);
                break;
            case LIVE_LIFE_CARD:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().liveReliveHeaderShare, userId);
                break;
            case NOT_START_LIFE_CARD:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().forshowReliveShare, userId);
                break;
            case SHARE_RELIVE_TASK:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().reliveShareTask, userId);
                break;
            case EXIT_SHARE:
                buildTemplateText = buildTemplateText(FantasySettings.getInstance().exitHintShare, userId);
                break;
            default:
                buildTemplateText = null;
                break;
        }
        return buildTemplateText;
    }

    /**
     * Returns null when the setting is absent or empty, the JSON is invalid, the key is missing or
     * its string is empty, or a required placeholder value is unavailable.
     */
    private static String buildTemplateText(PrefItem prefItem, String key) {
        String string;
        String result = null;
        if (!(prefItem == null || TextUtils.isEmpty(prefItem.getValue()))) {
            try {
                // getString throws JSONException for a missing key as well as for bad JSON, so
                // both end as null.
                string = new JSONObject(prefItem.getValue()).getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                string = null;
            }
            if (!TextUtils.isEmpty(string)) {
                // The user name falls back to "我" when there is no provider or the name is null or
                // empty, so this placeholder never forces null.
                if (string.contains("<%=userName %>")) {
                    String versionName = (FantasySdk.getProvider() == null || FantasySdk.getProvider().getUserName() == null) ? null : FantasySdk.getProvider().getUserName();
                    if (TextUtils.isEmpty(versionName)) {
                        versionName = "我";
                    }
                    string = string.replace("<%=userName %>", versionName);
                }
                // The invite code is inserted in upper case; an empty mark value aborts the text.
                if (string.contains("<%=inviteCode %>")) {
                    String markValue = FantasyStateManager.getInstance().getMarkValue();
                    if (TextUtils.isEmpty(markValue)) {
                        return null;
                    }
                    string = string.replaceAll("<%=inviteCode %>", markValue.toUpperCase());
                }
                // myBonus and allBonus are both rendered through formatYuan from amounts in cents.
                if (string.contains("<%=myBonus %>")) {
                    if (FantasyStateManager.getInstance().getConfig() == null) {
                        return null;
                    }
                    string = string.replaceAll("<%=myBonus %>", formatYuan(FantasyStateManager.getInstance().getConfig().prizeInCents));
                }
                if (string.contains("<%=allBonus %>")) {
                    if (FantasyStateManager.getInstance().getFirstInvite() == null) {
                        return null;
                    }
                    string = string.replaceAll("<%=allBonus %>", formatYuan(FantasyStateManager.getInstance().getFirstInvite().prize));
                }
                // The inserted number is start time minus end time, e.g. 5000 - 1200 -> "3800";
                // zero or negative results abort.
                if (string.contains("<%=beatNum %>")) {
                    long startTime = FantasyStateManager.getInstance().getStartTime() - FantasyStateManager.getInstance().getEndTime();
                    if (startTime <= 0) {
                        return null;
                    }
                    string = string.replaceAll("<%=beatNum %>", String.valueOf(startTime));
                }
                // Both the display state and the room must exist, though only the question id is
                // inserted.
                if (string.contains("<%=qnum %>")) {
                    Question displayState = FantasyStateManager.getInstance().getDisplayState();
                    Answer room = FantasyStateManager.getInstance().getRoom();
                    if (displayState == null || room == null) {
                        return null;
                    }
                    string = string.replaceAll("<%=qnum %>", String.valueOf(displayState.questionId));
                }
                // takePart is filled last, from bonusText.
                result = string.contains("<%=takePart %>") ? string.replaceAll("<%=takePart %>", bonusText()) : string;
            }
        }
        return result;
    }

    /**
     * Scales the start-time count with a unit suffix, e.g. 150000000 -> "1.5亿" with one decimal,
     * 3500000 -> "3百万" and 45678 -> "4万" by truncation; values below 10000 print as is.
     */
    public static String bonusText() {
        String text;
        long startTime = FantasyStateManager.getInstance().getStartTime();
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (startTime >= 100000000) {
            text = decimalFormat.format(((float) startTime) / 1.0E8f) + "亿";
        } else if (startTime >= 10000000) {
            text = (startTime / 10000000) + "千万";
        } else if (startTime >= 1000000) {
            text = (startTime / 1000000) + "百万";
        } else if (startTime >= 10000) {
            text = (startTime / 10000) + "万";
        } else {
            text = startTime + "";
        }
        return text;
    }

    /**
     * Converts cents to yuan text. At least one whole yuan prints truncated digits, e.g. 12345 ->
     * "123". Otherwise the float quotient is printed, e.g. 56 -> "0.56" and 0 -> "0.0".
     */
    public static String formatYuan(long bonus) {
        long yuan = bonus / 100;
        if (yuan > 0) {
            return yuan + "";
        }
        return (((float) bonus) / 100.0f) + "";
    }
}
