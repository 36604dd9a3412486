/*
 * Reacts to changes under the external images URI by reading the newest matching row and, when it
 * looks like a fresh screenshot and listeners exist, posting a ScreenshotNotifier to the main
 * thread.
 */
package com.alvabex.feature.fantasy.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;

class ScreenshotObserver extends ContentObserver {

	final ContentResolver resolver;
	final ScreenshotDetector detector;

	ScreenshotObserver(ScreenshotDetector detector, Handler handler, ContentResolver resolver) {
		super(handler);
		this.detector = detector;
		this.resolver = resolver;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (uri == null) return;
		if (Logger.debug()) {
			Logger.d("ScreenshotDetector", "onChange: " + selfChange + ", " + uri.toString());
		}
		final String uriStr = uri.toString();
		final String contentUriStr = MediaStore.Images.Media.EXTERNAL_CONTENT_URI != null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() : "";
		// Changes outside the images collection get the default handling and are not queried.
		if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(contentUriStr) || !uriStr.startsWith(contentUriStr)) {
			super.onChange(selfChange, uri);
			return;
		}
		Cursor cursor = null;
		try {
			// Sorting newest first lets moveToFirst pick the most recently added image.
			cursor = resolver.query(uri, ScreenshotDetector.projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null) {
				return;
			}
			if (cursor.moveToFirst()) {
				final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				final long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
				// DATE_ADDED counts seconds, so the clock is converted too; for example dateAdded
				// 1000 and a current time of 1008 differ by 8 and pass, while 1012 would not.
				final long currentTime = System.currentTimeMillis() / 1000;
				if (Logger.debug()) {
					Logger.d("ScreenshotDetector", "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
				}
				// The path must contain screenshot in any letter case or one of two Chinese words
				// for it; a null path throws and is swallowed by the catch below.
				if ((path.toLowerCase().contains("screenshot") || path.contains("截屏") || path.contains("截图"))
							&& Math.abs(currentTime - dateAdded) <= 10
							&& !detector.listeners.isEmpty()) {
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new ScreenshotNotifier(this, path));
				}
			}
		} catch (Throwable exp) {
			Logger.d("ScreenshotDetector", "open cursor fail");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
