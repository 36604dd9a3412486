/*
 * Callback told whether a view entered or left full screen.
 */
package com.ss.android.article.base.ui.compat;

public interface FullscreenCallback {
    void onFullscreenChanged(boolean fullscreen);
}
