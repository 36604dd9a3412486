/*
 * A CoordinatorLayout that adds no behaviour; its three constructors only pass their arguments to
 * the superclass, so it can be inflated with or without a style attribute.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * The coordinator layout that roots the follow tab.
 */
public class SSCoordinatorLayout extends CoordinatorLayout {

    public SSCoordinatorLayout(Context context) {
        super(context);
    }

    public SSCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
