/*
 * A floating icon shown above a target view, animated in two stages. showAt shifts the view
 * through its margins so the icon sits centered above the target, then starts a 300 ms
 * overshooting scale-in. DiggScaleListener shows the view when the scale-in starts and, when it
 * ends, runs animationSet, a 100 ms scale-up to 1.5 paired with a fade to transparent. The icon
 * size used for placement lives in static fields shared by every instance and refreshed by each
 * loadIcon call.
 */
package com.alvabex.feature.littlevideo.detail.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class DiggAnimationView extends AppCompatImageView {
    /**
     * Static, so the latest loadIcon call on any instance sets the size that every instance uses
     * in showAt.
     */
    private static int iconWidth = 0;
    private static int iconHeight = 0;
    int diggDrawableRes = R.drawable.add_all_dynamic;

    /**
     * Grows from nothing to full size around the view's center. The overshoot interpolator set in
     * initView makes it pass full size briefly before settling.
     */
    ScaleAnimation scaleInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
    /**
     * Passing false lets each child keep its own interpolator instead of sharing the set's.
     */
    AnimationSet animationSet = new AnimationSet(false);
    /**
     * Filled in initView from the default display. showAt uses its density to turn dp offsets into
     * pixels.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0f);
    private LinearInterpolator linearInterpolator = new LinearInterpolator();

    public DiggAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public DiggAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Records the drawable's intrinsic size before setting it, since showAt needs that size to
     * center the icon and lift it above the target.
     */
    public void loadIcon() {
        Drawable drawable = getContext().getResources().getDrawable(diggDrawableRes);
        iconWidth = drawable.getIntrinsicWidth();
        iconHeight = drawable.getIntrinsicHeight();
        setImageDrawable(drawable);
    }

    private void initView(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        loadIcon();
        scaleInAnimation.setInterpolator(overshootInterpolator);
        scaleInAnimation.setDuration(300);
        scaleOutAnimation.setInterpolator(linearInterpolator);
        scaleOutAnimation.setDuration(100);
        fadeAnimation.setDuration(100);
        // The scale-out and the fade both last 100 ms and run together once DiggScaleListener
        // starts the set at the end of the scale-in.
        animationSet.addAnimation(scaleOutAnimation);
        animationSet.addAnimation(fadeAnimation);
        scaleInAnimation.setAnimationListener(new DiggScaleListener(this));
        animationSet.setAnimationListener(new DiggFadeListener(this));
    }

    /**
     * Offsets are in dp, and a positive yOffset raises the icon. Nothing is moved or animated
     * unless the layout params are MarginLayoutParams.
     */
    public void showAt(View view, float xOffset, float yOffset) {
        // The pixel result is truncated to int: for example, 10 dp at density 3.0 gives 30 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                xOffset, displayMetrics);
        int py = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                yOffset, displayMetrics);
        int[] location = new int[2];
        // location receives the target's position relative to this view. The margins below
        // subtract it to line the icon up with the target.
        UIUtils.getRelativeLocation(view, this, location, false);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            // Margins are added to rather than set, so each call shifts the icon from its current
            // position. The centering term for a 100 px wide target and a 40 px icon adds 30 px.
            lp.leftMargin += px + -location[0] + (view.getWidth() - iconWidth) / 2;
            // Puts the icon's bottom edge py pixels above the target's top edge plus its top
            // padding.
            lp.topMargin += -py - iconHeight - location[1] + view.getPaddingTop();
            setLayoutParams(lp);
            startAnimation(scaleInAnimation);
        }
    }
}
