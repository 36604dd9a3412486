/*
 * Receives detail-loading results for a video detail page and decides whether to show the detail,
 * request it again or show an error. Local and network results both go through
 * handleArticleResult. The local path never falls back to a network load. The network path may ask
 * the page's presenter for the detail again when no article is known yet. Content, item action, ad
 * and media callbacks do nothing.
 */
package com.alvabex.feature.detail;

import com.bytedance.article.common.api.LoginHelper;
import com.alvabex.feature.detail.presenter.CommentRequest;
import com.alvabex.feature.detail.presenter.DetailDataLoader;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.newmedia.model.UrlContentResult;

class DetailPresenterCallback implements DetailDataLoader.DetailDataListener {
    final VideoDetailPage detail;

    DetailPresenterCallback(VideoDetailPage page) {
        detail = page;
    }

    @Override
    public void onLocalDetailLoaded(String itemKey, Article article, ArticleDetailExtra extra) {
        // The local article also serves as the SpipeItem, and fallback is off, so a missing
        // article goes straight to the error view.
        handleArticleResult(article, article, extra, false);
    }

    @Override
    public void onDetailLoaded(Article article, SpipeItem item, ArticleDetailExtra extra) {
        handleArticleResult(article, item, extra, true);
    }

    @Override
    public void onArticleContentLoaded(Article article, ArticleDetailExtra extra) {
    }

    @Override
    public void onItemActionResult(CommentRequest request, boolean success) {
    }

    @Override
    public void onAdLoaded(Article article, ArticleDetailInfo detailInfo) {
    }

    @Override
    public void onMediaLoaded(String itemKey, long groupId, UrlContentResult item) {
    }

    private void handleArticleResult(Article article, SpipeItem item, ArticleDetailExtra extra, boolean fallbackOnFailure) {
        // Results that arrive after the page stops being active are dropped.
        if (!detail.isActive()) {
            return;
        }
        if (extra != null) {
            // When the extra's visible flag is set, the page is told the article was deleted and
            // no further handling takes place.
            if (extra.visible) {
                detail.onArticleDeleted(article);
                return;
            }
            // The article is taken from extra only if the page has none yet, and the group flags
            // and article type are copied with it so those fields match the article.
            if (detail.article == null && extra.article != null) {
                detail.article = extra.article;
                detail.groupFlags = detail.article.mGroupFlags;
                detail.articleType = detail.article.mArticleType;
            }
        }
        if (detail.article == null) {
            // A reload needs the network path, a live connection and an item key. ensurePresenter
            // runs before detailPresenter is dereferenced.
            if (fallbackOnFailure && LoginHelper.isNetworkAvailable() && item != null) {
                detail.ensurePresenter();
                detail.detailPresenter.loadDetail(item.getItemKey(), article, item);
            } else {
                detail.loadingView.showError();
            }
        } else {
            detail.loadDetailWhenReady();
        }
    }
}
