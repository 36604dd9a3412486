/*
 * Sets the final layout size when the size animation of LiveWindowAnimator ends: a shrink lands on
 * a sizeMedium square rounded to whole pixels, and a grow on MATCH_PARENT in both directions.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;

class LiveWindowEndListener extends AnimatorListenerAdapter {
    final LiveWindowAnimator owner;
    final boolean shrink;

    LiveWindowEndListener(LiveWindowAnimator liveWindowAnimator, boolean shrink) {
        this.owner = liveWindowAnimator;
        this.shrink = shrink;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.shrink) {
            // Example: a sizeMedium of 200.4 gives a 200 x 200 layout.
            UIUtils.updateLayout(this.owner.layout, Math.round(this.owner.sizeMedium), Math.round(this.owner.sizeMedium));
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.layout.getLayoutParams();
        // A cancelled grow ends here too, so it still lands at full size.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.owner.layout.setLayoutParams(layoutParams);
    }
}
