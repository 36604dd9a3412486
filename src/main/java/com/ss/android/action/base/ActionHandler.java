/*
 * Maps a comment list's show, hide, resume and pause calls onto the tracking handler's addItem,
 * removeItem, start(true) and stop.
 */
package com.ss.android.action.base;

/**
 * Impression handler of a comment list.
 */
public class ActionHandler extends com.ss.android.action.tracking.ActionHandler {
    ActionHandler(int type, String key, String extra) {
        super(type, key, extra);
    }

    void show(ActionItem item) {
        addItem(item);
    }

    void hide(ActionItem item) {
        removeItem(item);
    }

    void resume() {
        start(true);
    }

    void pause() {
        stop();
    }
}
