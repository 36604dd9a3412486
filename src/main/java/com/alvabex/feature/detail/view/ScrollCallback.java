/*
 * Lets a child view report its scroll state or a scroll offset to a container.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

public interface ScrollCallback<T extends View> {

    void onChildScroll(T source, int scrollY, boolean fromWebView, int visibleHeight, int totalHeight);

    void onScrollOffset(int offset, boolean fromWebView);
}
