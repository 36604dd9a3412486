/*
 * Loading layout that shows refresh state with a rotating arrow and a progress bar. The arrow
 * flips by 180 degrees when a header pull starts and rotates back on release if it is still
 * flipped. When refreshing, the arrow is swapped for the progress bar, and reset swaps them back.
 */
package com.handmark.pulltorefresh.library.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.Orientation;

@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends LoadingLayout {

    private final Animation rotateToFlipAnimation; // rotate 0 to 180-ish
    private final Animation rotateBackAnimation; // rotate 180-ish to 0

    public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // PULL_FROM_START turns counter-clockwise by 180 degrees and every other mode turns
        // clockwise. The back animation reverses the same angle.
        final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

        // Both rotations pivot on the arrow's centre, last 150 ms and keep their end angle.
        // Because the flip stays set as the arrow's animation, onReleaseAnimation can recognise a
        // flipped arrow.
        rotateToFlipAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateToFlipAnimation.setInterpolator(interpolator);
        rotateToFlipAnimation.setDuration(150);
        rotateToFlipAnimation.setFillAfter(true);

        rotateBackAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackAnimation.setInterpolator(interpolator);
        rotateBackAnimation.setDuration(150);
        rotateBackAnimation.setFillAfter(true);
    }

    @Override
    protected void setPullProgress(float scaleOfLayout) {
        // Do nothing
    }

    @Override
    protected void onReleaseAnimation() {
        // If the drawable needs flipping and it's currently flipped, rotate it back
        if (rotateToFlipAnimation == arrowImage.getAnimation()) {
            arrowImage.startAnimation(rotateBackAnimation);
        }
    }

    @Override
    protected void showProgress() {
        // Clear the arrowImage animation and hide
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);

        // Show the progressbar
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isAnimating() {
        // With an AnimationDrawable arrow this reports whether the frames are running. Otherwise
        // it reports whether the progress bar is on screen, which isShown also requires of every
        // ancestor.
        if (usesAnimationDrawable) {
            return arrowImage != null && ((AnimationDrawable) arrowImage.getDrawable()).isRunning();
        } else {
            return arrowImage != null && progressBar.isShown();
        }
    }

    @Override
    protected void startArrowAnimation() {
        // Flip the arrow
        arrowImage.startAnimation(rotateToFlipAnimation);
    }

    @Override
    protected void showArrow() {
        // clearAnimation drops any kept flip, so the arrow shows at its unrotated angle.
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
    }

    private float getDrawableRotationAngle() {
        // PULL_FROM_END gives 90 when horizontal and 180 when vertical, PULL_FROM_START gives 270
        // when horizontal, and every other case gives 0.
        float angle = 0f;
        switch (mode) {
            case PULL_FROM_END:
                if (orientation == Orientation.HORIZONTAL) {
                    angle = 90f;
                } else {
                    angle = 180f;
                }
                break;

            case PULL_FROM_START:
                if (orientation == Orientation.HORIZONTAL) {
                    angle = 270f;
                }
                break;
        }

        return angle;
    }

}
