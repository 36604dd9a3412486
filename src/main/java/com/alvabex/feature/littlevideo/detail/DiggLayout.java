package com.alvabex.feature.littlevideo.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/**
 * Pops a heart image up at a tap and floats it away. showLike takes an ImageView from
 * recycledViews or builds one with the shared drawable, then places it so its bottom centre sits
 * on the tap. animateLike tilts the image by a random angle and scales it in from 1.6x. After a
 * pause, it moves the image up along the tilt while it grows and fades. Each run gets a
 * DiggAnimationListener built from this layout and the image.
 */
public class DiggLayout extends FrameLayout {

    Queue<ImageView> recycledViews = new LinkedList<>();
    Random random;
    private Context context;
    int likeHeight = -1;
    int likeWidth = -1;
    /**
     * Static, so it is loaded once and shared by every instance, and every new ImageView gets this
     * same Drawable object.
     */
    private static Drawable likeDrawable;

    public DiggLayout(Context context) {
        this(context, null);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiggLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        random = new Random();               
        // The image is a 35dp square; likeWidth and likeHeight feed both the layout params and the
        // centring margins in showLike.
        likeWidth = (int) UIUtils.dip2Px(context, 35);
        likeHeight = (int) UIUtils.dip2Px(context, 35);
    }

    public void showLike(float rawX, float rawY) {
        ImageView image;

        if (recycledViews.isEmpty()) {
            image = new ImageView(context);
            if (likeDrawable == null) {
                likeDrawable = getDrawable();
            }
            image.setImageDrawable(likeDrawable);
        } else {
            // A polled view is used as it is; only a newly built one needs the drawable set.
            image = recycledViews.poll();
        }
        LayoutParams params = new LayoutParams(likeWidth, likeHeight);
        // Left margin is half a width left of the tap and top margin a full height above it; with
        // 70px images, a tap at (300, 500) gives margins 265 and 430.
        params.setMargins((int) (rawX - (likeWidth / 2)), (int) (rawY - likeHeight), 0, 0);
        image.setLayoutParams(params);
        // A reused image may still be attached here, and adding a view that already has a parent
        // throws, so only detached images are added.
        if (image.getParent() == null) {
            addView(image);
        }
        animateLike(image);
    }

    private Drawable getDrawable() {
        return ContextCompat.getDrawable(context, R.drawable.big_like_press);
    }

    private void animateLike(final ImageView likeImage) {
        final int OFFSET_DEGREES = 40;
        // nextInt(40) yields 0 to 39, so the tilt ranges from -20 to 19 degrees.
        int rotationAngleDegreesOffset = random.nextInt(OFFSET_DEGREES) - (OFFSET_DEGREES / 2); // calc angle offset
        likeImage.setRotation(rotationAngleDegreesOffset);
        // false keeps each child's own interpolator, so the pop-in overshoots while the later
        // phase decelerates.
        AnimationSet animationSetAll = new AnimationSet(false);      
        // Phase one shrinks from 1.6x to normal size about the centre over 300 ms.
        ScaleAnimation scaleAnimationFirst = new ScaleAnimation(1.6f, 1f, 1.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationFirst.setFillAfter(true);
        scaleAnimationFirst.setInterpolator(new OvershootInterpolator());
        scaleAnimationFirst.setFillBefore(true);
        scaleAnimationFirst.setDuration(300);


        // true makes the scale, fade and move share this 500 ms decelerating timing, which starts
        // 500 ms in, 200 ms after the pop-in ends.
        AnimationSet animationSetSecond = new AnimationSet(true);
        animationSetSecond.setDuration(500);
        animationSetSecond.setStartOffset(500);
        animationSetSecond.setFillAfter(true);
        animationSetSecond.setInterpolator(new DecelerateInterpolator());

        float startValue = 1.6f;
        // nextInt(10) gives 0 to 9, so the final scale is 2.0 to 2.9; the pivot at the bottom
        // centre makes the image grow upward.
        final float target = (random.nextInt(10) + 20f) / 10f;
        ScaleAnimation scaleAnimationSecond = new ScaleAnimation(startValue, target, startValue, target, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alphaAnimationSecond = new AlphaAnimation(1f, 0f);

        final int minAnimationDistance = (int) UIUtils.dip2Px(context, 50);
        // Negative means upward: the rise is at least 50dp and at most one pixel short of 100dp.
        final int y = -(minAnimationDistance + random.nextInt(minAnimationDistance));
        // Dividing by 360 instead of 180 uses half the tilt: for a 20 degree tilt and y = -100px,
        // x = -100 * tan(10°) ≈ -17.6px.
        final float x = (float) (y * Math.tan(rotationAngleDegreesOffset * Math.PI / 360));
        TranslateAnimation translateAnimationSecond = new TranslateAnimation(0, x, 0, y);

        animationSetSecond.addAnimation(scaleAnimationSecond);
        animationSetSecond.addAnimation(alphaAnimationSecond);
        animationSetSecond.addAnimation(translateAnimationSecond);

        animationSetAll.addAnimation(scaleAnimationFirst);
        animationSetAll.addAnimation(animationSetSecond);

        likeImage.startAnimation(animationSetAll);
        // Attaching the listener after startAnimation still catches the run, because the animation
        // only begins on the next drawn frame.
        animationSetAll.setAnimationListener(new DiggAnimationListener(this, likeImage));
    }
}
