/*
 * Drives height animations for a view and cleans up after them. HeightUpdateListener copies each
 * Integer value from a ValueAnimator into the view's height. AnimationEndListener, added to the
 * same animator, posts a runnable to the main handler on cancel or end. That runnable sets the
 * height back to WRAP_CONTENT and reports to an AnimationFinishedCallback.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.view.LayoutUpdateCallback;

public class AnimationHelper {

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;
        /**
         * Captured once at construction and reused for every frame, so the view must already have
         * layout params when the listener is built.
         */
        private final ViewGroup.LayoutParams layoutParams;
        private LayoutUpdateCallback callback;

        public HeightUpdateListener(View view) {
            this.view = view;
            this.layoutParams = view.getLayoutParams();
        }

        public HeightUpdateListener(View view, LayoutUpdateCallback callback) {
            this.view = view;
            this.layoutParams = view.getLayoutParams();
            this.callback = callback;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Integers, as ValueAnimator.ofInt does; a float animator
            // would fail this cast.
            Integer value = (Integer) animation.getAnimatedValue();
            layoutParams.height = value.intValue();
            view.setLayoutParams(layoutParams);
            if (callback != null) {
                callback.onLayoutUpdated();
            }
        }
    }

    public static class AnimationEndListener implements Animator.AnimatorListener {
        final View view;
        AnimationFinishedCallback finishCallback;

        public AnimationEndListener(View view, AnimationFinishedCallback finishCallback) {
            this.view = view;
            this.finishCallback = finishCallback;
        }

        @Override
        public void onAnimationCancel(final Animator animator) {
            // Android's Animator.cancel on a running animator reports cancel and then end. Both
            // runnables are then posted, in that order, so the callback hears cancelled as true
            // and then as false.
            BaseApplication.getMainHandler().post(new AnimationCancelRunnable(this, animator));
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            BaseApplication.getMainHandler().post(new AnimationEndRunnable(this, animator));
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    }

    public interface AnimationFinishedCallback {
        void onAnimationFinished(View view, Animator animator, boolean cancelled);
    }
}
