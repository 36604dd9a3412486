/*
 * Debug overlay that shows whether the main looper is busy and the current frame rate. Enabling
 * installs a LooperPrinter on the main looper and starts SyncStatusThread, whose handler polls the
 * shared looperBusy flag and the FpsCounter's fps every 10 ms and writes any changes into a
 * MonitorDialog. monitorActivity moves the single FpsCounter onto each activity it is given.
 * Everything is gated by shouldMonitor, so setEnabled(true) installs nothing outside local test
 * mode with debug logging on.
 */
package com.bytedance.article.common.monitor;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.ResumableContext;

import java.lang.ref.WeakReference;

public final class LooperFpsMonitor {
	private static SyncStatusThread syncThread;
	/**
	 * Shared across activities; re-attached rather than recreated when another activity is
	 * monitored.
	 */
	static FpsCounter fpsCounter;
	// toggled by the looper printer on every dispatch start/end
	static volatile boolean looperBusy = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	/**
	 * monitorEnabled is the switch from setEnabled; enabledCache memoizes shouldMonitor and is
	 * cleared to null whenever the switch changes.
	 */
	private static boolean monitorEnabled;
	private static Boolean enabledCache;

	private static void stopSyncThread() {
		if (syncThread != null) {
			syncThread.quit();
			syncThread = null;
		}
	}

	private static void startSyncThread() {
		if (syncThread != null) {
			return;
		}
		stopSyncThread();
		syncThread = new SyncStatusThread();
		syncThread.start();
	}

	private static void uninstall() {
		// Passing null removes the LooperPrinter, so looperBusy stops changing.
		Looper.getMainLooper().setMessageLogging(null);
		if (fpsCounter != null) {
			fpsCounter.detach();
		}
		stopSyncThread();
	}

	public static void setEnabled(boolean enabled) {
		// Repeated calls with the same value are ignored, so install or uninstall runs once per
		// change.
		if (monitorEnabled != enabled) {
			monitorEnabled = enabled;
			enabledCache = null;
			if (monitorEnabled) {
				installLooperMonitor(Looper.getMainLooper());
			} else {
				uninstall();
			}
		}
	}

	/**
	 * Computed once and cached until setEnabled clears it, so a later change in debug mode or ssid
	 * is not seen.
	 */
	public static boolean shouldMonitor() {
		if (enabledCache == null) {
			enabledCache = isLocalTestMode()
					&& Logger.debug()
					&& monitorEnabled;
		}
		return enabledCache;
	}

	public static boolean isLocalTestMode() {
		// Any exception while reading the ssid yields false.
		try {
			if ("local_test".equals(BaseApplication.getInstance().getSsid())) {
				return true;
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	public static void installLooperMonitor(Looper looper) {
		if (!shouldMonitor() || looper == null) {
			return;
		}
		looper.setMessageLogging(new LooperPrinter());
		startSyncThread();
	}

	/**
	 * HandlerThread that owns the overlay dialog; the dialog is created, updated and dismissed
	 * only from pollStatus or ThreadQuitTask running on this thread's looper.
	 */
	static class SyncStatusThread extends HandlerThread {
		Handler handler;

		private Runnable pollTask = new StatusPollTask(this);
		/**
		 * Set by quit so pollStatus stops re-posting itself before the queued ThreadQuitTask runs.
		 */
		private volatile boolean quitRequested;

		public SyncStatusThread() {
			super("Monitor-SyncStatusThread");
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();
			// The handler exists only once the looper is ready, which is why quit falls back to a
			// plain quit while it is still null.
			handler = new Handler(getLooper());
			pollStatus();
		}

		boolean quitSuper() {
			return super.quit();
		}

		@Override
		public boolean quit() {
			if (quitRequested) {
				return quitRequested;
			}
			if (handler == null) {
				return super.quit();
			}
			// Teardown is posted so that dismissing the dialog and removing pending polls run on
			// this thread, in that order, before the looper stops.
			handler.post(new ThreadQuitTask(this));
			return quitRequested = true;
		}

		private MonitorDialog dialog;

		private void ensureDialog() {
			if (dialog == null) {
				dialog = new MonitorDialog();
				dialog.show();
			}
		}

		final void dismissDialog() {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		private boolean lastLooperState;
		private int lastFps;

		void pollStatus() {
			if (quitRequested || !shouldMonitor()) {
				return;
			}
			// The dialog is created lazily on the first change, so nothing is shown until
			// something changes.
			if (lastLooperState != looperBusy) {
				lastLooperState = looperBusy;
				try {
					ensureDialog();
					dialog.setLooperStatus("Looper: " + (lastLooperState ? "running" : "idle"));
				} catch (Throwable th) {
					Logger.d("Monitor", Log.getStackTraceString(th));
				}
			}
			// fps is zeroed after each read, so a counter that is not refreshed within the next 10
			// ms shows as a change: lastFps 60 with no new frame leaves fps 0, and the next poll
			// displays FPS: 0.
			if (fpsCounter != null && lastFps != fpsCounter.fps) {
				lastFps = fpsCounter.fps;
				fpsCounter.fps = 0;
				try {
					ensureDialog();
					String fpsText = "FPS: " + lastFps;
					dialog.setFpsText(fpsText);
					Logger.d("Monitor", fpsText);
				} catch (Throwable th) {
					Logger.d("Monitor", Log.getStackTraceString(th));
				}
			}
			// Re-posting keeps the poll loop at about 10 ms until quit is requested or
			// shouldMonitor turns false.
			handler.postDelayed(pollTask, 10L);
		}
	}

	/**
	 * Estimates frame rate from the gap between two consecutive pre-draw callbacks on one view,
	 * held weakly so the activity can be collected.
	 */
	private static class FpsCounter implements ViewTreeObserver.OnPreDrawListener {
		WeakReference<View> viewRef;
		volatile int fps;

		public FpsCounter(View view) {
			attachToView(view);
		}

		long lastFrameTime;

		@Override
		public boolean onPreDraw() {
			long curFrameTime = SystemClock.uptimeMillis();
			if (lastFrameTime != 0L && curFrameTime > lastFrameTime) {
				// Integer division: a 16 ms gap gives 1000/16 = 62, and gaps over 1000 ms give 0.
				// The guard skips the first frame and a zero gap, which would divide by zero.
				fps = 1000 / (int) (curFrameTime - lastFrameTime);
			}
			lastFrameTime = curFrameTime;
			return true;
		}

		public void attachToView(final View view) {
			detach();
			if (view != null) {
				// Removing before adding keeps the listener registered at most once on this view.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				view.getViewTreeObserver().addOnPreDrawListener(this);
				viewRef = new WeakReference<>(view);
			}
		}

		public void detach() {
			if (viewRef != null) {
				View view = viewRef.get();
				if (view != null) {
					view.getViewTreeObserver().removeOnPreDrawListener(this);
				}
				viewRef = null;
			}
			// Clearing lastFrameTime keeps the next view's first frame from being measured against
			// the old view's last one.
			lastFrameTime = 0;
			fps = 0;
		}
	}

	public static void monitorActivity(Activity activity) {
		if (!shouldMonitor() || activity == null) {
			return;
		}
		// Activities that report themselves as not resumable are skipped, leaving the counter on
		// whatever view it had.
		if (activity instanceof ResumableContext && !((ResumableContext) activity).isResumable()){
			return;
		}
		if (fpsCounter == null) {
			fpsCounter = new FpsCounter(activity.getWindow().getDecorView());
		} else {
			fpsCounter.attachToView(activity.getWindow().getDecorView());
		}
		startSyncThread();
	}
}
