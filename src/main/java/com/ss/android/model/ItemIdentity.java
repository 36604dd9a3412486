/*
 * Immutable triple identifying an item: id info, type code and item id.
 */
package com.ss.android.model;

public class ItemIdentity {
    public final ItemIdInfo idInfo;
    public final int type;
    public final long itemId;

    public ItemIdentity(ItemIdInfo idInfo, int type, long itemId) {
        this.idInfo = idInfo;
        this.type = type;
        this.itemId = itemId;
    }
}
