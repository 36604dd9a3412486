package com.alvabex.feature.detail;

import com.ss.android.article.base.feature.model.Article;

/**
 * A page that can open a related video in place.
 */
public interface RelatedVideoHandler {
    /**
     * @return true when the page opened the article itself
     */
    boolean openRelatedVideo(Article article, int position, long adId);
}
