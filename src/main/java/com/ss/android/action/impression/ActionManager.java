/*
 * Keeps no map: each createHandler call returns a new impression handler, even for the same key.
 */
package com.ss.android.action.impression;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public ActionHandler createHandler(int type, String key, String extra) {
        return new ActionHandler(type, key, extra);
    }
}
