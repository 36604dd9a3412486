/*
 * Exit dialog button handler. A logged-out user is sent to login with a LiveRootExitAction that
 * carries on the flow. A logged-in user gets the root's share dialog, created on first use from an
 * Activity context, showing exit share content in the introduce style.
 */
package com.alvabex.feature.fantasy.feature;

import android.app.Activity;
import android.content.DialogInterface;

import com.alvabex.feature.fantasy.sdk.FantasyProvider;
import com.alvabex.feature.fantasy.feature.share.FantasyShareContent;
import com.alvabex.feature.fantasy.feature.share.ShareDialog;

class LiveRootExitClickListener implements DialogInterface.OnClickListener {
  LiveRootView liveRoot;
  FantasyProvider exitDialogPresenter;

  LiveRootExitClickListener(LiveRootView liveRoot, FantasyProvider exitDialogPresenter) {
    this.liveRoot = liveRoot;
    this.exitDialogPresenter = exitDialogPresenter;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    if (!exitDialogPresenter.isLoggedIn()) {
      exitDialogPresenter.showLogin(liveRoot.getContext(), null, new LiveRootExitAction(this));
      // Returning here leaves the share to LiveRootExitAction and its invite callback.
      return;
    }
    if (liveRoot.getContext() instanceof Activity && liveRoot.shareDialog == null) {
      liveRoot.shareDialog = new ShareDialog((Activity) liveRoot.getContext());
    }
    // Still null when the context is not an Activity, and then nothing is shown.
    if (liveRoot.shareDialog != null) {
      liveRoot.shareDialog.setContent(
          FantasyShareContent.create(FantasyShareContent.ShareStyle.EXIT_SHARE))
          .showWithStyle(ShareDialog.Style.WITH_INTRODUCE);
    }
  }
}
