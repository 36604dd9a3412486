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
			uris = main.getFragmentUris();
		}
		FrescoUtils.clearMemoryCaches(uris);
		DebugPreferences.startCoverageUpload();
	}
}
