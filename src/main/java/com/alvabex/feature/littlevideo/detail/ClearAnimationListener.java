/*
 * Clears the animation left on the activity's comment layout once an animation ends, so the
 * finished animation stays off that view.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimatorEndListener;

class ClearAnimationListener extends AnimatorEndListener {

	final LittleVideoDetailActivity activity;

	ClearAnimationListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.commentLayout.clearAnimation();
	}
}
