/*
 * Keeps one comment-list ActionHandler per key, in a map guarded by the instance lock.
 * obtainHandler reuses the handler already stored for a key, so type and extra only count when it
 * is created. releaseHandler pauses the handler, which logs its open visible periods, and then
 * drops the key.
 */
package com.ss.android.action.base;

import java.util.HashMap;
import java.util.Map;

/**
 * One comment-list handler per key until released.
 */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, ActionHandler> handlers = new HashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized ActionHandler obtainHandler(int type, String key, String extra) {
        ActionHandler handler = handlers.get(key);
        if (handler == null) {
            handler = new ActionHandler(type, key, extra);
            handlers.put(key, handler);
        }
        return handler;
    }

    public synchronized void releaseHandler(ActionHandler handler, String key) {
        if (handler != null) {
            handler.pause();
            handlers.remove(key);
        }
    }
}
