package com.ss.android.newmedia.activity.browser;

/**
 * The browser screen whose toolbar menu items a page may show or hide.
 */
public interface ToolbarHost {
    void setOperationVisible(String key, int visible);
}
