/*
 * Detects screenshots by watching the external images collection: a process-wide singleton holds
 * the application context and a container of listeners, registers a ScreenshotObserver when a
 * listener is added, and unregisters it once the last listener is removed. The observer filters
 * changed images and hands matches to ScreenshotNotifier, which calls the listeners with the image
 * path on the main thread. showShareDialog is a separate static entry point that opens the share
 * dialog for a given path.
 */
package com.alvabex.feature.fantasy.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.io.FileUtils;
import com.alvabex.feature.fantasy.feature.share.ScreenshotShareDialog;
import com.alvabex.feature.fantasy.settings.FantasySettings;

/**
 * To detect screen shot automatically
 * need permission: android.permission.READ_EXTERNAL_STORAGE
 */
public final class ScreenshotDetector {

	/**
	 * screen shot listener
	 */
	public interface ScreenshotListener {
		/**
		 * called when a screen shot been taken fired
		 *
		 * @param imagePath the screen shot image path
		 */
		void onScreenshot(String imagePath);
	}

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile  ScreenshotDetector instance;
	private final Context context;
	/**
	 * Null while not registered; startObserving and stopObserving check it, so repeated calls do
	 * nothing.
	 */
	private ContentObserver observer;
	final WeakContainer<ScreenshotListener> listeners = new WeakContainer<>();

	private ScreenshotDetector(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the application context from the first call is kept; contexts passed later are ignored.
	 */
	public static ScreenshotDetector getInstance(Context context) {
		if (instance == null) {
			synchronized (ScreenshotDetector.class) {
				if (instance == null) {
					instance = new ScreenshotDetector(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Columns ScreenshotObserver reads from the newest changed row, including the file path and
	 * the added time in seconds.
	 */
	static final String[] projection = new String[]{
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_ADDED
	};

	public void addListener(ScreenshotListener listener) {
		if (listener != null) {
			listeners.add(listener);
			// Runs on every add but only registers when no observer exists, so if permission was
			// missing earlier a later add tries again.
			startObserving();
		}
	}

	public void removeListener(ScreenshotListener listener) {
		if (listener != null) {
			listeners.remove(listener);
			if (listeners.isEmpty()) {
				stopObserving();
			}
		}
	}

	private void startObserving() {
		if (observer == null) {
			// From Android M the storage permission is granted at runtime; without it no observer
			// is created and observer stays null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				if (Logger.debug()) {
					Logger.d("ScreenshotDetector", "ScreenshotDetector.start: no permission.");
				}
				return;
			}
			final ContentResolver resolver = context.getContentResolver();
			if (resolver != null) {
				if (Logger.debug()) {
					Logger.d("ScreenshotDetector", "ScreenshotDetector.start.");
				}
				// With a null handler the platform calls onChange on a binder thread, so listeners
				// reach the main thread only through the handler ScreenshotObserver posts to.
				observer = new ScreenshotObserver(this, null, resolver);
				try {
					resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}
	}

	private void stopObserving() {
		if (observer != null) {
			try {
				context.getContentResolver().unregisterContentObserver(observer);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			if (Logger.debug()) {
				Logger.d("ScreenshotDetector", "ScreenshotDetector.stop.");
			}
			observer = null;
		}
	}

	/**
	 * Shows the dialog only for a non-null activity, an imagePath that passes FileUtils.isFile, and a
	 * non-empty screenshotBanner setting.
	 */
	public static void showShareDialog(Activity activity, String imagePath) {
		if (activity != null
				&& FileUtils.isFile(imagePath)
				&& !TextUtils.isEmpty(FantasySettings.getInstance().screenshotBanner.getValue())) {
			new ScreenshotShareDialog(activity, imagePath).show();
		}
	}

}
