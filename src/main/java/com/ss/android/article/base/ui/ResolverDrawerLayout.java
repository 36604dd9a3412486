/*
 * Acts as a bottom sheet: the last child is the content, and it can be dragged down and dismissed.
 * onInterceptTouchEvent takes a touch that starts above the content, or a downward drag once the
 * content cannot scroll further up. onTouchEvent then moves the content with the finger and tracks
 * its speed. On release, the sheet either slides out and calls the listener or springs back. downY
 * and dragging are shared by both touch methods. Once dismissed is set, all later touches are
 * ignored.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A bottom sheet: its content can be dragged down, and a drag past a third of its height, a fast
 * fling down or a tap above the content dismisses it.
 */
public class ResolverDrawerLayout extends FrameLayout {

    public interface OnDismissedListener {
        void onDismissed();
    }

    private final int touchSlop;
    private final int minFlingVelocity;
    private OnDismissedListener onDismissedListener;
    private VelocityTracker velocityTracker;
    private float downY;
    private boolean dragging;
    private boolean dismissed;

    public ResolverDrawerLayout(Context context) {
        this(context, null);
    }

    public ResolverDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the system minimum, so only a clearly fast fling dismisses.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        onDismissedListener = listener;
    }

    private View content() {
        // The last child is the one drawn on top; the method returns null when there are no
        // children.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Compares against the content's visible top (layout top plus drag offset), so a
                // tap in the empty area above it goes to this layout.
                return content != null && ev.getY() < content.getTop() + content.getTranslationY();
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop starts a drag, and only while the content
                // is at its top, so scrolling lists inside the content still work.
                if (!dragging && ev.getY() - downY > touchSlop && content != null && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // After dismissal this returns false, including for DOWN, so no further events arrive for
        // that gesture.
        if (content == null || dismissed) {
            return false;
        }
        if (velocityTracker == null) {
            // The tracker is obtained lazily and recycled on UP or CANCEL, so each gesture starts
            // fresh.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset follows the finger but never moves above the resting place. With
                    // downY 200, the finger at 260 and a slop of 24, dragging starts and the
                    // offset is 60.
                    content.setTranslationY(Math.max(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; a positive value means moving down.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) {
                    // A tap released above the content's layout top dismisses the sheet; CANCEL
                    // never does.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() < content.getTop()) {
                        dismiss(content);
                    }
                } else if (content.getTranslationY() > content.getHeight() / 3f || velocity > minFlingVelocity) {
                    dismiss(content);
                } else {
                    // Clears any listener left on the view's shared animator, so springing back
                    // cannot fire the dismiss callback.
                    content.animate().translationY(0).setDuration(150L).setListener(null).start();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void dismiss(View content) {
        // Set before the animation and never reset, so touches stay ignored during and after the
        // slide.
        dismissed = true;
        // Slides the content down by its own height; the listener also runs when the animation is
        // cancelled, because cancel ends it.
        content.animate().translationY(content.getHeight()).setDuration(150L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onDismissedListener != null) {
                            onDismissedListener.onDismissed();
                        }
                    }
                }).start();
    }
}
