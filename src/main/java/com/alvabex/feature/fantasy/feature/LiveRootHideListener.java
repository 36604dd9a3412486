/*
 * Sets the root's watchTipView to GONE when its hide animation ends, so the tip no longer takes
 * layout space.
 */
package com.alvabex.feature.fantasy.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LiveRootHideListener extends AnimatorListenerAdapter {
  LiveRootView liveRoot;

  LiveRootHideListener(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onAnimationEnd(Animator animation) {
    liveRoot.watchTipView.setVisibility(View.GONE);
  }
}
