/*
 * Fetches an entry's profile when the network is up and, if a matching profile returns, sends it
 * to the controller's handler as a FETCH message. Every exception is swallowed, so a failure sends
 * nothing.
 */
package com.ss.android.subscribe.manager;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.subscribe.EntryItem;

class FetchEntryRunnable extends JsonApiRequest {
	final SubscribeController controller;
	final long entryId;

	FetchEntryRunnable(SubscribeController controller, long entryId) {
		this.controller = controller;
		this.entryId = entryId;
	}

	@Override
	public void run() {
		try {
			if (LoginHelper.isNetworkAvailable()) {
				EntryItem item = SubscribeHelper.fetchEntryItem(entryId);
				if (item != null) {
					controller.handler.obtainMessage(ActionHolder.ACTION_FETCH, item).sendToTarget();
				}
			}
		} catch (Exception ignored) {}
	}
}
