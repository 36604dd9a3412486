/*
 * Runs on the main looper after a screenshot match and passes the path to each non-null listener
 * of the detector.
 */
package com.alvabex.feature.fantasy.util;

class ScreenshotNotifier  implements Runnable {
	final ScreenshotObserver observer;
	final String path;

	ScreenshotNotifier(ScreenshotObserver observer, String path) {
		this.observer = observer;
		this.path = path;
	}

	@Override
	public void run() {
		for (ScreenshotDetector.ScreenshotListener s : observer.detector.listeners) {
			if (s != null) {
				s.onScreenshot(path);
			}
		}
	}
}
