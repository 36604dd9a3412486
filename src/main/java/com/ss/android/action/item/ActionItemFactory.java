/*
 * Returns the holder's tracked item when the holder is an ActionItemProvider, otherwise null.
 */
package com.ss.android.action.item;

import com.ss.android.action.tracking.ActionItemProvider;

public class ActionItemFactory {
    public static ActionItem getActionItem(Object holder) {
        return holder instanceof ActionItemProvider ? ((ActionItemProvider) holder).getActionItem() : null;
    }
}
