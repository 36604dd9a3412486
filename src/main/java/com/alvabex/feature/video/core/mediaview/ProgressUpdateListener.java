package com.alvabex.feature.video.core.mediaview;

import android.animation.ValueAnimator;

/**
 * Forwards each integer animator value to the host callback as a progress update with target 0 and
 * reset set, and skips frames while there is no callback.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MediaViewLayout host;

    ProgressUpdateListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.host.callback != null) {
            this.host.callback.dispatchProgressUpdate(((Integer) animation.getAnimatedValue()).intValue(), 0, true);
        }
    }
}
