package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The feed's top bar that hides and shows with scrolling. Its position is its vertical
 * translation; a show (flag 1) or hide (flag 2) asked for before it is laid out waits as the
 * pending action until the behavior lays it out.
 */
public class XGAppBarLayout extends LinearLayout {
    private int pendingAction;

    public XGAppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public XGAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getPendingAction() {
        return pendingAction;
    }

    public void clearPendingAction() {
        pendingAction = 0;
    }

    public void updateOffset(int offset) {
        setTranslationY(offset);
    }
}
