/*
 * Holds one search request's parameters and, once SearchTask runs, its results. requestId is fixed
 * at construction, while the public fields are filled in later.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

public class SearchPage {

    public final int requestId;
    public String keyword;
    public int pageSize;
    public int offset;
    public boolean hasMore;
    public int total;
    public String searchType;
    public List<CellRef> cells;

    public SearchPage(int requestId, String keyword, int pageSize, int offset, String searchType) {
        this.requestId = requestId;
        this.keyword = keyword;
        // A non-positive page size becomes 10 and a negative offset becomes 0, so pageSize 0 with
        // offset -5 ends up as 10 and 0.
        this.pageSize = pageSize > 0 ? pageSize : 10;
        this.offset = offset >= 0 ? offset : 0;
        this.searchType = searchType;
    }
}
