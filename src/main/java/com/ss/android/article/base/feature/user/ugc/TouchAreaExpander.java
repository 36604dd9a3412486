/*
 * One-shot pre-draw hook that enlarges the tap area of the info layout's action icon by installing
 * a TouchDelegate on the contents wrapper.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchAreaExpander implements ViewTreeObserver.OnPreDrawListener {

    final UgcFeedViewHolder holder;

    TouchAreaExpander(UgcFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the delegate is computed only on the first draw
        // after it is registered.
        holder.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        View target = null;
        if (holder.infoLayout != null &&
                holder.infoLayout.getVisibility() == View.VISIBLE &&
                holder.infoLayout.actionIcon != null &&
                holder.infoLayout.actionIcon.getVisibility() == View.VISIBLE) {
            target = holder.infoLayout.actionIcon;
        }

        // If the icon is absent or hidden, no delegate is set and the wrapper keeps whatever
        // delegate it had.
        if (target != null) {
            int[] xy = UIUtils.getLocationInAncestor(target, holder.contentsWrapper);
            if (xy != null) {
                Rect rect = new Rect();
                // 扩大图标的点击区域
                int leftDelta = (int) UIUtils.dpToPx(holder.context, 10);
                int topDelta = (int) UIUtils.dpToPx(holder.context, 5);
                // Example: at density 2.0 the icon's area grows by 20 px on the left and right and
                // 10 px on the top and bottom, measured from its position inside the wrapper.
                rect.left = xy[0] - leftDelta;
                rect.top = xy[1] - topDelta;
                rect.right = xy[0] + target.getWidth() + leftDelta;
                rect.bottom = xy[1] + target.getHeight() + topDelta;
                holder.contentsWrapper.setTouchDelegate(new TouchDelegate(rect, target));
            }
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

}
