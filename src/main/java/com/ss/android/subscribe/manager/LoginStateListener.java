package com.ss.android.subscribe.manager;

import com.bytedance.common.utility.Logger;
import com.ss.android.module.subscribe.EntryItem;

/**
 * Resets subscription state when a login or logout arrives and the account state differs from the
 * manager's snapshot.
 */
class LoginStateListener implements com.ss.android.account.listener.LoginStateListener {
	final SubscribeManager manager;

	LoginStateListener(SubscribeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLoginStateChanged(boolean login, int source) {
		if (manager.loggedIn != manager.account.isLoggedIn()) {
			if (Logger.debug()) {
				Logger.d("SubscribeManager", "login changed: " + manager.account.isLoggedIn());
			}
			// Flags are cleared before reset, so listeners notified by reset see no stale
			// subscribed items.
			EntryItem.clearAllSubscribeFlag();
			manager.loggedIn = manager.account.isLoggedIn();
			manager.controller.reset();
		}
	}
}
