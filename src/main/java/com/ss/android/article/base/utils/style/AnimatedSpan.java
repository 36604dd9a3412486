/*
 * Makes a run of text bob up and down by shifting its baseline with a ValueAnimator. The animator
 * is built lazily the first time the span is measured or drawn, because its height comes from the
 * paint's ascent; start() does nothing before then. Each frame stores the new shift and
 * invalidates the TextView if it is still attached, and the next draw applies it. Once the
 * TextView has been collected, the next frame calls release to cancel the animator.
 */
package com.ss.android.article.base.utils.style;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AnimatedSpan extends MetricAffectingSpan
        implements ValueAnimator.AnimatorUpdateListener {

    private final WeakReference<TextView> viewRef;
    private ValueAnimator animator;

    private final int startDelay;
    private final int duration;

    private int animatedShift;
    private int amplitude;
    private boolean repeat = false;

    public AnimatedSpan(TextView view, int length, int unitDelay, int startOffset, boolean repeat) {
        this.viewRef = new WeakReference<>(view);
        // E.g. a 50 ms unit and offset 3 wait 150 ms, so spans built with rising offsets move one
        // after another.
        this.startDelay = unitDelay * startOffset;
        this.duration = length;
        this.repeat = repeat;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        // Measuring applies the same shift as drawing, so layout and drawing agree.
        ensureAnimator(ds.ascent());
        ds.baselineShift = animatedShift;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ensureAnimator(ds.ascent());
        ds.baselineShift = animatedShift;
    }

    private void ensureAnimator(float ascent) {
        if (null == animator) {
            animatedShift = 0;
            // Ascent is negative, so the amplitude is negative and lifts the text: an ascent of
            // -30.7 casts to -30, and /3 gives -10 px.
            amplitude = (int) ascent / 3;
            animator = ValueAnimator.ofInt(0, amplitude, 0);
            animator.setDuration(duration).setStartDelay(startDelay);
            animator.setInterpolator(new WaveInterpolator(amplitude));
            if (repeat) {
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
            }
            animator.addUpdateListener(this);
        }
    }

    public void start() {
        if (null != animator) {
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = viewRef.get();
        if (null != view) {
            updateShift(animation, view);
        } else {
            onViewCollected();
        }
    }

    private void updateShift(ValueAnimator animation, TextView view) {
        if (isViewAttached(view)) {
            // A detached view keeps animating without storing shifts or redrawing.
            animatedShift = (Integer) animation.getAnimatedValue();
            view.invalidate();
        }
    }

    private static boolean isViewAttached(View view) {
        // isAttachedToWindow exists only from KitKat; older versions use a non-null parent
        // instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : view.getParent() != null;
    }

    private void onViewCollected() {
        release();
    }

    public void release() {
        // Does nothing to the animator if the span was never measured or drawn.
        if (null != animator) {
            animator.cancel();
            animator.removeAllListeners();
        }

        if (null != viewRef.get()) {
            viewRef.clear();
        }
    }

    private static class WaveInterpolator implements TimeInterpolator {

        private final int amplitude;

        public WaveInterpolator(int amplitude) {
            this.amplitude = amplitude;
        }

        @Override
        public float getInterpolation(float input) {
            // Timing stretches so the rise to the peak takes the first third: input 0.2 gives 0.3
            // and input 0.33 about 0.5, the peak of 0 to amplitude to 0, and input 1 gives about
            // 1.
            if (input < 0.33) {
                return input / 2.0f * 3.0f;
            }

            return 0.5f + (input - 0.33f) / 4.0f * 3.0f;
        }

    }

}
