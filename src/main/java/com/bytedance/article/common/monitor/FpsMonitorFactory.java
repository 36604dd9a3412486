/*
 * LazySingleton for FpsMonitor: create passes its arguments to createMonitor, which ignores them
 * and returns a new FpsMonitor.
 */
package com.bytedance.article.common.monitor;

import com.bytedance.article.common.util.LazySingleton;

final class FpsMonitorFactory extends LazySingleton<FpsMonitor> {
	@Override
	protected FpsMonitor create(Object[] args) {
		return createMonitor(args);
	}

	protected FpsMonitor createMonitor(Object... args) {
		return new FpsMonitor();
	}
}
