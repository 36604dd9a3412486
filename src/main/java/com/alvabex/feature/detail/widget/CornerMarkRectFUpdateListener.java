/*
 * Animation update listener that raises or lowers the third bar of a PlayingCornerMarkView by
 * moving its top edge while left, right and bottom stay fixed.
 */
package com.alvabex.feature.detail.widget;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;

class CornerMarkRectFUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final PlayingCornerMarkView view;

    CornerMarkRectFUpdateListener(PlayingCornerMarkView playingCornerMarkView) {
        view = playingCornerMarkView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation != null) {
            // Nothing changes while barRects is empty or the third bar rect is missing.
            if (!CollectionUtils.isEmpty(view.barRects)) {
                if (view.thirdBarRect != null) {
                    // The animated value is in dp and must be an Integer. For a view 50px high at
                    // density 1.5 and a value of 12, top = 50 - 18 = 32.
                    int top = (int)(view.getHeight() - UIUtils.dip2Px(view.getContext(), ((Integer)animation.getAnimatedValue()).intValue()));
                    view.thirdBarRect.set(view.thirdBarRect.left, top, view.thirdBarRect.right, view.thirdBarRect.bottom);
                    view.invalidate();
                }
            }
        }
    }
}
