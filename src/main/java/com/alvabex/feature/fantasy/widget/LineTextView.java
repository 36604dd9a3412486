package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Bar that covers one line of text in LineFadeInTextLayout. Its left edge fades from transparent
 * to the bar color over fadeWidth pixels, so the text reappears softly as the bar slides right.
 */
class LineTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int fadeWidth;

    LineTextView(Context context) {
        super(context);
    }

    void configure(int color, int left, int top, int fadeWidth, int bottom) {
        this.color = color;
        this.fadeWidth = fadeWidth;
        setPadding(left, top, 0, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (fadeWidth > 0) {
            paint.setShader(new LinearGradient(left, 0, left + fadeWidth, 0,
                    color & 0x00FFFFFF, color, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
        canvas.drawRect(left, top, getWidth(), bottom, paint);
    }
}
