/*
 * Shows, animates and centres a popup over its anchor once layout has given it a width, using the
 * views held by the PopupLayoutListener that posted it.
 */
package com.ss.android.article.base.feature.main;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.DimenUtils;

class PopupAnimationTask implements Runnable {
    final PopupLayoutListener listener;

    PopupAnimationTask(PopupLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // deltaX is the anchor's horizontal centre in parent coordinates. For example, an anchor
        // at left 300 with width 120 gives 360, so a popup 200 wide later gets a left margin of
        // 360 - 100 = 260 and sits centred over it.
        int deltaX = DimenUtils.getRelativeLeft(listener.parent, listener.anchor)
                + listener.anchor.getMeasuredWidth() / 2;

        //显示
        listener.target.setVisibility(View.VISIBLE);

        //放大动画
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1));
        animation.setDuration(200L);

        //缩小动画
        ScaleAnimation animation2 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animation2.setInterpolator(PathInterpolatorCompat.create(0.48F, 0.04F, 0.52F, 0.96F));
        animation2.setDuration(200);
        animation2.setStartOffset(200);

        // Not sharing the interpolator lets the grow to 1.1 and the settle back to 1.0, which
        // starts at 200 ms, keep their own curves.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);
        set.addAnimation(animation2);

        listener.target.startAnimation(set);

        //中心对齐
        UIUtils.updateLayoutMargin(listener.target,
                deltaX - listener.target.getWidth() / 2,
                -3, -3, -3);
    }
}
