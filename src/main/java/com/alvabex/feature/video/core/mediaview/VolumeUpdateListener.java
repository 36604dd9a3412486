/*
 * Applies each animated integer as the height of the host's edit block. Outside full screen it
 * also resizes the container to match and reports the value with targetOffset to the callback.
 */
package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.ViewUtils;

class VolumeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MediaViewLayout host;
    final int targetOffset;

    VolumeUpdateListener(MediaViewLayout host, int targetOffset) {
        this.host = host;
        this.targetOffset = targetOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        // The resize runs only when the height changed, while the progress report below goes out
        // on every frame outside full screen.
        if (ViewUtils.getLayoutHeight(this.host.danmuEditBlock) != value.intValue()) {
            UIUtils.setViewSize(this.host.danmuEditBlock, -3, value.intValue());
            if (!this.host.fullScreen) {
                this.host.setContainerSize(this.host.containerWidth, this.host.containerHeight);
            }
        }
        if (this.host.callback != null && !this.host.fullScreen) {
            this.host.callback.dispatchProgressUpdate(value.intValue(), this.targetOffset, false);
        }
    }
}
