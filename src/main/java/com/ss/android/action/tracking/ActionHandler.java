/*
 * Base tracking handler for one list. It holds the list's items and opens their visible periods
 * while the list is active. On stop it closes every period and sends the collected records as one
 * "impression" event with the list type, key and extra. Removing a single item also adds a record,
 * which waits for the next stop. Items stay held across stop and start, so a later start reopens
 * their periods.
 */
package com.ss.android.action.tracking;

import com.ss.android.action.model.ActionItem;
import com.ss.android.common.applog.AppLogger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the items of one list (type and key) while its screen is active and logs their visible
 * periods as one "impression" event each time the list stops being active.
 */
public class ActionHandler {
    final int type;
    final String key;
    final String extra;
    private final List<ActionItem> items = new ArrayList<>();
    private final JSONArray records = new JSONArray();
    private boolean active;

    public ActionHandler(int type, String key, String extra) {
        this.type = type;
        this.key = key;
        this.extra = extra;
    }

    public void addItem(ActionItem item) {
        if (item == null || !item.isValid()) {
            return;
        }
        // An item is held once; adding it again only reopens its period if the list is active.
        if (!items.contains(item)) {
            items.add(item);
        }
        if (active) {
            item.onVisible();
        }
    }

    public void removeItem(ActionItem item) {
        if (item != null && items.remove(item)) {
            // Only a held item produces a record, and the record waits in the batch until the next
            // flush.
            record(item.onInvisible());
        }
    }

    public void registerContainer(ActionItemContainer container) {
        List<com.ss.android.action.tracking.ActionItem> visible = container.getVisibleItems();
        // The flag is set before items are added, so addItem opens their periods immediately.
        start(container.isTrackingActive());
        if (visible != null) {
            for (int i = 0; i < visible.size(); i++) {
                if (container.isItemTrackable(i, visible.get(i))) {
                    addItem(visible.get(i));
                }
            }
        }
    }

    public void unregisterContainer(ActionItemContainer container) {
        stop();
    }

    protected void start(boolean active) {
        this.active = active;
        if (active) {
            for (ActionItem item : items) {
                item.onVisible();
            }
        }
    }

    protected void stop() {
        active = false;
        for (ActionItem item : items) {
            record(item.onInvisible());
        }
        flush();
    }

    protected void record(JSONObject record) {
        if (record != null) {
            records.put(record);
        }
    }

    void flush() {
        if (records.length() == 0) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("list_type", type);
            event.put("list_key", key);
            if (extra != null) {
                event.put("extra", extra);
            }
            event.put("items", new JSONArray(records.toString()));
            AppLogger2.onEvent("impression", event);
        } catch (Exception e) {
            // the batch is dropped
        }
        // The batch is emptied even when sending failed, so a failed batch is lost.
        while (records.length() > 0) {
            records.remove(0);
        }
    }
}
