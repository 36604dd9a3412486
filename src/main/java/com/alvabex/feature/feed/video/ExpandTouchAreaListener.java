/*
 * Runs once before the next draw of a feed cell's content wrapper and enlarges the touch area of
 * the info layout's touch target. It unregisters itself, finds the target's position inside the
 * wrapper, and installs a TouchDelegate so that taps near the target reach it. Nothing changes
 * when the info layout or its target is not visible.
 */
package com.alvabex.feature.feed.video;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class ExpandTouchAreaListener implements ViewTreeObserver.OnPreDrawListener {
    final FeedCellViewHolder owner;

    ExpandTouchAreaListener(FeedCellViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the delegate is computed only on the first pre-draw after
        // registration.
        owner.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);

        View triggerView = null;
        if(owner.infoLayout != null && owner.infoLayout.getVisibility() == View.VISIBLE) {
            if(owner.infoLayout.touchTarget != null && owner.infoLayout.touchTarget.getVisibility() == View.VISIBLE) {
                triggerView = owner.infoLayout.touchTarget;
            }
        }

        if (triggerView != null) {
            int[] groupViewLocation = UIUtils.getLocationInAncestor(triggerView, owner.contentsWrapper);

            if (groupViewLocation != null) {
                // enlarge the tappable area around the target inside the wrapper
                Rect rect = new Rect();
                // The margin is 10dp on the left, top and bottom and 5dp on the right. At density
                // 3, a 48x48 px target at (100, 20) grows to the rect (70, -10, 163, 98).
                int extraLeft = (int) UIUtils.dip2Px(owner.context, 10.0f);
                int extraRight = (int) UIUtils.dip2Px(owner.context, 5.0f);
                rect.left = groupViewLocation[0] - extraLeft;
                rect.top = groupViewLocation[1] - extraLeft;
                rect.right = groupViewLocation[0] + triggerView.getWidth() + extraRight;
                rect.bottom = groupViewLocation[1] + triggerView.getHeight() + extraLeft;
                TouchDelegate touchDelegate = new TouchDelegate(rect, triggerView);
                owner.contentsWrapper.setTouchDelegate(touchDelegate);
            }
        }

        // Returning true lets the current draw go ahead.
        return true;
    }
}
