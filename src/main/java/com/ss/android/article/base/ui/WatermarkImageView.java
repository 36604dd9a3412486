/*
 * Draws a small white text badge on a half-transparent dark box over the image's lower right
 * corner, chosen by an integer flag. Setting a different flag triggers a redraw, and onDraw paints
 * the badge after the image itself.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import com.ss.android.image.AsyncImageView;

/**
 * A thumbnail that marks its kind in the lower right corner: 1 a long image, 2 a GIF, 0 nothing.
 */
public class WatermarkImageView extends AsyncImageView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int watermarkFlag;

    public WatermarkImageView(Context context) {
        this(context, null);
    }

    public WatermarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        backgroundPaint.setColor(0x80000000);
    }

    public void setWatermarkFlag(int flag) {
        // Redraws only when the flag actually changes, so repeated calls with the same value cost
        // nothing.
        if (watermarkFlag != flag) {
            watermarkFlag = flag;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Flag 2 shows GIF, flag 1 the other label, and any other value leaves just the image.
        String mark = watermarkFlag == 2 ? "GIF" : watermarkFlag == 1 ? "\u957f\u56fe" : null;
        if (mark == null) {
            return;
        }
        // Padding is a third of the text size: at a 30 px text size the box gets 10 px on each
        // side, so it is the text width plus 20 px wide and the font height plus 20 px tall.
        float pad = textPaint.getTextSize() / 3;
        float textWidth = textPaint.measureText(mark);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float boxHeight = fm.descent - fm.ascent + pad * 2;
        float right = getWidth();
        float bottom = getHeight();
        canvas.drawRect(right - textWidth - pad * 2, bottom - boxHeight, right, bottom, backgroundPaint);
        canvas.drawText(mark, right - textWidth - pad, bottom - pad - fm.descent, textPaint);
    }
}
