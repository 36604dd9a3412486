/*
 * Measures page launch times for activities. Registered lifecycle callbacks call onPageStart when
 * an activity is created, which records startTime and hooks a FirstFrameListener. A later
 * onPageFullDrawn hooks either a FullDrawnListener for the current page or a
 * PageNamedDrawnListener for a page timed with markStart. These share currentPage, timings and
 * pageStartTimes, and reportFullDrawn clears the current page after reporting.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.article.common.util.LazySingleton;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PageLaunchMonitor {
	/**
	 * LazySingleton builds the instance from the application context on the first getInstance
	 * call.
	 */
	private static LazySingleton<PageLaunchMonitor> factory = new PageLaunchMonitorFactory();

	/**
	 * Held weakly, so tracking a page does not keep its activity alive.
	 */
	WeakReference<Activity> currentActivity;
	String currentPage;
	final PageTimings timings = new PageTimings();
	/**
	 * Start times by page name from markStart, consumed and removed by PageNamedDrawnListener.
	 */
	final Map<String, Long> pageStartTimes = new HashMap<>();

	static boolean debug;

	class PageTimings {
		private long startTime;
		long firstFrameTime;
		private long fullDrawnTime;

		/**
		 * Example: startTime 1000 and firstFrameTime 1250 give 250 ms; both are uptimeMillis
		 * values.
		 */
		public long getFirstFrameDuration() {
			return firstFrameTime - startTime;
		}

		public long getFullDrawnDuration() {
			return fullDrawnTime - startTime;
		}

		public void reset() {
			startTime = 0;
			firstFrameTime = 0;
			fullDrawnTime = 0;
		}
	}

	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new PageLifecycleCallbacks(this);

	private Context context;

	PageLaunchMonitor(Context context) {
		this.context = context;
		debug = Logger.debug();
	}

	public void register() {
		// Only an Application context can register; any other context leaves the monitor without
		// lifecycle callbacks.
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	public static PageLaunchMonitor getInstance() {
		return factory.getInstance(BaseApplication.getAppContext());
	}

	public void markStart(String page) {
		pageStartTimes.put(page, SystemClock.uptimeMillis());
	}

	public void removeStart(String page) {
		pageStartTimes.remove(page);
	}

	public void onPageFullDrawn(String page) {
		// Page names here are activity simple class names, so a match with currentPage means the
		// launch currently being timed.
		if (StringUtils.equal(currentPage, page)) {
			addFullDrawnListener(ObjectUtils.getReferent(currentActivity));
		} else {
			addNamedDrawnListener(page);
		}
	}

	private void addFullDrawnListener(Activity activity) {
		// With currentPage null, as after a report, this check fails and nothing is hooked.
		if (activity != null && StringUtils.equal(currentPage, activity.getClass().getSimpleName())) {
			activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new FullDrawnListener(this, activity));
		}
	}

	private void addNamedDrawnListener(String page) {
		Activity activity = ObjectUtils.getReferent(currentActivity);
		if (activity != null) {
			activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new PageNamedDrawnListener(this, activity, page));
		}
	}

	void onPageStart(Activity activity) {
		if (activity == null) {
			return;
		}
		String page = activity.getClass().getSimpleName();
		// Creating another activity of the same class while its launch is still being timed does
		// not restart the clock.
		if (!StringUtils.equal(currentPage, page)) {
			currentPage = page;
			timings.startTime = SystemClock.uptimeMillis();
			activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new FirstFrameListener(this, activity));
		}
	}

	/**
	 * Reports the time from startTime to now, then clears timings and currentPage so the next
	 * created activity, even of the same class, starts a fresh measurement.
	 */
	void reportFullDrawn() {
		timings.fullDrawnTime = SystemClock.uptimeMillis();
		MonitorReporter.reportVideoMetric("page_full_drawn", currentPage, timings.getFullDrawnDuration());
		if (debug) {
			Logger.d("PageLaunchMonitor", "page_full_drawn " + currentPage + " " + timings.getFullDrawnDuration());
		}
		timings.reset();
		currentPage = null;
	}
}
