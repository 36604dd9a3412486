/*
 * Text view that can play a color sweep. A rectangle grows outward from the horizontal center and
 * is drawn with SRC_IN into a layer, so only the text pixels take the color. startSweep sets the
 * color and listener, and onDraw widens the rectangle every 10 ms until it covers the width. It
 * then resets the rectangle to the center and calls the listener once.
 */
package com.ss.android.danmaku.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SweepTextView extends AppCompatTextView {
    /**
     * Built while left, top, right and bottom are still 0. It is set again on every sweep frame
     * before use.
     */
    RectF sweepRect = new RectF(this.left, this.top, this.right, this.bottom);
    private int viewWidth = 0;
    private float left;
    private float right;
    private float top;
    private float bottom;
    /**
     * Basis for the step size. With the default of 50, durationMs / 10 is 5.
     */
    private long durationMs = 50;
    private int step;
    private Paint sweepPaint;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private SweepListener sweepListener;
    private boolean sweeping;

    public interface SweepListener {
        void onFinished();
    }

    public SweepTextView(Context context) {
        this(context, null);
    }

    public SweepTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        if (this.viewWidth > 0) {
            // The sweep paint copies the text paint and is created only once the width is
            // non-zero. Until then it is null and no rectangle is drawn.
            this.sweepPaint = new Paint(getPaint());
            this.sweepPaint.setStyle(Paint.Style.FILL);
            this.sweepPaint.setXfermode(this.xfermode);
            this.left = (float) (this.viewWidth / 2);
            this.right = (float) (this.viewWidth / 2);
            this.top = 0.0f;
            this.bottom = (float) getMeasuredHeight();
            // Step per frame is width / (durationMs / 10), shifted right by 2. For width 400: 400
            // / 5 = 80, and 80 >> 2 = 20 px per side each frame.
            this.step = ((int) (((long) this.viewWidth) / (this.durationMs / 10))) >> 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.sweeping) {
            // The offscreen layer confines SRC_IN to this view's own text.
            int saveCount = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            this.left -= (float) this.step;
            this.right += (float) this.step;
            this.sweepRect.set(this.left, this.top, this.right, this.bottom);
            if (this.sweepPaint != null) {
                canvas.drawRect(this.sweepRect, this.sweepPaint);
            }
            canvas.restoreToCount(saveCount);
            // Frames repeat every 10 ms until the rectangle is more than one step past both edges.
            // For width 400 and step 20 that is 12 frames, ending at left -40 and right 440.
            if (this.left >= ((float) this.step) || this.right <= ((float) (this.viewWidth + this.step))) {
                postInvalidateDelayed(10);
                return;
            }
            this.sweeping = false;
            // Resetting to the center lets the next sweep start from the middle again.
            this.right = (float) (this.viewWidth / 2);
            this.left = (float) (this.viewWidth / 2);
            if (this.sweepListener != null) {
                this.sweepListener.onFinished();
                // The listener is cleared after one call, so each finished sweep reports only
                // once.
                this.sweepListener = null;
                return;
            }
            return;
        }
        super.onDraw(canvas);
    }

    public void startSweep(int color, SweepListener listener) {
        this.sweepListener = listener;
        this.sweeping = true;
        // Before the first size change the paint is null, so the color is not applied and only the
        // text is drawn.
        if (this.sweepPaint != null) {
            this.sweepPaint.setColor(color);
        }
        postInvalidate();
    }

    private void setAnimainDur(long milliseconds) {
        this.durationMs = milliseconds;
    }
}
