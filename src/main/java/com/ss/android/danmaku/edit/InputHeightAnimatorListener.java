/*
 * On each animation frame, copies the animator's value into the top margin of the edit block's
 * field and sets the params again so the field is laid out at the new offset.
 */
package com.ss.android.danmaku.edit;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Moves the field up into place as the animated offset shrinks to 0.
 */
class InputHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DanmuEditBlock editBlock;

    InputHeightAnimatorListener(DanmuEditBlock editBlock) {
        this.editBlock = editBlock;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = editBlock.danmuEditText.getLayoutParams();
        // Other layout params have no top margin, so with them the field stays put.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = (Integer) animation.getAnimatedValue();
            editBlock.danmuEditText.setLayoutParams(params);
        }
    }
}
