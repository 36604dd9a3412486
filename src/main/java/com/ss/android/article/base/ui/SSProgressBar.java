/*
 * Draws a flat bar from two percentages. Both setters clamp their value to 0..100 and redraw.
 * onDraw paints three left-aligned rectangles in order: a faint full track, the buffered part, and
 * the played part in red, which lies on top wherever the two overlap.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar with a buffered (secondary) and a played part, both in percent.
 */
public class SSProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int secondaryProgress;

    public SSProgressBar(Context context) {
        super(context);
    }

    public SSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSecondaryProgress(int progress) {
        this.secondaryProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0x33ffffff);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(0x66ffffff);
        // The buffered part is width × percent / 100 in float, so with width 400 and 25% it is 100
        // px.
        canvas.drawRect(0, 0, width * secondaryProgress / 100f, height, paint);
        paint.setColor(0xfff85959);
        // Drawn last, so the played part covers the buffered part where they overlap.
        canvas.drawRect(0, 0, width * progress / 100f, height, paint);
    }
}
