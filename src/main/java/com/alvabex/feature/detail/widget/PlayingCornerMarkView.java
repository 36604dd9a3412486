/*
 * Draws three small white bars with a faint dark outline along the bottom of the view and animates
 * them while the view is visible. The bar rectangles and paints are built lazily on the first
 * draw, because width and height are known only after layout. Setting VISIBLE builds an
 * AnimatorSet of three endlessly reversing value animators, each feeding its own update listener.
 * Hiding the view or detaching it cancels a running set and drops it.
 */
package com.alvabex.feature.detail.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayingCornerMarkView extends View {
    /**
     * Filled once in onDraw; while it is empty, the next draw rebuilds all three rects and both
     * paints.
     */
    List<Rect> barRects;
    /**
     * These fields are the same objects that are stored in barRects, so changing one of them
     * changes what onDraw paints.
     */
    Rect firstBarRect;
    Rect secondBarRect;
    Rect thirdBarRect;
    private Paint fillPaint;
    private Paint strokePaint;
    private AnimatorSet animatorSet;
    private ValueAnimator.AnimatorUpdateListener firstBarListener = new CornerMarkRectDUpdateListener(this);
    private ValueAnimator.AnimatorUpdateListener secondBarListener = new CornerMarkRectEUpdateListener(this);
    private ValueAnimator.AnimatorUpdateListener thirdBarListener = new CornerMarkRectFUpdateListener(this);

    public PlayingCornerMarkView(Context context) {
        super(context);
    }

    public PlayingCornerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingCornerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtils.isEmpty(this.barRects)) {
            this.barRects = new ArrayList<>();
            int width = getWidth();
            // This 4dp value sets the bar heights: the first bar is twice it, the second once and
            // the third three times.
            int barCount = (int) UIUtils.dip2Px(getContext(), 4.0f);
            // The width is split into fifths, and the bars take fifths 0, 2 and 4; a width of 50
            // gives bars at x 0-10, 20-30 and 40-50.
            int barFragment = width / 5;
            this.firstBarRect = new Rect(0, getHeight() - (barCount * 2), barFragment, getHeight());
            this.barRects.add(this.firstBarRect);
            this.secondBarRect = new Rect(barFragment * 2, getHeight() - barCount, barFragment * 3, getHeight());
            this.barRects.add(this.secondBarRect);
            this.thirdBarRect = new Rect(barFragment * 4, getHeight() - (barCount * 3), barFragment * 5, getHeight());
            this.barRects.add(this.thirdBarRect);
            this.fillPaint = new Paint();
            this.fillPaint.setColor(Color.WHITE);
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.strokePaint = new Paint();
            // An alpha of 30 out of 255 gives a faint dark outline drawn over the white fill.
            this.strokePaint.setColor(Color.argb(30, 0, 0, 0));
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(1.0f);
        }
        for (Rect rect : this.barRects) {
            if (rect != null) {
                canvas.drawRect(rect, this.fillPaint);
                canvas.drawRect(rect, this.strokePaint);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // buildAnimatorSet keeps an existing set, so repeated VISIBLE calls restart the same one.
        if (visibility == View.VISIBLE) {
            buildAnimatorSet();
            this.animatorSet.start();
        } else if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endlessly repeating animators once the view leaves the window.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    private void buildAnimatorSet() {
        if (this.animatorSet == null) {
            ValueAnimator firstAnimator = createBarAnimator();
            firstAnimator.addUpdateListener(this.firstBarListener);
            // The start delays stagger the bars: the second starts at once, the first after 250 ms
            // and the third after 500 ms.
            firstAnimator.setStartDelay(250);
            ValueAnimator secondAnimator = createBarAnimator();
            secondAnimator.addUpdateListener(this.secondBarListener);
            ValueAnimator thirdAnimator = createBarAnimator();
            thirdAnimator.addUpdateListener(this.thirdBarListener);
            thirdAnimator.setStartDelay(500);
            this.animatorSet = new AnimatorSet();
            // An interpolator set on an AnimatorSet is applied to every child animator.
            this.animatorSet.setInterpolator(PathInterpolatorCompat.create(0.445f, 0.05f, 0.55f, 0.95f));
            this.animatorSet.playTogether(firstAnimator, secondAnimator, thirdAnimator);
        }
    }

    private ValueAnimator createBarAnimator() {
        // Values run 4 to 12 and back, without end. At 500 ms each way, one full cycle is 1000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{4, 12});
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(500);
        return valueAnimator;
    }
}
