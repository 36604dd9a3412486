package com.ss.android.common.app;

/** Told which action of an action panel was chosen, by the resource id of its label. */
public interface ActionCallback {
    void onAction(int resId);
}
