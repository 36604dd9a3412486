/*
 * Two view animations for the detail screen. playEnterAnimation makes a view start at the size and
 * screen position of a source image from DesImgInfo and grow back to its own frame in 260 ms;
 * playBounceAnimation shrinks and fades a view out, then fades it in while it grows, chaining the
 * two steps through BounceAnimationListener.
 */
package com.alvabex.feature.littlevideo.detail.view;

import android.animation.Animator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;

public class TransitionAnimator {

    public static void playEnterAnimation(DesImgInfo desImgInfo, View scaleView, Animator.AnimatorListener animatorListener) {
        if (scaleView == null || desImgInfo == null) {
            return;
        }

        int imgW = desImgInfo.getWidth();
        int imgH = desImgInfo.getHeight();
        int ww = scaleView.getWidth();
        int wh = scaleView.getHeight();

        int[] location = new int[2];
        scaleView.getLocationOnScreen(location);
        int wl = location[0];
        int wt = location[1];

        // fit the source image inside the view, then start from its on-screen rect
        float scale = (float) ww / (float) imgW;
        // If the width ratio would make the image taller than the view, the height ratio wins; for
        // a 1080x1920 view and a 540x1280 image the width ratio is 2, 1280*2=2560 > 1920, so scale
        // becomes 1920/1280=1.5.
        if (imgH * scale > wh) {
            scale = (float) wh / (float) imgH;
        }

        // Offset from the view's top-left on screen to the image's, applied as translation so the
        // two corners line up.
        int dx = desImgInfo.getLocationX() - wl;
        int dy = desImgInfo.getLocationY() - wt;

        // A top-left pivot keeps that corner fixed while scaling, so the translation alone places
        // it.
        scaleView.setPivotX(0);
        scaleView.setPivotY(0);
        scaleView.setTranslationX(dx);
        scaleView.setTranslationY(dy);
        // Scaling by 1/scale shrinks the view to the image's fitted size, about 0.67 in the
        // example above.
        scaleView.setScaleX(1 / scale);
        scaleView.setScaleY(1 / scale);
        scaleView.setVisibility(View.VISIBLE);

        ViewPropertyAnimator animator = scaleView.animate();
        animator.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f));
        animator.setListener(animatorListener);
        animator.setDuration(260).scaleX(1).scaleY(1).translationX(0).translationY(0).start();
    }

    public static void playBounceAnimation(View view, boolean isLiked) {
        if (view == null) {
            return;
        }

        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        // mediumToSmall scales 0.6 to 1 and normalToMedium 1 to 0.6, both around the view's
        // centre, so the first step shrinks to 60% and the second restores full size.
        ScaleAnimation mediumToSmall = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation normalToMedium = new ScaleAnimation(1f, 0.6f, 1f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2f);
        // Passing false lets each child keep its own interpolator, so only the scale steps
        // overshoot.
        AnimationSet normalToMediumAnim = new AnimationSet(false);
        AnimationSet mediumToSmallAnim = new AnimationSet(false);
        fadeOut.setDuration(100);
        fadeIn.setDuration(200);
        normalToMedium.setDuration(100);
        normalToMedium.setInterpolator(overshootInterpolator);
        mediumToSmall.setDuration(200);
        mediumToSmall.setInterpolator(overshootInterpolator);

        normalToMediumAnim.addAnimation(fadeOut);
        normalToMediumAnim.addAnimation(normalToMedium);
        mediumToSmallAnim.addAnimation(fadeIn);
        mediumToSmallAnim.addAnimation(mediumToSmall);
        // the listener starts the second set once the first one ends
        normalToMediumAnim.setAnimationListener(new BounceAnimationListener(view, isLiked, mediumToSmallAnim));
        view.startAnimation(normalToMediumAnim);
    }
}
