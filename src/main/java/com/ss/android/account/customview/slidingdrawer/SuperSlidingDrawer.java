/*
 * Animates the first child's translationY over 300 ms between off-screen below the bottom edge and
 * its resting place collapsedOffset pixels from the top. Opening and closing share one
 * ValueAnimator, so starting one cancels the other. Each frame reports progress from 0 (down) to 1
 * (up) to the scroll listener, and a finished close notifies the close listener. With
 * closeOnTouchOutside set, a tap above the sheet's visible top starts a delayed close.
 */
package com.ss.android.account.customview.slidingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Bottom sheet whose first child slides up from the bottom edge to collapsedOffset from the top.
 * Listeners hear about the slide and about the sheet closing; a tap outside the sheet can close it.
 */
public class SuperSlidingDrawer extends FrameLayout {

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerScrollListener {
        void onScrollStarted();

        void onScrolling(int scrollState, float progress);

        void onScrollEnded();
    }

    private static final int SCROLL_OPENING = 1;
    private static final int SCROLL_CLOSING = 2;

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean pendingClose;
    private int collapsedOffset;
    private boolean closeOnTouchOutside;
    private OnDrawerCloseListener closeListener;
    private OnDrawerScrollListener scrollListener;
    private ValueAnimator animator;

    public SuperSlidingDrawer(Context context) {
        super(context);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollapsedOffset(int offset) {
        collapsedOffset = offset;
        View content = getContent();
        if (content != null) {
            ((LayoutParams) content.getLayoutParams()).topMargin = offset;
            content.requestLayout();
        }
    }

    public void setClosedOnTouchOutside(boolean close) {
        closeOnTouchOutside = close;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        scrollListener = listener;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void animateOpen() {
        View content = getContent();
        if (content != null) {
            // Starts at the translation that puts the child's top on the bottom edge: height 1000
            // and offset 200 give 800, since 200 + 800 = 1000.
            slide(content, getHeight() - collapsedOffset, 0, SCROLL_OPENING);
        }
    }

    public void animateClose() {
        View content = getContent();
        if (content != null) {
            // Starts from wherever the sheet is now, so closing partway through an open does not
            // jump.
            slide(content, content.getTranslationY(), getHeight(), SCROLL_CLOSING);
        } else if (closeListener != null) {
            // With no child there is nothing to animate, so the close is reported at once.
            closeListener.onDrawerClosed();
        }
    }

    void performClose() {
        animateClose();
    }

    private void slide(final View content, float from, final float to, final int state) {
        if (animator != null) {
            animator.cancel();
        }
        // Length of a full slide, kept at least 1 so the progress division never divides by zero.
        final float range = Math.max(getHeight() - collapsedOffset, 1);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue();
                content.setTranslationY(y);
                if (scrollListener != null) {
                    // Progress for height 1000 and offset 200: y 0 gives 1, y 400 gives 0.5, and y
                    // 1000 is clamped to 0.
                    scrollListener.onScrolling(state, 1f - Math.min(y / range, 1f));
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollListener != null) {
                    scrollListener.onScrollEnded();
                }
                if (state == SCROLL_CLOSING && closeListener != null) {
                    closeListener.onDrawerClosed();
                }
            }
        });
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (closeOnTouchOutside && content != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getY() < content.getTop() + content.getTranslationY()) {
            // Flags a pending close, posts a DelayedCloseTask for this drawer 100 ms later, and
            // consumes the tap.
            pendingClose = true;
            handler.postDelayed(new DelayedCloseTask(this), 100L);
            return true;
        }
        // Returning true whenever closeOnTouchOutside is set claims the gesture from ACTION_DOWN,
        // which lets the ACTION_UP above reach this method. Touches the child leaves unhandled are
        // consumed as well.
        return closeOnTouchOutside || super.onTouchEvent(event);
    }
}
