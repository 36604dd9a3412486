/*
 * Extends the detail WebView so that it reports to its container. Each scroll change goes to the
 * scroll callback with the visible and total heights, and to the progress listener as a
 * percentage. A move past the page bottom is passed on as an offset. A draw that finds a new
 * content height tells the scroll listener the new height and the change. All three receivers are
 * optional and set through setters.
 */
package com.alvabex.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.article.base.ui.DetailWebView;

/**
 * The article WebView inside DetailScrollView: reports its scroll, read progress and content
 * growth to its container.
 */
public class MyWebViewV9 extends DetailWebView {

    public interface WebViewScrollListener {
        void onContentSizeChanged(int newY, int delta);
    }

    private ScrollCallback<MyWebViewV9> scrollCallback;
    private WebViewScrollListener scrollListener;
    private ProgressListener progressListener;
    private boolean detectContentSize = true;
    /**
     * Content height seen at the last draw. It starts at 0, so the first draw with content reports
     * the full height as its delta.
     */
    private int lastContentHeight;

    public MyWebViewV9(Context context) {
        super(context);
    }

    public MyWebViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCallback(ScrollCallback<MyWebViewV9> scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setWebViewScrollListener(WebViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDetectContentSize(boolean detectContentSize) {
        this.detectContentSize = detectContentSize;
    }

    public int getContentRange() {
        return computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int total = computeVerticalScrollRange();
        if (scrollCallback != null) {
            scrollCallback.onChildScroll(this, t, true, getHeight(), total);
        }
        if (progressListener != null && total > 0) {
            // Share of the page seen down to the view's bottom edge, capped at 100. Example:
            // t=1000, height 1000, total 4000 gives (2000 × 100) / 4000 = 50.
            progressListener.onProgressChanged(Math.min(100, (t + getHeight()) * 100 / total));
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A move past the bottom of the page is handed on to the container
        int over = scrollY + deltaY - scrollRangeY;
        // Example: scrollY 2900, deltaY 200, range 3000 gives over = 100, so 100 is passed on. The
        // min caps the offset at deltaY when scrollY is already past the range, and the WebView
        // still gets the full delta below.
        if (deltaY > 0 && over > 0 && scrollCallback != null) {
            scrollCallback.onScrollOffset(Math.min(over, deltaY), true);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        int height = computeVerticalScrollRange();
        // The new height is recorded even when detection is off or no listener is set. Turning
        // detection back on therefore does not report a change that happened earlier.
        if (height != lastContentHeight) {
            int delta = height - lastContentHeight;
            lastContentHeight = height;
            if (detectContentSize && scrollListener != null) {
                scrollListener.onContentSizeChanged(height, delta);
            }
        }
    }
}
