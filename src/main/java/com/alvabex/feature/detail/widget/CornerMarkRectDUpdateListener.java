/*
 * Animation update listener that raises or lowers the first bar of a PlayingCornerMarkView by
 * moving its top edge while left, right and bottom stay fixed.
 */
package com.alvabex.feature.detail.widget;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;

class CornerMarkRectDUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final PlayingCornerMarkView view;

    CornerMarkRectDUpdateListener(PlayingCornerMarkView playingCornerMarkView) {
        view = playingCornerMarkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            // Nothing changes while barRects is empty or the first bar rect is missing.
            if (!CollectionUtils.isEmpty(view.barRects)) {
                if (view.firstBarRect != null) {
                    // The animated value is in dp and must be an Integer. For a view 60px high at
                    // density 2 and a value of 10, top = 60 - 20 = 40.
                    int top = (int)(view.getHeight() - UIUtils.dip2Px(view.getContext(), ((Integer)animation.getAnimatedValue()).intValue()));
                    view.firstBarRect.set(view.firstBarRect.left, top, view.firstBarRect.right, view.firstBarRect.bottom);
                    view.invalidate();
                }
            }
        }
    }
}
