/*
 * Calls the root view's onResume when the page turns on; a toggle to false does only the
 * superclass call.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.sdk.BaseAction;

class LiveRootResumeAction extends BaseAction {
  LiveRootView liveRoot;

  LiveRootResumeAction(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onPageToggle(boolean is, boolean fromUser) {
    super.onPageToggle(is, fromUser);
    if (is) {
      liveRoot.onResume();
    }
  }
}
