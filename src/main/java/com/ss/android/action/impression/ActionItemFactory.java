/*
 * Returns the holder's item when the holder is an ActionItemHolder, otherwise null.
 */
package com.ss.android.action.impression;

public class ActionItemFactory {
    public static ActionItem from(Object holder) {
        return holder instanceof ActionItemHolder ? ((ActionItemHolder) holder).getActionItem() : null;
    }
}
