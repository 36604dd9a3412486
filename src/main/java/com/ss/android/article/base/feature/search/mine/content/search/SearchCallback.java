/*
 * Receives search outcomes: a success flag with its page, or an extra result page.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

public interface SearchCallback {
    void onSearchResult(boolean success, SearchPage page);

    void onExtraResult(SearchPage page);
}
