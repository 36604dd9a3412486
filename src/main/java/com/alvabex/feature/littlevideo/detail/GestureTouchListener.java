/*
 * Feeds every touch on the view to the activity's gesture detector and returns false, so the event
 * is not consumed and the view's own touch handling still runs.
 */
package com.alvabex.feature.littlevideo.detail;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

	final LittleVideoDetailActivity activity;

	GestureTouchListener(LittleVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
