/*
 * Lets any object hand back the Article it holds.
 */
package com.ss.android.article.base.feature.model;

public interface ArticleHolder {

    Article getArticle();
}
