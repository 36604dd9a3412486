/*
 * Draws a pill-shaped bar whose filled length is the clamped progress fraction times the view
 * width.
 */
package com.alvabex.feature.fantasy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar with round ends, filled from the left to the given fraction of its width.
 */
public class RoundCornerProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double progress;

    public RoundCornerProgress(Context context) {
        super(context);
    }

    public RoundCornerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * @param progress from 0 to 1; values outside are clamped
     */
    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress 0 gives a width of 0, and nothing is drawn.
        float width = (float) (getWidth() * progress);
        if (width <= 0) {
            return;
        }
        float radius = getHeight() / 2f;
        // The fill is never narrower than its height, so a small fraction still shows as a full
        // circle instead of a squashed one. Example: width 200, height 20 and progress 0.05 give
        // 10 px, which is raised to 20; progress 0.5 gives 100.
        rect.set(0, 0, Math.max(width, Math.min(getWidth(), 2 * radius)), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
