/*
 * Draws grey rounded bars stacked down the view and sweeps a lighter band across all of them in a
 * loop. onSizeChanged builds a horizontal gradient one third of the view wide. startAnim drives
 * progress from 0 to 1 every 1.2 seconds, repeating without end, and each step redraws. onDraw
 * turns progress into a shader offset, so all rows show the band at the same x. show, hide and
 * detaching from the window start or stop the animator, and the animator is created once and
 * reused.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Placeholder rows with a light band that sweeps across them while content loads.
 */
public class LoadingFlashView extends View {
    private static final int BASE_COLOR = 0xffeeeeee;
    private static final int FLASH_COLOR = 0xfff8f8f8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF row = new RectF();
    private ValueAnimator animator;
    private float progress;

    public LoadingFlashView(Context context) {
        super(context);
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs from x 0 to w/3 with CLAMP, so outside the band the paint is the base
        // colour; the max(1, …) keeps the two end points apart when the width is 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(1, w / 3f), 0,
                new int[]{BASE_COLOR, FLASH_COLOR, BASE_COLOR}, null, Shader.TileMode.CLAMP));
    }

    public void startAnim() {
        // The animator is built on first use only, so repeated calls share one instance and one
        // update listener.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Calling again while it runs does not restart the sweep, so calling show twice does not
        // make the band jump back.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Puts the band back at the start; with restart it also starts moving again.
     */
    public void resetAnim(boolean restart) {
        // Cancels first, then puts progress at 0 and redraws, so the band is shown at its start
        // position even when restart is false.
        stopAnim();
        progress = 0f;
        invalidate();
        if (restart) {
            startAnim();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnim();
    }

    public void hide() {
        stopAnim();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops calling invalidate on a view that has left the
        // window.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Rows are 14 dp tall, with an equal gap below each one.
        float rowHeight = getResources().getDisplayMetrics().density * 14f;
        float gap = rowHeight;
        // The offset runs from -w/3 (band fully off the left edge) to +w (band fully off the right
        // edge). With width 300, progress 0 gives -100, so the band covers -100..0, and progress 1
        // gives 300, so it covers 300..400.
        shaderMatrix.setTranslate(-width / 3f + progress * (width + width / 3f), 0);
        // The shader is null until the first onSizeChanged.
        if (paint.getShader() != null) {
            paint.getShader().setLocalMatrix(shaderMatrix);
        }
        float top = getPaddingTop();
        int index = 0;
        // Only rows that fit fully above the bottom padding are drawn, so a view shorter than one
        // row plus its padding draws nothing.
        while (top + rowHeight <= getHeight() - getPaddingBottom()) {
            // Every third row (index 2, 5, 8 …) ends at 60% of the full width, which makes it look
            // like a short last line.
            float right = index % 3 == 2 ? width * 0.6f : width - getPaddingRight();
            row.set(getPaddingLeft(), top, right, top + rowHeight);
            canvas.drawRoundRect(row, rowHeight / 4, rowHeight / 4, paint);
            top += rowHeight + gap;
            index++;
        }
    }
}
