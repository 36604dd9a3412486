/*
 * Runnable that SyncStatusThread re-posts to its own handler to run one pollStatus pass.
 */
package com.bytedance.article.common.monitor;

class StatusPollTask implements Runnable {
	final LooperFpsMonitor.SyncStatusThread thread;

	StatusPollTask(LooperFpsMonitor.SyncStatusThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.pollStatus();
	}
}
