/*
 * Logs item actions reported by pages as "item_action" events, and keeps one logging handler per
 * list type and key. getHandler stores handlers under type and key joined with a colon, so type 1
 * with key "a" is stored under "1:a". It creates the handler on the first request, under the
 * instance lock.
 */
package com.ss.android.action.manager;

import com.ss.android.action.ActionReporter;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.model.ItemModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Item actions reported by pages, and the action handlers of the list keys.
 */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, ActionHandler> handlers = new HashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized ActionHandler getHandler(int type, String key) {
        String id = type + ":" + key;
        ActionHandler handler = handlers.get(id);
        if (handler == null) {
            handler = new ActionHandler(type, key);
            handlers.put(id, handler);
        }
        return handler;
    }

    /**
     * Logs the action; a known item model is handed back to the store so it is kept up to date.
     */
    public void handleItemAction(long itemId, String action, JSONObject extra, ActionReporter reporter) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId);
            json.put("action", action);
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (Exception e) {
            return;
        }
        AppLogger2.onEvent("item_action", json);
        // When a reporter is given, the item's model is looked up and, if found, handed back
        // through addModel.
        if (reporter != null) {
            ItemModel model = reporter.getModel(itemId);
            if (model != null) {
                reporter.addModel(model);
            }
        }
    }

    /**
     * Logs a "dismiss" action with no extra and no reporter.
     */
    public void dismissItem(long itemId) {
        JSONObject json = new JSONObject();
        try {
            json.put("item_id", itemId);
            json.put("action", "dismiss");
        } catch (Exception e) {
            return;
        }
        AppLogger2.onEvent("item_action", json);
    }
}
