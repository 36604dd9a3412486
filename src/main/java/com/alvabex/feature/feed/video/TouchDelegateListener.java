/*
 * Enlarges the pop icon's touch area inside the contents wrapper once per bind, after layout has
 * placed the icon.
 */
package com.alvabex.feature.feed.video;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;

class TouchDelegateListener implements ViewTreeObserver.OnPreDrawListener {

    private final LeftPicViewHolder card;

    TouchDelegateListener(LeftPicViewHolder card) {
        this.card = card;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so it runs once per bind; bind adds it again.
        card.contentsWrapper.getViewTreeObserver().removeOnPreDrawListener(this);
        // set a touch delegate to enlarge the clickable area of the pop icon
        View targetView = null;

        if (card.infoLayout != null && card.infoLayout.getVisibility() == View.VISIBLE && card.infoLayout.popIconView != null && card.infoLayout.popIconView.getVisibility() == View.VISIBLE) {
            targetView = card.infoLayout.popIconView;
        }
        if (targetView != null) {
            int[] relOffset = UIUtils.getLocationInAncestor(targetView, card.contentsWrapper);
            if (relOffset != null) {
                // The area grows 10dp on the left, top and bottom but only 5dp on the right.
                // Example at 3x density: a 30x30 icon at (100, 40) gives left 70, top 10, right
                // 145 and bottom 100.
                Rect rect = new Rect();
                int outPadding = (int) UIUtils.dip2Px(card.context, 10);
                int innerPadding = (int) UIUtils.dip2Px(card.context, 5);
                rect.left = relOffset[0] - outPadding;
                rect.top = relOffset[1] - outPadding;
                rect.right = relOffset[0] + targetView.getWidth() + innerPadding;
                rect.bottom = relOffset[1] + targetView.getHeight() + outPadding;
                card.contentsWrapper.setTouchDelegate(new TouchDelegate(rect, targetView));
            }
        }
        // Returning true lets the frame draw.
        return true;
    }
}
