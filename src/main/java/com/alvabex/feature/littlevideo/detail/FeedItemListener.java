/*
 * Reacts to FeedCache changes while the activity is not destroyed. For a notification of type 3
 * carrying a FeedItem of type 3 with a non-null Media, it removes that media's id from the pager
 * adapter and releases the player bound to it.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.entity.FeedItem;
import com.alvabex.feature.littlevideo.detail.entity.Media;

class FeedItemListener implements FeedCache.FeedListener {

	final LittleVideoDetailActivity activity;

	FeedItemListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFeedChanged(int notifyType, int category, int position, Object data) {
		if (!activity.isDestroyed && notifyType == 3 && data instanceof FeedItem && ((FeedItem) data).getType() == 3) {
			Media media = ((FeedItem) data).getObject();
			if (media != null) {
				activity.pagerAdapter.removeItem(Long.valueOf(media.getId()));
				activity.releasePlayer(media.getId());
			}
		}
	}
}
