/*
 * Routes item selections from the related-videos adapter to VideoAlbumDialog.selectArticle, which
 * makes the chosen article current and scrolls to it.
 */
package com.alvabex.feature.detail.album;

import com.ss.android.article.base.feature.model.Article;

class ArticleSelectBridge implements VideoAlbumDialog.ItemSelectListener {
    final VideoAlbumDialog owner;

    ArticleSelectBridge(VideoAlbumDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onArticleSelected(Article article) {
        this.owner.selectArticle(article);
    }
}
