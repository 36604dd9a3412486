/*
 * An ImageView that spins its drawable continuously while it is attached and visible. One
 * RotateAnimation is built in every constructor. It starts when the view attaches while visible or
 * becomes visible, and it is cleared when the view detaches or leaves the VISIBLE state.
 */
package com.alvabex.feature.littlevideo.detail.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CommentLoadingView extends ImageView {
    private Animation rotateAnimation;

    public CommentLoadingView(Context context) {
        super(context);
        initAnimation();
    }

    public CommentLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public CommentLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        // A full turn about the view's own center (0.5 of width and height), repeating forever at
        // a constant one turn per 1000 ms.
        rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching while hidden leaves the spin stopped until setVisibility makes the view
        // visible.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // Compares with the prior state so that repeated calls with the same value neither restart
        // the spin from 0 degrees nor clear it. INVISIBLE and GONE both stop it.
        int old = getVisibility();
        super.setVisibility(visibility);
        if (visibility != old) {
            if (visibility == View.VISIBLE)
                startAnimation(rotateAnimation);
            else
                clearAnimation();
        }
    }
}
