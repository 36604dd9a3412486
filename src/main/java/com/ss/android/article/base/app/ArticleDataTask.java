/*
 * A request task that, when run, fetches the detail of one article through
 * ArticleQueryThread.fetchArticleDetail, and only if the network is available. Every Throwable
 * from the check or the fetch is swallowed.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.module.feed.datawork.ArticleQueryThread;

class ArticleDataTask extends com.ss.android.common.JsonApiRequest {
	
	final AppData app;
	final com.ss.android.article.base.feature.model.Article article;
	
	ArticleDataTask(AppData theApp, com.ss.android.article.base.feature.model.Article theArticle) {
		super();
		app = theApp;
		article = theArticle;
	}

	@Override
	public void run() {
		try {
			if (LoginHelper.isNetworkAvailable()) {
				ArticleQueryThread.fetchArticleDetail(article, true, null);
			}
		} catch (Throwable e) {}
	}

}
