package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Tells a listener when the soft keyboard was hidden, seen as the layout growing by more than a
 * quarter of its height.
 */
public class ImeRelativeLayout extends RelativeLayout {

    public interface OnImeStatusChangedListener {
        void onImeHidden();
    }

    OnImeStatusChangedListener listener;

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
        if (listener != null && oldh > 0 && h - oldh > oldh / 4) {
            post(new ImeLayoutRunnable(this));
        }
    }
}
