/*
 * Tracking handler for short-video containers. addContainer sets the active flag from the
 * container, then adds each visible item that the container accepts at its index. removeContainer
 * ignores its argument and stops, which logs every held item.
 */
package com.ss.android.action.impression;

import java.util.List;

/**
 * Impression handler for containers of the short-video lists.
 */
public class ActionHandler extends com.ss.android.action.tracking.ActionHandler {
    ActionHandler(int type, String key, String extra) {
        super(type, key, extra);
    }

    public void addContainer(ActionItemContainer container) {
        List<ActionItem> visible = container.getVisibleItems();
        // The flag is set first so that addItem opens each period right away.
        start(container.isActive());
        if (visible != null) {
            for (int i = 0; i < visible.size(); i++) {
                if (container.isItemActive(i, visible.get(i))) {
                    addItem(visible.get(i));
                }
            }
        }
    }

    public void removeContainer(ActionItemContainer container) {
        stop();
    }
}
