/*
 * Callback given a view's new and old width and height.
 */
package com.ss.android.article.base.ui;

import android.view.View;

public interface SizeChangeListener {
    void onSizeChanged(View view, int width, int height, int oldWidth, int oldHeight);
}
