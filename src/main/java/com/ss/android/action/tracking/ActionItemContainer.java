package com.ss.android.action.tracking;

import java.util.List;

/**
 * A list whose visible items an ActionHandler tracks.
 */
public interface ActionItemContainer {
    boolean isItemTrackable(int position, ActionItem item);

    boolean isTrackingActive();

    List<ActionItem> getVisibleItems();
}
