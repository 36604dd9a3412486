/*
 * Window callback that BasePage installs while it is attached. While the page is showing, keys go
 * to the page first, touches go only to the page, and focus changes reach both. At other times
 * every event passes to the wrapped callback.
 */
package com.ss.android.article.base.page;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ss.android.common.ui.view.WindowCallbackWrapper;

class PageWindowCallback extends WindowCallbackWrapper {

    final BasePage page;

    PageWindowCallback(BasePage page, Window.Callback callback) {
        super(callback);
        this.page = page;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys the page does not consume fall through to the wrapped callback.
        if (page.isFullscreen() && page.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While showing, touches never reach the wrapped callback, even when the page leaves them
        // unhandled.
        if (page.isFullscreen()) {
            return page.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The wrapped callback always hears the focus change too.
        if (page.isFullscreen()) {
            page.dispatchWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
