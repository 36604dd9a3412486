/*
 * Overlay cover for a disliked feed cell. init inflates its layout into the view itself and sets
 * the background. show plays a 100 ms fade-in, followed by a red line growing from zero to 76 dp.
 * The red line and the context are package-private, so the three listener classes in this package
 * can hide, show and resize the line while the animators run.
 */
package com.alvabex.feature.feed.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.zenretor.android.R;

public class DisLikeCoverView extends ConstraintLayout {
    View redDeleteLine;
    Context context;

    public DisLikeCoverView(Context context) {
        super(context);
        init(context);
    }

    public DisLikeCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DisLikeCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.feed_cell_cover_dislike, this);
        this.context = context;
        redDeleteLine = findViewById(R.id.red_delet_line);
        setBackgroundResource(R.drawable.feed_cell_dislike_bg);
    }

    public void show() {
        UIUtils.setViewVisibility(this, VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        // HideLineListener hides the line when the fade starts, so the line stays hidden until the
        // width animation begins.
        animator.addListener(new HideLineListener(this));

        //fade in first, then grow the red line to a fixed width
        animator.setDuration(100);
        ValueAnimator lineAnimator = ValueAnimator.ofInt(0, ((int) UIUtils.dip2Px(context, 76)));
        lineAnimator.addUpdateListener(new LineWidthUpdateListener(this));
        lineAnimator.addListener(new ShowLineListener(this));

        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts lineAnimator only after the fade ends, and lineAnimator keeps
        // the default duration because none is set.
        animatorSet.playSequentially(animator, lineAnimator);
        animatorSet.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        //keep this view in front of its siblings when it becomes visible
        if (visibility == VISIBLE) {
            bringToFront();
        }
    }
}
