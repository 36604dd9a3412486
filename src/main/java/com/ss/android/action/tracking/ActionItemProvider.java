/*
 * Lets a view holder expose its tracked item to ActionItemFactory.
 */
package com.ss.android.action.tracking;

public interface ActionItemProvider {
    ActionItem getActionItem();
}
