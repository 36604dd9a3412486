/*
 * Shifts and scales this layout's drawn content on the canvas without changing its layout bounds.
 * Each setter stores a value and sets a one-shot flag. The next draw applies translate then scale,
 * draws the children, restores the canvas and clears the flag. Setters do not invalidate, so
 * callers must trigger the redraw themselves and set a value again for every frame that should
 * stay transformed.
 */
package com.ss.android.module.feed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AnimatorFrameLayout extends FrameLayout {

    private float translationX;
    private float translationY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * True only between a setter call and the end of the next draw, while the stored translation
     * and scale values persist.
     */
    private boolean needsCanvasTransform = false;

    public AnimatorFrameLayout(Context context) {
        super(context);
        // ViewGroups skip draw() by default, so without this the override below would never run.
        setWillNotDraw(false);
    }

    public AnimatorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AnimatorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // the canvas transform is applied to the next draw only
        if (needsCanvasTransform) {
            // scaleX and scaleY start at 1, so setting only a translation draws the content at
            // its normal size.
            canvas.save();
            canvas.translate(translationX, translationY);
            // Scaling after translating pivots on the translated origin: with translation 10 and
            // scale 2, a child pixel at x=5 lands at 20.
            canvas.scale(scaleX, scaleY);
        }
        super.draw(canvas);
        if (needsCanvasTransform) {
            canvas.restore();
        }
        // Cleared after every draw, so a frame without a preceding setter call draws untransformed
        // even though the old values remain.
        needsCanvasTransform = false;
    }

    public void setCanvasTranslationX(float translationX) {
        this.translationX = translationX;
        needsCanvasTransform = true;
    }

    public void setCanvasTranslationY(float translationY) {
        this.translationY = translationY;
        needsCanvasTransform = true;
    }

    public void setCanvasScaleX(float scaleX) {
        this.scaleX = scaleX;
        needsCanvasTransform = true;
    }

    public void setCanvasScaleY(float scaleY) {
        this.scaleY = scaleY;
        needsCanvasTransform = true;
    }
}
