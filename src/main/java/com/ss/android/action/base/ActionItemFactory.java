/*
 * Returns the holder's info item when the holder is an ActionInfoProvider, otherwise null.
 */
package com.ss.android.action.base;

import com.ss.android.action.info.ActionInfoProvider;

public class ActionItemFactory {
    public static ActionItem create(Object holder) {
        return holder instanceof ActionInfoProvider ? ((ActionInfoProvider) holder).getActionInfo() : null;
    }
}
