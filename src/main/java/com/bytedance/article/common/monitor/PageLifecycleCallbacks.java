/*
 * Lifecycle hook that stores each created activity weakly as the monitor's current activity and
 * starts page timing for it.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.common.app.SimpleActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

class PageLifecycleCallbacks extends SimpleActivityLifecycleCallbacks {
	final PageLaunchMonitor monitor;

	PageLifecycleCallbacks(PageLaunchMonitor pageLaunchMonitor) {
		this.monitor = pageLaunchMonitor;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Set before onPageStart, so later full-drawn calls find this activity.
		monitor.currentActivity = new WeakReference<>(activity);
		monitor.onPageStart(activity);
	}
}
