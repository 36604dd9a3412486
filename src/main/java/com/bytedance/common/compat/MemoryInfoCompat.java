/*
 * Reads total device memory from an ActivityManager.MemoryInfo, choosing at class load between a
 * JELLY_BEAN reader of totalMem and a base that returns 0.
 */
package com.bytedance.common.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

public class MemoryInfoCompat {

	static MemoryBase impl;

	private static class MemoryBase {

		/**
		 * Below JELLY_BEAN, the total is reported as 0 whatever mi holds.
		 */
		public long getTotalMem(ActivityManager.MemoryInfo mi) {
			return 0;
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static class MemoryApi16 extends MemoryBase {

		@Override
		public long getTotalMem(ActivityManager.MemoryInfo mi) {
			return mi.totalMem;
		}

	}

	static {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			impl = new MemoryApi16();
		} else {
			impl = new MemoryBase();
		}

	}

	public static long getTotalMem(ActivityManager.MemoryInfo mi) {
		return impl.getTotalMem(mi);
	}

}
