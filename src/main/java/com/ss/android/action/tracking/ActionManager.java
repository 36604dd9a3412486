/*
 * Keeps tracking handlers in one map, keyed by type and key joined with a colon, under the
 * instance lock.
 */
package com.ss.android.action.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one ActionHandler per list type and key until it is released.
 */
public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, ActionHandler> handlers = new HashMap<>();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized ActionHandler createActionHandler(int type, String key, String extra) {
        // A stored handler is reused, so extra only counts when the handler is created.
        String id = type + ":" + key;
        ActionHandler handler = handlers.get(id);
        if (handler == null) {
            handler = new ActionHandler(type, key, extra);
            handlers.put(id, handler);
        }
        return handler;
    }

    public synchronized ActionHandler obtainHandler(int type, String key, String extra) {
        String id = type + ":" + key;
        ActionHandler handler = handlers.get(id);
        // Any handler under the id that is not a UgcActionHandler, including a plain one from
        // createActionHandler, is replaced by a new UgcActionHandler. The replaced handler is not
        // stopped.
        if (!(handler instanceof UgcActionHandler)) {
            handler = new UgcActionHandler(type, key, extra);
            handlers.put(id, handler);
        }
        return handler;
    }

    /**
     * Logs what the handler still holds and forgets it.
     */
    public synchronized void releaseHandler(ActionHandler handler, String key) {
        if (handler == null) {
            return;
        }
        // stop logs the open periods before the entry goes. The id is built from the handler's own
        // type and the given key.
        handler.stop();
        handlers.remove(handler.type + ":" + key);
    }
}
