package com.ss.android.action.tracking;

/**
 * Handler of a user-video list, registered in ActionManager under its uuid.
 */
public class UgcActionHandler extends ActionHandler {
    public final String uuid;

    UgcActionHandler(int type, String key, String extra) {
        super(type, key, extra);
        this.uuid = key;
    }
}
