/*
 * A RelativeLayout subclass that only exposes the three standard view constructors;
 * ScrollLayoutForHuoshan looks it up as its pull-to-refresh container.
 */
package com.alvabex.feature.littlevideo.huoshan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ExceedHeightLayout extends RelativeLayout {

    public ExceedHeightLayout(Context context) {
        super(context);
    }

    public ExceedHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExceedHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
