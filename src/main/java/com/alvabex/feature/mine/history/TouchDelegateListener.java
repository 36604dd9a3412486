/*
 * Widens the tap area of the info line's pop icon once per bind. On the first pre-draw after bind
 * it unregisters itself, finds the icon's position inside the contents wrapper and installs a
 * TouchDelegate on the wrapper.
 */
package com.alvabex.feature.mine.history;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchDelegateListener implements ViewTreeObserver.OnPreDrawListener {
    final PlayHistoryViewHolder holder;

    TouchDelegateListener(PlayHistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        holder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        View target = null;
        // Only a visible pop icon inside a visible info line gets a delegate.
        if (holder.infoLayout != null && holder.infoLayout.getVisibility() == View.VISIBLE
                && holder.infoLayout.popIconView != null) {
            if (holder.infoLayout.popIconView.getVisibility() == View.VISIBLE) {
                target = holder.infoLayout.popIconView;
            }
        }

        // Enlarge the touch area of the pop icon inside the contents wrapper
        if (target != null) {
            int[] dest = UIUtils.getLocationInAncestor(target, holder.contentsWrapper);
            if (dest != null) {
                Rect bound = new Rect();
                int offset = (int) UIUtils.dip2Px(holder.context, 10.0f);
                int offsetRight = (int) UIUtils.dip2Px(holder.context, 5.0f);
                // The area grows 10dp left, up and down, and 5dp right. At density 2, an icon at
                // (100, 40) sized 30 by 30 gets the rect (80, 20, 140, 90).
                bound.left = dest[0] - offset;
                bound.top = dest[1] - offset;
                bound.right = dest[0] + target.getWidth() + offsetRight;
                bound.bottom = dest[1] + target.getHeight() + offset;
                TouchDelegate touchDelegate = new TouchDelegate(bound, target);
                holder.contentsWrapper.setTouchDelegate(touchDelegate);
            }
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
