/*
 * Holds one user action on a content item, identified by group id and item id, and unpacks its
 * extra JSON once, in the constructor. parseExtra reads filter_words only for "dislike" actions,
 * reads the nested extra only when actionType is 1 or 2, and reads the ad fields whenever they are
 * present.
 */
package com.ss.android.model;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemActionV3 {

    public final String action; // 操作名称：如：dislike
    public final long itemId;
    public final ItemIdInfo itemIdInfo;

    public int actionType;
    public String extraJson;

    public JSONArray filterWords;
    public String extra;

    public long adId;
    public boolean clicked;
    public String logExtra;

    // group id
    public ItemActionV3(String action, long groupId, int actionType, long itemId,
            String extra/* extra json data */) {
        // Wraps the bare group id in an ItemIdInfo and delegates, so both constructors parse the
        // extra JSON.
        this(action, new ItemIdInfo(groupId), actionType, itemId, extra);
    }

    public ItemActionV3(String action, ItemIdInfo itemIdInfo, int actionType, long itemId,
            String extra/* extra json data */) {
        this.action = action;
        this.itemId = itemId;
        this.itemIdInfo = itemIdInfo;
        this.actionType = actionType;
        this.extraJson = extra;

        // Must run last, because parseExtra reads action, actionType and extraJson, which are
        // assigned above.
        parseExtra();
    }

    /**
     * 根据extra提取内容
     */
    private void parseExtra() {
        // An empty extra leaves filterWords and extra null, adId 0 and clicked false.
        if (StringUtils.isEmpty(extraJson)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            if (isDislike()) {
                String jsonFilterWords = jsonObject.optString("filter_words");
                // optString gives the value's text, which is then parsed as an array; when the key
                // is absent, the empty string fails to parse and control goes to the catch.
                filterWords = new JSONArray(jsonFilterWords);
            }
            if (hasValidType()) {
                extra = jsonObject.optString("extra");
            }
            // The has() checks keep the field defaults when a key is absent.
            if (jsonObject.has("ad_id")) {
                adId = jsonObject.optLong("ad_id");
            }
            if (jsonObject.has("clicked")) {
                clicked = jsonObject.optBoolean("clicked");
            }
            if (jsonObject.has("log_extra")) {
                logExtra = jsonObject.optString("log_extra");
            }
        } catch (Exception e) {
            Logger.e("ItemActionV3", "exception in extractExtra : " + e.toString());
        }
    }

    /**
     * 当前类数据是否有效
     */
    public boolean isValid() {
        // For example, action "dislike" with group id 0 is invalid, even when the item id is
        // positive.
        return !StringUtils.isEmpty(action)
                && itemIdInfo.mGroupId > 0
                && itemId > 0;
    }

    /**
     * 是否为dislike事件
     */
    public boolean isDislike() {
        return "dislike".equals(action);
    }

    /**
     * actionType 为 1 或 2 时读取 extra
     */
    public boolean hasValidType() {
        return (actionType == 1 || actionType == 2);
    }
}
