/*
 * Holds the ids and display fields of one article item read from JSON, and opens its detail page.
 * fromJson accepts only a non-null object with a positive group_id, then fills the rest through
 * fillFromJson. openArticle hands ARTICLE items to the DetailRouter module.
 */
package com.ss.android.module.detail;

import android.content.Context;

import com.bytedance.module.container.ModuleContainer;
import com.ss.android.model.ItemType;

import org.json.JSONObject;

public class ArticleItem {
    public final long groupId;
    public final long itemId;
    public final int aggrType;

    public int itemType;
    public int mediaType;
    public String title;
    public String thumbUrl;

    public ArticleItem(long groupId, long itemId, int aggrType) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.aggrType = aggrType;
    }

    /**
     * Always returns true; missing keys read as 0 or an empty string.
     */
    public boolean fillFromJson(JSONObject jsonObj) {
        itemType = jsonObj.optInt("item_type");
        title = jsonObj.optString("title");
        thumbUrl = jsonObj.optString("thumb_url");
        mediaType = jsonObj.optInt("media_type");
        return true;
    }

    public static ArticleItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        final long groupId = json.optLong("group_id");
        // A missing group_id reads as 0 and is rejected like a negative one.
        if (groupId <= 0) {
            return null;
        }
        final long itemId = json.optLong("item_id");
        final int aggrType = json.optInt("aggr_type");
        final ArticleItem item = new ArticleItem(groupId, itemId, aggrType);
        if (!item.fillFromJson(json)) {
            return null;
        }
        return item;
    }

    public static void openArticle(Context context, ArticleItem articleItem, String source, boolean isMediaAd) {
        if (context == null || articleItem == null) {
            return;
        }
        // An itemType that maps to no ItemType, or to any type but ARTICLE, opens nothing.
        ItemType type = ItemType.fromValue(articleItem.itemType);
        if (type != null) {
            if (type == ItemType.ARTICLE) {
                ModuleContainer.getModule(DetailRouter.class).openDetail(
                        context,
                        articleItem.groupId,
                        articleItem.itemId,
                        articleItem.aggrType,
                        source,
                        isMediaAd
                );
            }
        }
    }

    public boolean isVideoMedia() {
        // True only for mediaType 2.
        return mediaType == 2;
    }
}
