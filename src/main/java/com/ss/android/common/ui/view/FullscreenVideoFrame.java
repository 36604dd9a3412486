/*
 * Takes over the back key while a listener or a callback is set: on release it asks the listener
 * to hide the custom view, then tells the callback of the toggle, and consumes the key.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The frame that holds a web page's full-screen video. Back leaves full screen: the listener
 * hides the custom view and the callback hears of the toggle.
 */
public class FullscreenVideoFrame extends FrameLayout {

    public interface Callback {
        void onFullscreenToggle();
    }

    public interface Listener {
        void onHideCustomView();
    }

    private Callback callback;
    private Listener listener;

    public FullscreenVideoFrame(Context context) {
        super(context);
    }

    public FullscreenVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release is handled here; the press, every other key, and back with neither
        // listener nor callback set all go through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && (listener != null || callback != null)) {
            if (listener != null) {
                listener.onHideCustomView();
            }
            if (callback != null) {
                callback.onFullscreenToggle();
            }
            // The key is consumed, so the frame's children never receive this release.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
