/*
 * After the invite request sent by DelayedTaskListener succeeds, shows that listener's page. It
 * then consults the shared FantasyStateManager to decide whether to also prompt for an invite.
 */
package com.alvabex.feature.fantasy.feature.forecast;

import com.alvabex.feature.fantasy.feature.FantasyStateManager;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.alvabex.feature.fantasy.util.ToastUtils;
import com.zenretor.android.R;

class InviteAlreadyUsedCallback extends FantasyApi.InviteCallback {
  final DelayedTaskListener owner;

  InviteAlreadyUsedCallback(DelayedTaskListener listener) {
    owner = listener;
  }

  @Override public void onSuccess() {
    owner.owner.show();
    FantasyStateManager stateManager = FantasyStateManager.getInstance();
    // Only while the state manager is not marked does the user get the "already used" toast
    // followed by the invite dialog; once marked, only show runs.
    if (!stateManager.isMarked()) {
      ToastUtils.showToastById(owner.owner.context, R.string.fantasy_invite_already_use);
      owner.owner.showInviteDialog();
    }
  }

}
