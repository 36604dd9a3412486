/*
 * Receives feed query results, each flagged as a refresh or not, and a notice that the query is
 * done.
 */
package com.ss.android.module.feed.datawork;

public interface ArticleQueryCallback {
    void onQueryResult(boolean refresh, ArticleQueryObj result);

    void onQueryDone(ArticleQueryObj queryResult);
}
