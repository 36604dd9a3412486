/*
 * Three matrices do the work. baseMatrix places the drawable in the view, zoomMatrix holds the
 * user's pinch, double-tap and drag changes, and drawMatrix is base followed by zoom, handed to
 * setImageMatrix. Gestures change zoomMatrix and call apply. A new drawable or view size rebuilds
 * the base through updateBase, which also ends in apply. apply keeps the image against the edges
 * by shifting zoomMatrix itself, so the stored zoom never drifts past them. The window attach and
 * detach callbacks pass on to the DraweeHolder so its controller follows the view's time on
 * screen.
 */
package com.ss.android.common.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;

/**
 * A Fresco image that can be zoomed: pinch between 1x and 4x, double tap to toggle 2x, drag
 * while zoomed. A single tap goes to the click listener. Its Fresco controller's hierarchy shows the picture through
 * setImageDrawable, which (unlike DraweeView's) leaves the controller in place.
 */
public class DraweeImageViewTouch extends ImageView {

    /**
     * Upper bound of the zoom relative to the base placement. zoomBy sets the lower bound at 1.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds only uniform scale and translation, with the scale kept between 1 and MAX_SCALE. It is
     * the identity for a new drawable.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Rebuilt from scratch in every apply.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * False by default, so an image smaller than the view shows at its own size.
     */
    private boolean fitToScreen;
    private View.OnClickListener clickListener;
    /**
     * Field initializers run after the ImageView constructor, so getContext() already returns the
     * view's context. The holder starts with no hierarchy until setHierarchy is called.
     */
    private final DraweeHolder<SettableDraweeHierarchy> holder = DraweeHolder.create(null, getContext());

    public DraweeImageViewTouch(Context context) {
        this(context, null);
    }

    public DraweeImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector gives the step factor since its last event, so zoomBy multiplies it
                // onto the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(DraweeImageViewTouch.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A scale above 1.01 (allowing for float error) goes back to 1, otherwise it goes
                // to 2, around the tap point. For example, at scale 3 the factor is 1/3, and at 1
                // it is 2.
                float target = getScale() > 1.01f ? 1f : 2f;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags move the image only when it is zoomed. The scroll distances point against
                // the finger's motion, hence the negation.
                if (getScale() > 1.01f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    /** Whether the image is scaled to fit the view (else it shows at its size, centred). */
    public void setFitToScreen(boolean fit) {
        fitToScreen = fit;
        // Rebuilds the base but keeps the user's zoom.
        updateBase();
    }

    public void setMyOnClickListener(View.OnClickListener listener) {
        // onTouchEvent never calls super, so a listener set with setOnClickListener is never
        // fired, and taps reach only this one.
        clickListener = listener;
    }

    public void setHierarchy(SettableDraweeHierarchy hierarchy) {
        holder.setHierarchy(hierarchy);
    }

    public DraweeController getController() {
        return holder.getController();
    }

    public void setController(DraweeController controller) {
        holder.setController(controller);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the holder attach its controller while the view is in a window.
        holder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        holder.onDetach();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed, and updateBase then places it and applies.
        zoomMatrix.reset();
        updateBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size refits the base and keeps the zoom.
        updateBase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the gesture's later events coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // The zoom is uniform and unrotated, so the x scale entry is the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target is clamped first and the matrix scaled by target/scale, so the result lands
        // exactly on the clamp. For example, scale 3 with factor 2 would give 6, which is clamped
        // to 4, so the matrix scales by 4/3 about the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    private void updateBase() {
        // Reset first, so the base stays the identity when there is no drawable, no size yet, or
        // no intrinsic size.
        baseMatrix.reset();
        Drawable d = getDrawable();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // The image is fitted, keeping its aspect and centred, when asked or when it is larger
            // than the view in either direction. For example, a 200x100 image in a 400x400 view
            // without fitting is translated by (100, 150).
            if (fitToScreen || src.width() > dst.width() || src.height() > dst.height()) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            } else {
                baseMatrix.setTranslate((dst.width() - src.width()) / 2, (dst.height() - src.height()) / 2);
            }
        }
        apply();
    }

    /** Shows the image with the zoom applied, kept from leaving gaps at the edges. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        // The zoom comes after the base, so it acts in view coordinates where the gesture focus
        // points lie.
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        // Only the intrinsic width is checked. A drawable with no width is drawn without edge
        // correction.
        if (d != null && d.getIntrinsicWidth() > 0) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // A side no wider than the view is centred. A wider side is pushed so no gap shows at
            // either edge: width 800 in a 400 view with its left at 50 moves by -50.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            // The same shift goes into zoomMatrix, so the next gesture starts from the corrected
            // position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }
}
