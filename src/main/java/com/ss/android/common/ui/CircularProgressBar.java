package com.ss.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The round, indeterminate loading indicator of the image pages. */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    /** The fraction loaded, from 0 to 1. */
    public void setProgress(float progress) {
        setProgress(Math.round(Math.max(0f, Math.min(1f, progress)) * getMax()));
    }
}
