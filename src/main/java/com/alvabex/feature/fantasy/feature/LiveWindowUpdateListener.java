/*
 * On each frame of the size animation, interpolates the layout from the screen dimensions at value
 * 0 to a sizeMedium square at value 1, keeps it centred in its parent and scales the corner radius
 * with the value.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class LiveWindowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LiveWindowAnimator owner;

    LiveWindowUpdateListener(LiveWindowAnimator liveWindowAnimator) {
        this.owner = liveWindowAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.layout.getLayoutParams();
        // Example: screenWidth 1080, sizeMedium 200 and value 0.5 give a height of 1080 - 880 ×
        // 0.5 = 640.
        layoutParams.height = Math.round(((float) owner.screenWidth) - (((float) owner.screenWidth) - owner.sizeMedium) * animatedValue);
        layoutParams.width = Math.round(((float) owner.screenHeight) - (((float) owner.screenHeight) - owner.sizeMedium) * animatedValue);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.owner.layout.setLayoutParams(layoutParams);
        // At value 0 the radius is left as it was; applyState sets it for the full states.
        if (owner.cornerRadiusMax * animatedValue > 0.0f) {
            owner.layout.setCornerRadius(animatedValue * owner.cornerRadiusMax);
        }
    }
}
