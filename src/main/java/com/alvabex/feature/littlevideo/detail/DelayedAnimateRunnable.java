/*
 * Plays the enter animation from the activity's enter image info onto its detail layout, handing
 * AnimationEndListener the callback that resumes playback when the animation ends.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.view.TransitionAnimator;

class DelayedAnimateRunnable implements Runnable {

	final LittleVideoDetailActivity activity;

	DelayedAnimateRunnable(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TransitionAnimator.playEnterAnimation(activity.enterImageInfo, activity.detailLayout, new AnimationEndListener(this));
	}
}
