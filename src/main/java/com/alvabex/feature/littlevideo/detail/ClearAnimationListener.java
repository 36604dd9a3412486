package com.alvabex.feature.littlevideo.detail;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimationListenerAdapter;

/**
 * Clears the finished animation from the comment layout so it does not stay attached to the view.
 */
class ClearAnimationListener extends AnimationListenerAdapter {

	final LittleVideoDetailActivity activity;

	ClearAnimationListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.commentLayout.clearAnimation();
	}
}
