package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The material spinner for platforms without the material progress bar drawable.
 */
public class LoadingDrawable extends CircularProgressDrawable {
    private final View parent;

    public LoadingDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
        setCallback(parent);
    }

    /**
     * 0 is the large spinner, any other value the default one.
     */
    public void updateSizes(int size) {
        setStyle(size == 0 ? LARGE : DEFAULT);
        if (parent != null) {
            parent.invalidate();
        }
    }

    public void setSizeType(int size) {
        updateSizes(size);
    }

    public void setSize(int size) {
        updateSizes(size);
    }

    public void setTrim(float start, float end) {
        setStartEndTrim(start, end);
    }

    public void setScale(float scale) {
        setArrowScale(scale);
    }
}
