/*
 * On each frame of the line animator, passes the animated int (0 up to 76 dp in pixels) as the red
 * line's width, together with 2 dp converted to pixels.
 */
package com.alvabex.feature.feed.widget;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;

class LineWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DisLikeCoverView view;

    LineWidthUpdateListener(DisLikeCoverView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        UIUtils.setViewWidth(view.redDeleteLine, (Integer) animation.getAnimatedValue(), (int) UIUtils.dip2Px(view.context, 2));
    }
}
