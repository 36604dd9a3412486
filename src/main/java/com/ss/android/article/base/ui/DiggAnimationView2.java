/*
 * Image view that carries a themed drawable and a prepared pop animation, added into a parent by
 * the static create. create accepts only RelativeLayout, LinearLayout or FrameLayout parents; it
 * builds the view hidden, measures it to its drawable and adds it at that size. init, run from the
 * constructor, loads the day drawable. It also sets up a 300 ms overshooting scale-in and a 100 ms
 * set that grows to 1.5 times while fading out, each with its own listener.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.android.article.base.app.AppData;
import com.ss.android.theme.ColorUtils;
import com.zenretor.android.R;

public class DiggAnimationView2 extends ImageView {

    /**
     * Static, so every instance shares the last measured size; each call to create overwrites it.
     */
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    AppData config;
    /**
     * Both scales pivot on the view's center.
     */
    ScaleAnimation scaleIn = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleOut = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
    /**
     * false lets each child keep its own interpolator instead of sharing one set by the set.
     */
    AnimationSet animationSet = new AnimationSet(false);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0f);
    private LinearInterpolator linearInterpolator = new LinearInterpolator();

    int drawableRes = R.drawable.add_all_dynamic;

    public DiggAnimationView2(Context context) {
        super(context);
        init(context);
    }

    /** Same as create. */
    public static DiggAnimationView2 from(ViewGroup viewGroup) {
        return create(viewGroup);
    }

    /**
     * Returns null for any other parent type, so callers must check the result.
     */
    public static DiggAnimationView2 create(ViewGroup viewGroup) {
        if (!canAttach(viewGroup)) {
            return null;
        }
        DiggAnimationView2 diggAnim = new DiggAnimationView2(viewGroup.getContext());
        diggAnim.setId(R.id.digg_animation_view);
        // GONE takes no space in a LinearLayout's flow. INVISIBLE keeps its size in the other
        // parents.
        diggAnim.setVisibility((viewGroup instanceof LinearLayout) ? View.GONE : View.INVISIBLE);
        // The view measures to the drawable's natural size before it is added.
        diggAnim.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        viewWidth = diggAnim.getMeasuredWidth();
        viewHeight = diggAnim.getMeasuredHeight();
        // The measured size from above becomes the fixed layout size, e.g. a 60 by 60 drawable
        // gives 60 by 60 params.
        viewGroup.addView(diggAnim, new ViewGroup.LayoutParams(viewWidth, viewHeight));
        return diggAnim;
    }

    private static boolean canAttach(ViewGroup viewGroup) {
        return (viewGroup instanceof RelativeLayout) || (viewGroup instanceof LinearLayout) || (viewGroup instanceof FrameLayout);
    }

    public void updateDrawable(boolean isNight) {
        // The resource is resolved through ColorUtils with the night flag, so the same base
        // drawable yields the day or night variant.
        int drawableIdShellResId = ColorUtils.getThemedResId(drawableRes, isNight);
        setImageDrawable(getResources().getDrawable(drawableIdShellResId));
    }

    public void onPositionChanged(View prefixView, float x, float y) {
    }

    private void init(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);

        config = AppData.getInstance();
        // Loading the drawable here, inside the constructor, gives the measure pass in create an
        // intrinsic size to report.
        updateDrawable(false);

        // Tension 2 makes the scale-in overshoot past full size before settling at 1.
        scaleIn.setInterpolator(overshootInterpolator);
        scaleIn.setDuration(300);

        scaleOut.setInterpolator(linearInterpolator);
        scaleOut.setDuration(100);
        fadeOut.setDuration(100);
        animationSet.addAnimation(scaleOut);
        animationSet.addAnimation(fadeOut);

        scaleIn.setAnimationListener(new ScaleEndListener(this));
        animationSet.setAnimationListener(new AnimationSetEndListener(this));
    }
}
