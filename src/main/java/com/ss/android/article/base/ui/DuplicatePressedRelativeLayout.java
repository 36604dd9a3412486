package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose pressed state is passed on to its children, so the whole card looks
 * pressed together.
 */
public class DuplicatePressedRelativeLayout extends RelativeLayout {

    public DuplicatePressedRelativeLayout(Context context) {
        super(context);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(pressed);
        }
    }
}
