/*
 * Immutable feed-item identity; the one-argument constructor zeroes item id and aggregation type.
 * getItemKey prefers a positive item id: item 7 gives "i_7", item 0 in group 42 gives "g_42".
 */
package com.ss.android.model;

import com.alvabex.storage.database.DBData;

@DBData
public class ItemIdInfo {
    public final long mGroupId;
    public final long mItemId;
    public final int mAggrType;

    public ItemIdInfo(long groupId) {
        this.mGroupId = groupId;
        this.mItemId = 0L;
        this.mAggrType = 0;
    }

    public ItemIdInfo(long groupId, long itemId, int aggrType) {
        this.mGroupId = groupId;
        this.mItemId = itemId;
        this.mAggrType = aggrType;
    }

    public boolean skipDedup() {
        return false;
    }

    public String getItemKey() {
        return mItemId > 0 ? ("i_" + mItemId) : ("g_" + mGroupId);
    }
}
