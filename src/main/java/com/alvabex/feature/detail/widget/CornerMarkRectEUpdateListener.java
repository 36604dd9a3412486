/*
 * Animation update listener that raises or lowers the second bar of a PlayingCornerMarkView by
 * moving its top edge while left, right and bottom stay fixed.
 */
package com.alvabex.feature.detail.widget;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;

class CornerMarkRectEUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final PlayingCornerMarkView view;

    CornerMarkRectEUpdateListener(PlayingCornerMarkView playingCornerMarkView) {
        view = playingCornerMarkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            // Nothing changes while barRects is empty or the second bar rect is missing.
            if (!CollectionUtils.isEmpty(view.barRects)) {
                if (view.secondBarRect != null) {
                    // The animated value is in dp and must be an Integer. For a view 40px high at
                    // density 3 and a value of 8, top = 40 - 24 = 16.
                    int top = (int)(view.getHeight() - UIUtils.dip2Px(view.getContext(), ((Integer)animation.getAnimatedValue()).intValue()));
                    view.secondBarRect.set(view.secondBarRect.left, top, view.secondBarRect.right, view.secondBarRect.bottom);
                    view.invalidate();
                }
            }
        }
    }
}
