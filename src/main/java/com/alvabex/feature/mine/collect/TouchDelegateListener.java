/*
 * Gives the info line's pop icon a larger tap area once the row is laid out. Registered from bind,
 * it removes itself on its first pre-draw. When the info layout and its pop icon are both visible,
 * it puts a TouchDelegate on the contents wrapper covering the icon's bounds, extended by 10dp on
 * the left, top and bottom and 5dp on the right.
 */
package com.alvabex.feature.mine.collect;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchDelegateListener implements ViewTreeObserver.OnPreDrawListener{
    final MineVideoViewHolder owner;

    TouchDelegateListener(MineVideoViewHolder mineVideoViewHolder) {
        owner = mineVideoViewHolder;
    }

    @Override
    public boolean onPreDraw() {
        owner.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        View touchView = null;
        if (owner.infoLayout != null && owner.infoLayout.getVisibility() == View.VISIBLE) {
            if (owner.infoLayout.popIcon != null && owner.infoLayout.popIcon.getVisibility() == View.VISIBLE) {
                touchView = owner.infoLayout.popIcon;
            }
        }

        if (touchView != null) {
            // The icon's position relative to the wrapper; if it is null, no delegate is set. For
            // example, at 2x density an icon at (300, 40) sized 40x40 gets left 280, top 20, right
            // 350 and bottom 100.
            int[] loc = UIUtils.getLocationInAncestor(touchView, owner.contentsWrapper);
            if (loc != null) {
                Rect rect = new Rect();
                int extraPadding = (int) UIUtils.dip2Px(owner.context, 10);
                int extraPaddingRight = (int) UIUtils.dip2Px(owner.context, 5);
                rect.left = loc[0] - extraPadding;
                rect.top = loc[1] - extraPadding;
                rect.right = loc[0] + touchView.getWidth() + extraPaddingRight;
                rect.bottom = loc[1] + touchView.getHeight() + extraPadding;
                owner.contentsWrapper.setTouchDelegate(new TouchDelegate(rect, touchView));
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
