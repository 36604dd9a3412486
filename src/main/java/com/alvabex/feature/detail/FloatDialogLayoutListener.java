/*
 * Keeps the float window's dialog height in step with layout changes of the view it is attached
 * to.
 */
package com.alvabex.feature.detail;

import android.view.View;

class FloatDialogLayoutListener implements android.view.View.OnLayoutChangeListener {
    final VideoDetailContentView host;

    FloatDialogLayoutListener(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout pass recomputes the height; nothing happens while there is no float window.
        if (host.floatWindow != null)
            host.floatWindow.setDialogHeight(host.getFloatDialogHeight());
    }
}
