/*
 * One-shot pre-draw hook added by PageLaunchMonitor.addFullDrawnListener; on the tracked
 * activity's next frame it detaches and has the monitor report, then reset, the full-drawn timing.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.view.ViewTreeObserver;

class FullDrawnListener implements ViewTreeObserver.OnPreDrawListener {
	final PageLaunchMonitor monitor;
	final Activity activity;

	FullDrawnListener(PageLaunchMonitor pageLaunchMonitor, Activity activity) {
		this.monitor = pageLaunchMonitor;
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (activity != null) {
			activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
			monitor.reportFullDrawn();
		}
		return true;
	}
}
