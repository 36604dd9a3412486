/*
 * setParam resets the item and keeps only its type and id.
 */
package com.ss.android.action.info;

public class ActionItem extends com.ss.android.action.base.ActionItem {
    public void setParam(int type, String id) {
        reset();
        set(type, id, null, null, null);
    }
}
