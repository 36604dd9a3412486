/*
 * Creates the PageLaunchMonitor for LazySingleton, taking the Context from the first argument
 * passed to getInstance.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;

import com.bytedance.article.common.util.LazySingleton;

final class PageLaunchMonitorFactory extends LazySingleton<PageLaunchMonitor> {
	@Override
	protected PageLaunchMonitor create(Object... args) {
		return new PageLaunchMonitor(((Context) args[0]));
	}
}
