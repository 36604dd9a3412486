package com.ss.android.action.impression;

import java.util.List;

/**
 * A list whose visible items an impression ActionHandler tracks.
 */
public interface ActionItemContainer {
    boolean isItemActive(int position, ActionItem item);

    boolean isActive();

    List<ActionItem> getVisibleItems();
}
