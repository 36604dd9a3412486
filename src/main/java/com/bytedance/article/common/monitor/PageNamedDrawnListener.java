/*
 * One-shot pre-draw hook that reports the full-drawn time of a named page timed with markStart. It
 * measures on whichever activity was current when onPageFullDrawn ran.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.Logger;
import com.ss.android.newmedia.util.MapUtils;

class PageNamedDrawnListener implements ViewTreeObserver.OnPreDrawListener {
	final PageLaunchMonitor monitor;
	final Activity activity;
	final String pageName;

	PageNamedDrawnListener(PageLaunchMonitor pageLaunchMonitor, Activity activity, String pageName) {
		this.monitor = pageLaunchMonitor;
		this.activity = activity;
		this.pageName = pageName;
	}

	@Override
	public boolean onPreDraw() {
		activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
		// A page never marked, or marked with 0, reports nothing; for example, markStart at 5000
		// and a draw at 5800 report 800 ms.
		if (MapUtils.mapContainsKey(monitor.pageStartTimes, pageName) && monitor.pageStartTimes.get(pageName) != 0L) {
			long pageTotalTime = SystemClock.uptimeMillis() - monitor.pageStartTimes.get(pageName);
			MonitorReporter.reportVideoMetric("page_full_drawn", pageName, pageTotalTime);
			// Removing the entry means a second full-drawn call reports nothing until a new
			// markStart.
			monitor.pageStartTimes.remove(pageName);
			if (PageLaunchMonitor.debug) {
				Logger.d("PageLaunchMonitor", "page_full_drawn " + pageName + " " + pageTotalTime);
			}
		}
		return true;
	}
}
