/*
 * When the animation ends, branches on the user level. Level 0 ends playback, picks the tip state
 * and score from whether the user selected, and schedules 1027 and 1025 after 1500 ms. Any other
 * level requests score 1029, unmutes the root and resets the question view.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alvabex.feature.fantasy.FantasyController;

class LiveRootAnimEndListener extends AnimatorListenerAdapter {
  LiveRootView liveRoot;

  LiveRootAnimEndListener(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onAnimationEnd(Animator animation) {
    if (FantasyStateManager.getInstance().getUserLevel() == 0) {
      liveRoot.onPlayEnd();
      boolean userSelect = FantasyStateManager.getInstance().isUserSelected();
      // A selected user gets tip 1025 and score 1027; otherwise the values are 1026 and 1028.
      liveRoot.questionView.setTipState(
        userSelect ? 1025 : 1026
        , false);
      FantasyController.getInstance().getScore(
        userSelect ? 1027 : 1028);
      liveRoot.uiHandler.sendEmptyMessageDelayed(1027,
          1500L);
      liveRoot.uiHandler.sendEmptyMessageDelayed(1025,
          1500L);
    } else {
      FantasyController.getInstance().getScore(1029);
      liveRoot.setMuted(false);
      if (liveRoot.questionView != null) {
        liveRoot.questionView.reset();
      }
    }
  }
}
