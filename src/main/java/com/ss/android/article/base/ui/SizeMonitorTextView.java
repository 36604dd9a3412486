/*
 * A text view that forwards each size change, with old and new dimensions, to one settable
 * listener.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that reports its size changes to a listener.
 */
public class SizeMonitorTextView extends TextView {
    private SizeChangeListener sizeChangedListener;

    public SizeMonitorTextView(Context context) {
        super(context);
    }

    public SizeMonitorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeMonitorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSizeChangedListener(SizeChangeListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass handles the change first; the listener then gets this view with the same
        // four values.
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, a size change is handled by TextView alone.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }
}
