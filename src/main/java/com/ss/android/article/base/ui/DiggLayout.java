/*
 * Builds a horizontal row of an icon and a one-line count and keeps both in step with the selected
 * state: each icon or colour setter and each setSelected call runs refreshState, which picks the
 * selected or the normal resource. playAnimation selects the view, then, if animation is enabled,
 * bounces the icon and hands its window position to the attached DiggAnimationView2. reset stops a
 * running bounce and deselects.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Thumb-up icon with the digg count beside it. The selected state swaps the icon and the text
 * colour; playAnimation marks it selected with a short bounce.
 */
public class DiggLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView countView;
    /**
     * Zero in any of these four ids means unset: refreshState then leaves that icon or colour as
     * it was.
     */
    private int selectedIconRes;
    private int normalIconRes;
    private int selectedColorRes;
    private int normalColorRes;
    private boolean animationEnabled = true;
    private DiggAnimationView2 diggAnimationView;

    public DiggLayout(Context context) {
        this(context, null);
    }

    public DiggLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        // The icon is added first, so it sits left of the count, and the count's left margin
        // (setDrawablePadding) is the gap between them.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setSingleLine();
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Icons for the selected and the normal state; the night flag is kept by the resources given.
     */
    public void setDrawables(int selectedRes, int normalRes, boolean nightMode) {
        selectedIconRes = selectedRes;
        normalIconRes = normalRes;
        refreshState();
    }

    public void setTextColors(int selectedColorRes, int normalColorRes) {
        this.selectedColorRes = selectedColorRes;
        this.normalColorRes = normalColorRes;
        refreshState();
    }

    public void setDrawablePadding(float padding) {
        // The cast holds because the count was added with LinearLayout params; the float is
        // truncated, so 7.8 becomes 7 px.
        LayoutParams params = (LayoutParams) countView.getLayoutParams();
        params.leftMargin = (int) padding;
        countView.setLayoutParams(params);
    }

    public void setTextSize(float px) {
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setText(CharSequence text) {
        countView.setText(text);
    }

    public void setText(int textRes) {
        countView.setText(textRes);
    }

    public void setDiggAnimationView(DiggAnimationView2 view) {
        diggAnimationView = view;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public void setSelected(boolean selected) {
        // ViewGroup also passes the selected state on to the icon and the count before the
        // resources are swapped.
        super.setSelected(selected);
        refreshState();
    }

    /**
     * Back to the not-digged look.
     */
    public void reset() {
        iconView.clearAnimation();
        setSelected(false);
    }

    /** Same as playAnimation. */
    public void playDiggAnimation() {
        playAnimation();
    }

    public void playAnimation() {
        // Selection comes before the enabled check, so with animation off the view is still marked
        // selected, only without the bounce.
        setSelected(true);
        if (!animationEnabled) {
            return;
        }
        // Scales from 60% to full size about the icon's centre over 300 ms; the overshoot tension
        // of 2 carries it past full size briefly before it settles.
        ScaleAnimation bounce = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(300L);
        bounce.setInterpolator(new OvershootInterpolator(2f));
        iconView.startAnimation(bounce);
        if (diggAnimationView != null) {
            int[] location = new int[2];
            iconView.getLocationInWindow(location);
            // Hands over the icon and its top-left window coordinates, x then y.
            diggAnimationView.onPositionChanged(iconView, location[0], location[1]);
        }
    }

    private void refreshState() {
        boolean selected = isSelected();
        int iconRes = selected ? selectedIconRes : normalIconRes;
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        int colorRes = selected ? selectedColorRes : normalColorRes;
        if (colorRes != 0) {
            countView.setTextColor(getResources().getColorStateList(colorRes));
        }
        // Visibility follows only the icon id of the current state, so with only a selected icon
        // set the icon stays hidden until the view is selected.
        iconView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
    }
}
