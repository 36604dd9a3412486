/*
 * Captures a detail info and an article when built, so the values bound are those from
 * construction time, not the view's state when the task runs; run passes them to bindAdVideoInfo.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.module.detail.ArticleDetailInfo;

class ArticleInfoTask implements Runnable {
    final VideoDetailContentView fragment;
    final ArticleDetailInfo articleInfo;
    final Article article;

    ArticleInfoTask(VideoDetailContentView fragment, ArticleDetailInfo articleInfo, Article article) {
        this.fragment = fragment;
        this.articleInfo = articleInfo;
        this.article = article;
    }

    @Override
    public void run() {
        fragment.bindAdVideoInfo(articleInfo, article);
    }
}
