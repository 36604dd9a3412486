/*
 * Base for feed entries: holds the id and the fields common to every item and reads them from
 * JSON. Subclasses call fillFromJson first and then parse their own fields, and use copyFrom to
 * merge another instance into an existing one. Per-response list and paging state sits in the
 * ItemExtra held by extra.
 */
package com.alvabex.feature.detail.update.model;

import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.detail.ArticleItem;
import com.ss.android.module.detail.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class FeedItem {

    public final long id;
    protected final String idString;

    public String getIdString() {
        return idString;
    }

    public int type;
    public String content;
    public String actionDesc;
    public int deviceType;
    public String deviceModel;
    public ArticleItem group;
    public long modifyTime;
    public boolean isPgcAuthor;
    public long dongtaiId;
    public UserProfile user;
    public long createTime;
    public long readTime;

    protected FeedItem(final long id) {
        this.id = id;
        // Non-positive ids map to an empty id string.
        this.idString = id > 0 ? String.valueOf(id) : "";
    }

    public static class ItemExtra {
        public long cursor;
        public String reason;
        public int commentVisibleCount;
        public int cellType; // only cell_type=1 can have item detail
        public int diggLimit;

        /**
         * These final lists are cleared and refilled in place by subclasses and shared with
         * PagedResult rather than replaced.
         */
        public final List<CommentItem2> comments = new ArrayList<>();
        public final List<UserProfile> diggers = new ArrayList<>();

        public ItemExtra() {
        }
    }

    public ItemExtra extra = new ItemExtra();

    protected boolean fillFromJson(final JSONObject json) {
        extra.cursor = json.optLong("cursor");
        extra.reason = json.optString("reason");
        // Defaults to 1 when cell_type is missing, so subclass detail parsing runs for responses
        // without the key.
        extra.cellType = json.optInt("cell_type", 1);
        createTime = json.optLong("create_time");
        type = json.optInt("type");
        content = json.optString("content");
        actionDesc = json.optString("action_desc");
        deviceType = json.optInt("device_type");
        deviceModel = json.optString("device_model");
        user = UserProfile.fromJson(json.optJSONObject("user"), false);
        group = ArticleItem.fromJson(json.optJSONObject("group"));
        modifyTime = json.optLong("modify_time");
        isPgcAuthor = JsonApiRequest.getBooleanFlag(json, "is_pgc_author", false);
        dongtaiId = json.optLong("dongtai_id");
        // A missing or non-positive modify time falls back to the create time.
        if (modifyTime <= 0) {
            modifyTime = createTime;
        }
        return true;
    }

    protected void copyFrom(FeedItem another) {
        // id and extra are not copied. readTime only moves forward: 100 merged with 80 stays 100.
        if (another != null && another != this) {
            createTime = another.createTime;
            user = another.user;
            group = another.group;
            type = another.type;
            content = another.content;
            actionDesc = another.actionDesc;
            deviceType = another.deviceType;
            deviceModel = another.deviceModel;
            modifyTime = another.modifyTime;
            isPgcAuthor = another.isPgcAuthor;
            dongtaiId = another.dongtaiId;
            if (readTime < another.readTime) {
                readTime = another.readTime;
            }
        }
    }
}
