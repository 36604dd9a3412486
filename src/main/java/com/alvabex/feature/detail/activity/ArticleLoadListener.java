/*
 * Receives detail-loading callbacks for NewDetailActivity and writes their results into the
 * activity's fields. It then shows content, shows a load error, or asks the activity's dataLoader
 * for the full detail. Only the local-detail and detail callbacks act; the other callbacks are
 * empty. Both active callbacks ignore results once the activity is finishing. They copy article,
 * groupFlags and articleType from detailExtra only while the activity has no article yet.
 */
package com.alvabex.feature.detail.activity;

import com.bytedance.article.common.api.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.detail.presenter.CommentRequest;
import com.alvabex.feature.detail.presenter.DetailDataLoader;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.detail.ArticleDetailExtra;
import com.ss.android.module.detail.ArticleDetailInfo;
import com.ss.android.newmedia.model.UrlContentResult;

class ArticleLoadListener implements DetailDataLoader.DetailDataListener {
    final NewDetailActivity owner;

    ArticleLoadListener(NewDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onArticleContentLoaded(Article article, ArticleDetailExtra detailExtra) {
    }

    @Override
    public void onLocalDetailLoaded(String itemKey, Article article, ArticleDetailExtra detailExtra) {
        if (!this.owner.isFinishing()) {
            if (detailExtra != null) {
                this.owner.detailExtra = detailExtra;
                // An article already held by the activity is kept, so a later extra never replaces
                // it.
                if (this.owner.article == null && detailExtra.article != null) {
                    this.owner.article = detailExtra.article;
                    this.owner.groupFlags = this.owner.article.mGroupFlags;
                    this.owner.articleType = this.owner.article.mArticleType;
                }
            }
            // A local result with no article, or arriving without network, ends in the error view.
            if (this.owner.article == null || !NetworkUtils.isNetworkAvailable()) {
                this.owner.showLoadError();
            } else {
                this.owner.showContent(false);
            }
        }
    }

    @Override
    public void onDetailLoaded(Article article, SpipeItem item, ArticleDetailExtra detailExtra) {
        if (!this.owner.isFinishing()) {
            boolean loadDetail = true;
            String source = null;
            String article_url = null;
            if (detailExtra != null) {
                this.owner.detailExtra = detailExtra;
                source = detailExtra.source;
                // A true visible flag is treated as a deleted article: onArticleDeleted runs and
                // nothing is shown or loaded.
                if (detailExtra.visible) {
                    this.owner.onArticleDeleted(article);
                    return;
                }
                // article_url is taken only when the callback brought no article and the extra's
                // article has type 1.
                if (article == null && detailExtra.article != null && detailExtra.article.mArticleType == 1) {
                    article_url = detailExtra.article.mArticleUrl;
                }
                if (this.owner.article == null && detailExtra.article != null) {
                    this.owner.article = detailExtra.article;
                    this.owner.groupFlags = this.owner.article.mGroupFlags;
                    this.owner.articleType = this.owner.article.mArticleType;
                }
            }
            // loadDetail stays true only when the extra supplied a source or an article URL. With
            // neither, a non-video cell fetches the detail over the network.
            if (StringUtils.isEmpty(source) && StringUtils.isEmpty(article_url)) {
                loadDetail = false;
            }
            // Trace: a non-video cell with no source or URL and network up calls loadDetail. A
            // video cell with an extra shows content. A video cell without an extra loads when
            // online and otherwise shows content.
            if (!this.owner.isVideoCell() && !loadDetail && NetworkUtils.isNetworkAvailable()) {
                // item is dereferenced here, so both load branches expect a non-null SpipeItem.
                this.owner.dataLoader.loadDetail(item.getItemKey(), article, item);
            } else if (!this.owner.isVideoCell() || detailExtra != null) {
                this.owner.showContent(false);
            } else if (NetworkUtils.isNetworkAvailable()) {
                this.owner.dataLoader.loadDetail(item.getItemKey(), article, item);
            } else {
                this.owner.showContent(false);
            }
        }
    }

    @Override
    public void onAdLoaded(Article article, ArticleDetailInfo adDetailInfo) {
    }

    @Override
    public void onItemActionResult(CommentRequest req, boolean success) {
    }

    @Override
    public void onMediaLoaded(String itemKey, long groupId, UrlContentResult mediaModel) {
    }
}
