/*
 * Runs the same profile fetch as FetchEntryRunnable and is used by the controller to fill an
 * id-only entry. A matching profile is posted as a FETCH message; no network or any exception
 * sends nothing.
 */
package com.ss.android.subscribe.manager;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.module.subscribe.EntryItem;

class RefreshEntryRunnable extends JsonApiRequest {
	final SubscribeController controller;
	final long entryId;

	RefreshEntryRunnable(SubscribeController controller, long entryId) {
		this.controller = controller;
		this.entryId = entryId;
	}

	@Override
	public void run() {
		try {
			if (LoginHelper.isNetworkAvailable()) {
				EntryItem data = SubscribeHelper.fetchEntryItem(entryId);
				if (data != null) {
					controller.handler.obtainMessage(ActionHolder.ACTION_FETCH, data).sendToTarget();
				}
			}
		} catch (Exception ignored) {}
	}
}
