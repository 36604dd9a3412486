/*
 * On the first pre-draw after a bind, enlarges the touch area of the info layout's pop icon. It
 * does this through a TouchDelegate on the contents wrapper, when that icon and the info layout
 * are both visible.
 */
package com.alvabex.feature.mine.upload;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchDelegateListener implements ViewTreeObserver.OnPreDrawListener {
    final MineUploadViewHolder viewHolder;

    TouchDelegateListener(MineUploadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the work runs once per bind; bind registers the listener again.
        viewHolder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        View clickableView = null;
        if (viewHolder.infoLayout != null
            && viewHolder.infoLayout.getVisibility() == View.VISIBLE
                && viewHolder.infoLayout.popIconView != null &&  viewHolder.infoLayout.popIconView.getVisibility() == View.VISIBLE) {
                clickableView = viewHolder.infoLayout.popIconView;
        }

        if (clickableView != null) {
            int[] location = UIUtils.getLocationInAncestor(clickableView, viewHolder.contentsWrapper);
            if (location != null) {
                Rect delegateArea = new Rect();
                // The area grows by 10 dp to the left, top and bottom, and by 5 dp to the right.
                // Example: an icon at (100, 20) sized 30×30 at density 2 gives the rect (80, 0,
                // 140, 70).
                int extraTouch = (int) UIUtils.dip2Px(viewHolder.context, 10);
                int extraTouchRight = (int) UIUtils.dip2Px(viewHolder.context, 5);
                delegateArea.left = location[0] - extraTouch;
                delegateArea.top = location[1] - extraTouch;
                delegateArea.right = location[0] + clickableView.getWidth() + extraTouchRight;
                delegateArea.bottom = location[1] + clickableView.getHeight() + extraTouch;
                viewHolder.contentsWrapper.setTouchDelegate(new TouchDelegate(delegateArea, clickableView));
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
