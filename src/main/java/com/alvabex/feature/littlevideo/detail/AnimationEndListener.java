/*
 * Runs when the detail enter animation ends: clears the pending auto-play flag and starts playback
 * with maybeAutoPlay(false) only when refreshAutoPlay() returns false. It then looks up the
 * current media in CommentCache and, if that media has log info, posts a scroll event with offset
 * 0 for the current position.
 */
package com.alvabex.feature.littlevideo.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alvabex.feature.littlevideo.detail.entity.Media;

class AnimationEndListener extends AnimatorListenerAdapter {

	final DelayedAnimateRunnable owner;

	AnimationEndListener(DelayedAnimateRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.activity.isPendingAutoPlay = false;
		if (!owner.activity.refreshAutoPlay()) {
			owner.activity.maybeAutoPlay(false);
		}
		Media media = CommentCache.getInstance().getMedia(owner.activity.categoryType, owner.activity.videoId);
		if (media != null && media.getLogInfo() != null) {
			owner.activity.postDoScrollEvent(owner.activity.videoId,
					media.getLogInfo().getEnterFrom(), 0, media.getLogInfo().getCategoryName(), owner.activity.exitImageHeight, owner.activity.isHotsoonTab, false,
					owner.activity.currentPosition, false);
		}
	}
}
