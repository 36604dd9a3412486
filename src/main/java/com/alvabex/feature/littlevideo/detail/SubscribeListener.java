/*
 * Updates the shown author's follow state from a subscribe result. The result counts only while
 * the activity is active and has media, and only for a message with code 0 and an EntryItem
 * payload. It is applied only when the entry's user id matches the media author's id, and then the
 * author info is redrawn.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.IntBoolConverter;
import com.alvabex.feature.littlevideo.detail.entity.user.model.User;
import com.ss.android.module.subscribe.EntryItem;
import com.ss.android.module.subscribe.SubscribeManager;
import com.ss.android.module.subscribe.SubscribeMessage;

class SubscribeListener implements SubscribeManager.SubscribeListener {

	final LittleVideoDetailActivity activity;

	SubscribeListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SubscribeMessage subscribeMessage) {
		if (activity.isActive() && activity.media != null && subscribeMessage != null && subscribeMessage.code == 0 && subscribeMessage.payload instanceof EntryItem) {
			EntryItem entry = (EntryItem) subscribeMessage.payload;
			User author = activity.media.getAuthor();
			if (author != null && entry.getUserId() == author.getId()) {
				// The subscribed flag is stored as an int through IntBoolConverter before the
				// author info is refreshed.
				author.setFollowStatus(IntBoolConverter.booleanToInt(entry.isSubscribed()));
				activity.updateAuthorInfo(false, false);
			}
		}
	}
}
