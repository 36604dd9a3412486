/*
 * Draws the image and, while an animator runs, lays a moving white gradient over it that touches
 * only pixels the image already covers. setShiningEnabled creates or tears down the animator, and
 * attach and detach start and cancel it, so it runs only while the view is in a window. Each frame
 * stores a progress in 0..1 and invalidates, and onDraw turns that progress into the band's
 * position.
 */
package com.ss.android.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A user badge image; when shining is on, a light band sweeps across it again and again. */
public class ShiningView extends ImageView {

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * A value of -1 marks no shine; onDraw skips the overlay for any negative value.
     */
    private float progress = -1f;

    public ShiningView(Context context) {
        this(context, null);
    }

    public ShiningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SRC_ATOP keeps the shine inside the image's drawn pixels, so the badge's transparent
        // corners stay transparent.
        shinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void setBackgroundImg(int resId) {
        setImageResource(resId);
    }

    public void setShiningEnabled(boolean enabled) {
        if (enabled && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // When the view is not yet attached, onAttachedToWindow starts the animator later
            // instead.
            if (isAttachedToWindow()) {
                animator.start();
            }
        } else if (!enabled && animator != null) {
            animator.cancel();
            animator = null;
            progress = -1f;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 0 || getWidth() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer gives SRC_ATOP only the image as its destination, not whatever is
        // already on the canvas beneath.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        float band = getWidth() / 2f;
        // With width 100, band is 50 and x runs from -50 at progress 0 to 100 at progress 1, so
        // the band enters fully off the left edge and leaves fully off the right.
        float x = -band + (getWidth() + band) * progress;
        shinePaint.setShader(new LinearGradient(x, 0, x + band, getHeight(),
                new int[]{0x00ffffff, 0x99ffffff, 0x00ffffff}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), shinePaint);
        canvas.restoreToCount(save);
    }
}
