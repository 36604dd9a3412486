package com.ss.android.article.base.ui.tagview.layout;

import android.view.ViewGroup;

/**
 * Layout params of a tag inside a TagLayout.
 */
public class TagLayoutParams extends ViewGroup.MarginLayoutParams {

    public TagLayoutParams(int width, int height) {
        super(width, height);
    }

    public TagLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
