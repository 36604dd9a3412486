/*
 * Flips LooperFpsMonitor.looperBusy on each looper log line, which the looper prints before and
 * after every dispatched message.
 */
package com.bytedance.article.common.monitor;

import android.util.Printer;

import com.bytedance.common.utility.Logger;

final class LooperPrinter implements Printer {
	@Override
	public void println(String x) {
		LooperFpsMonitor.looperBusy = !LooperFpsMonitor.looperBusy;
		Logger.d("Monitor", x);
	}
}
