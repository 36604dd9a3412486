/*
 * Measures how long a page takes to reach its first frame. PageLaunchMonitor.onPageStart adds this
 * listener to an activity's decor view. On the next pre-draw it stamps firstFrameTime into the
 * shared timings and reports the time since startTime.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.Logger;

class FirstFrameListener implements ViewTreeObserver.OnPreDrawListener {
	final PageLaunchMonitor monitor;
	final Activity activity;

	FirstFrameListener(PageLaunchMonitor pageLaunchMonitor, Activity activity) {
		this.monitor = pageLaunchMonitor;
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes this one-shot, so later frames of the same page do not
		// overwrite firstFrameTime.
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
		monitor.timings.firstFrameTime = SystemClock.uptimeMillis();
		MonitorReporter.reportVideoMetric("page_first_frame", monitor.currentPage, monitor.timings.getFirstFrameDuration());
		if (PageLaunchMonitor.debug) {
			Logger.d("PageLaunchMonitor", "page_first_frame " + monitor.currentPage + " " + monitor.timings.getFirstFrameDuration());
		}
		return true;
	}
}
