/*
 * Connects the presenter's TaskLoader to it: loadContent does the work through
 * FeedTemplatePresenter.fetchContent, and onLoadComplete hands the article and result back to
 * onContentLoaded. The string key and the Void arguments are ignored.
 */
package com.alvabex.feature.feed.presenter;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskLoader;
import com.ss.android.module.detail.ArticleDetailExtra;

class PresenterContentListener implements
        TaskLoader.TaskCallback<String,Article,Void,Void,ArticleDetailExtra> {

    final FeedTemplatePresenter presenter;

    PresenterContentListener(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ArticleDetailExtra loadContent(String s, Article article, Void aVoid) {
        return FeedTemplatePresenter.fetchContent(article);
    }

    @Override
    public void onLoadComplete(String s, Article article, Void aVoid, Void aVoid2,
                               ArticleDetailExtra articleDetailExtra) {
        presenter.onContentLoaded(article, articleDetailExtra);
    }
}
