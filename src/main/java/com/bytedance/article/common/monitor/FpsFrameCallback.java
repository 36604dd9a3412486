/*
 * Choreographer callback that drives FpsMonitor. While the monitor runs, it keeps the first frame
 * time, counts later frames, stores the latest frame time in startTime and re-posts itself each
 * frame. A failure while re-posting stops the monitor.
 */
package com.bytedance.article.common.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

class FpsFrameCallback implements Choreographer.FrameCallback {

	final FpsMonitor monitor;

	FpsFrameCallback(FpsMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void doFrame(long frameTimeNanos) {
		if (monitor.running) {
			if (monitor.firstFrameTime <= 0) {
				monitor.firstFrameTime = frameTimeNanos;
			} else {
				++monitor.frameCount;
			}
			monitor.startTime = frameTimeNanos;
			try {
				Choreographer.getInstance().postFrameCallback(this);
				if (FpsMonitor.debug) {
					monitor.report(true, null);
				}
			} catch (Throwable t) {
				monitor.running = false;
			}
		}
	}
}
