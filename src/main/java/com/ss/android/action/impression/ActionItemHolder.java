/*
 * Lets a view holder expose the impression item it carries.
 */
package com.ss.android.action.impression;

public interface ActionItemHolder {
    ActionItem getActionItem();
}
