/*
 * Measures frame rate per scene type between a start and a stop. start posts FpsFrameCallback on
 * the calling thread's Choreographer, and that callback updates startTime, firstFrameTime and
 * frameCount. stop removes the callback, reports a final fps under the given type and zeroes the
 * counters. Final reports are counted per type, and switchScene will not start a type that already
 * has more than three of them.
 */
package com.bytedance.article.common.monitor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Choreographer;

import com.bytedance.article.common.util.LazySingleton;
import com.bytedance.common.utility.Logger;

import java.util.HashMap;
import java.util.Map;

public final class FpsMonitor {
	static final boolean debug = Logger.debug();

	private static LazySingleton<FpsMonitor> holder = new FpsMonitorFactory();
	public static FpsMonitor getInstance() {
		return holder.getInstance();
	}
	FpsMonitor() {}

	long startTime;
	long firstFrameTime;
	long frameCount;
	boolean running;

	private Map<String, Integer> typeCounts = new HashMap<>();

	@SuppressLint("NewApi")
	private Choreographer.FrameCallback frameCallback = new FpsFrameCallback(this);

	public void start() {
		if (!running && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				// stop(null) removes any stale callback and zeroes the counters without reporting,
				// since a null type is never reported.
				stop(null);
				running = true;
				Choreographer.getInstance().postFrameCallback(frameCallback);
			} catch (Throwable t) {
				running = false;
			}
		}
	}

	public void stop(String type) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Choreographer.getInstance().removeFrameCallback(frameCallback);
				if (running && !TextUtils.isEmpty(type)) {
					report(false, type);
				}
			} catch (Throwable t) {
			}
		}
		// Counters are reset on every stop, also below Jelly Bean and when removing the callback
		// threw.
		running = false;
		startTime = 0;
		firstFrameTime = 0;
		frameCount = 0;
	}

	public void switchScene(int scene, String type) {
		if (scene == 0) {
			stop(type);
		} else {
			if (!running) {
				Integer count = typeCounts.get(type);
				// A type with four or more final reports is not started again; when the monitor is
				// already running, start does nothing anyway.
				if (count != null && count > 3) {
					if (debug) {
						Logger.d("FPSMonitor", "stop because over max count, cur count = " + count + ", type = " + type);
					}
					return;
				}
			}
			start();
		}
	}

	void report(boolean realTime, String type) {
		// Real-time reports need one counted frame and final ones need 30. fps is the frame count
		// per elapsed nanoseconds, scaled by 1e9: 60 frames between frame times 1,000,000,000 ns
		// apart give 60.
		int minFrames = realTime ? 1 : 30;
		if (frameCount >= minFrames && startTime > firstFrameTime) {
			float fps = 1000f * 1000f * 1000f * frameCount / (startTime - firstFrameTime);
			// Only final reports with a non-empty type are sent and counted toward the switchScene
			// limit.
			if (!realTime && !TextUtils.isEmpty(type)) {
				MonitorReporter.reportVideoMetric("fps", type, fps);

				//统计次数
				Integer integer = typeCounts.get(type);
				if (integer == null) {
					integer = 0;
				}
				typeCounts.put(type, integer + 1);
			}

			if (FpsMonitor.debug) {
				Logger.d("FPSMonitor", "report: realTime = " + realTime + ", frameCount = " + frameCount + ", fps = " + fps);
			}
		}
	}
}
