/*
 * Turns a view holder into its tracked item. from returns the provider's item or null, and
 * getActionItem makes the same call. getActionItems wraps a found item in a one-element list, or
 * returns null.
 */
package com.ss.android.action.tracking;

import java.util.Collections;
import java.util.List;

/**
 * Gets the tracked item of a view holder that provides one.
 */
public class ActionItemFactory {
    public static ActionItem from(Object holder) {
        return holder instanceof ActionItemProvider ? ((ActionItemProvider) holder).getActionItem() : null;
    }

    public static ActionItem getActionItem(Object holder) {
        return from(holder);
    }

    public static List<ActionItem> getActionItems(Object holder) {
        ActionItem item = from(holder);
        return item != null ? Collections.singletonList(item) : null;
    }
}
