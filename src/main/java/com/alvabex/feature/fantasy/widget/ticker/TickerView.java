package com.alvabex.feature.fantasy.widget.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the frames of a number count-up; the caller drives the frames.
 */
public class TickerView extends TextView {

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
