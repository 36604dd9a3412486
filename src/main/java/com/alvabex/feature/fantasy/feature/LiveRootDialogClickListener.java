/*
 * Dialog button handler that closes the host without a further confirmation, but only when the
 * root's context is a FantasyLiveActivity; otherwise the click does nothing.
 */
package com.alvabex.feature.fantasy.feature;

import android.content.DialogInterface;

import com.alvabex.feature.fantasy.FantasyLiveActivity;

class LiveRootDialogClickListener implements DialogInterface.OnClickListener {
  LiveRootView liveRoot;

  LiveRootDialogClickListener(LiveRootView liveRoot) {
    this.liveRoot = liveRoot;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    if (liveRoot.getContext() instanceof FantasyLiveActivity) {
      ((FantasyLiveActivity) liveRoot.getContext()).finishWithoutConfirm();
    }
  }
}
