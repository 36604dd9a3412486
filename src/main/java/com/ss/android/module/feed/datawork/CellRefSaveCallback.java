/*
 * Receives the stored cell found for an article and, when both that cell and its article are
 * present, writes the given article into it through FeedCacheHelper.saveCellRef.
 * FeedCacheHelper.saveArticle hands it to DBHelper.query.
 */
package com.ss.android.module.feed.datawork;

import android.content.Context;

import com.alvabex.storage.database.DBHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

final class CellRefSaveCallback implements DBHelper.QueryCallback<CellRef> {
    final Context context;
    final Article article;

    CellRefSaveCallback(Context context, Article article) {
        this.context = context;
        this.article = article;
    }

    @Override
    public void onResult(CellRef cellRef) {
        if (cellRef == null || cellRef.article == null) {
            return;
        }
        FeedCacheHelper.saveCellRef(context, cellRef, article);
    }
}
