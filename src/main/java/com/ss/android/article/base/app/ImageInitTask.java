/*
 * Clears the image library's in-memory caches, passing it the URIs that the main activity's
 * fragments report, as strings, and then starts the coverage upload. If the main activity is
 * missing or destroyed, or reports no URI set, null is passed instead of a list.
 */
package com.ss.android.article.base.app;

import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.image.FrescoUtils;

import java.util.List;

class ImageInitTask implements Runnable {
	
	final AppData app;
	
	ImageInitTask(AppData theApp) {
		app = theApp;
	}
	
	public void run() {
		ArticleMainActivity main = AppData.getInstance().getMainActivity();
		List<String> uris = null;
		if (main != null && !main.isActivityDestroyed()) {
			java.util.Set<android.net.Uri> visible = main.getFragmentUris();
			if (visible != null) {
				uris = new java.util.ArrayList<String>();
				for (android.net.Uri uri : visible) {
					// Null entries are skipped, so the list holds only real URI strings.
					if (uri != null) {
						uris.add(uri.toString());
					}
				}
			}
		}
		FrescoUtils.clearMemoryCaches(uris);
		DebugPreferences.startCoverageUpload();
	}
}
