/*
 * Final teardown posted by SyncStatusThread.quit and run on that thread: it dismisses the overlay,
 * drops queued polls, then stops the looper.
 */
package com.bytedance.article.common.monitor;

class ThreadQuitTask implements Runnable {
	final LooperFpsMonitor.SyncStatusThread thread;

	ThreadQuitTask(LooperFpsMonitor.SyncStatusThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.dismissDialog();
		thread.handler.removeCallbacksAndMessages(null);
		thread.quitSuper();
	}
}
