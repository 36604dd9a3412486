package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells a listener when the soft keyboard was hidden, seen as the layout growing by more than a
 * quarter of its height while the window's visible frame grew (a layout that grows with its text,
 * a second line, is no hidden keyboard).
 */
public class ImeRelativeLayout extends RelativeLayout {

    public interface OnImeStatusChangedListener {
        void onImeHidden();
    }

    OnImeStatusChangedListener listener;
    private int visibleHeight;

    public ImeRelativeLayout(Context context) {
        super(context);
    }

    public ImeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImeStatusChangedListener(OnImeStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        if (listener != null && oldh > 0 && h - oldh > oldh / 4 && visible.height() > visibleHeight) {
            post(new ImeLayoutRunnable(this));
        }
        visibleHeight = visible.height();
    }
}
