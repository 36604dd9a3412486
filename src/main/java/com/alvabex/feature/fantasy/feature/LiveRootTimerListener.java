/*
 * When the animation ends, stops and hides the root's countdown view, then restarts a 30-second
 * wait for message 1029 on timerHandler.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class LiveRootTimerListener extends AnimatorListenerAdapter {
  LiveRootView liveRoot;

  LiveRootTimerListener(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveRoot.countDownView.stopCountDown();
    UIUtils.setViewVisibility(liveRoot.countDownView, View.GONE);
    // Removing the pending 1029 first makes repeated ends reschedule a single timer instead of
    // stacking several.
    liveRoot.timerHandler.removeMessages(1029);
    liveRoot.timerHandler.sendEmptyMessageDelayed(1029,
        30000L);
  }
}
