/*
 * Wraps an EntryItem with its id, the id as a string, and a mutable tag and selection flag; the
 * item must be non-null.
 */
package com.ss.android.module.subscribe;

public class EntryItemWrapper {
    public final EntryItem item;
    public final long itemId;
    private final String idString;
    public String tag;
    public boolean selected;

    public EntryItemWrapper(EntryItem item) {
        this.item = item;
        this.itemId = item.mId;
        this.idString = String.valueOf(itemId);
    }
}
