/*
 * Returns the holder's info item when the holder provides one, otherwise null.
 */
package com.ss.android.action.info;

public class ActionItemFactory {
    public static ActionItem createActionItem(Object holder) {
        return holder instanceof ActionInfoProvider ? ((ActionInfoProvider) holder).getActionInfo() : null;
    }
}
