package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A texture view kept at a fixed height-to-width ratio.
 */
public class RatioTextureView extends TextureView {
    private float ratio;
    private boolean fromWidth = true;

    public RatioTextureView(Context context) {
        super(context);
    }

    public RatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param ratio     height divided by width; 0 or less measures as a plain texture view
     * @param fromWidth true to derive the height from the measured width, false the reverse
     */
    public void setRatio(float ratio, boolean fromWidth) {
        this.ratio = ratio;
        this.fromWidth = fromWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (fromWidth) {
            height = Math.round(width * ratio);
        } else {
            width = Math.round(height / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
