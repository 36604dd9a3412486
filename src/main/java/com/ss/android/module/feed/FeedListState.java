/*
 * Mutable paging and refresh state of one feed list: cells, offset, more-data flags, load and
 * refresh times, total, page index and minBehotTime. Copies are made through copyFrom, which the
 * copy constructor also uses. FeedCacheManager stores and returns such copies per feed key.
 * refreshState moves from 0 or 1 to 2 through updateRefreshState and decides needsRefresh.
 */
package com.ss.android.module.feed;

import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

public class FeedListState {
    public List<CellRef> cellRefs;
    public boolean canLoadMore;
    public boolean hasMore;
    public boolean isLoading;
    public long lastLoadTime;
    public long lastRefreshTime;
    /**
     * -1 is the default. reset leaves this field untouched, while copyFrom(null) sets it back to
     * -1.
     */
    public long minBehotTime = -1;
    public int offset;
    public int pageIndex;
    public int refreshState;
    public int totalCount;

    /**
     * The new object gets its own list holding the same CellRef elements, so adding to or removing
     * from one state's list does not affect the other.
     */
    public FeedListState(FeedListState state) {
        copyFrom(state);
    }

    public FeedListState() {
        // A null source gives defaults: an empty list, hasMore and canLoadMore true, and
        // minBehotTime -1.
        this(null);
    }

    public void copyFrom(FeedListState other) {
        // Copying onto itself is a no-op.
        if (other != this) {
            if (this.cellRefs == null) {
                this.cellRefs = new ArrayList();
            }
            if (other != null) {
                // If both states share one list, clearing it first would empty the source before
                // addAll, so the copy is skipped.
                if (other.cellRefs != this.cellRefs) {
                    this.cellRefs.clear();
                    if (other.cellRefs != null) {
                        this.cellRefs.addAll(other.cellRefs);
                    }
                }
                this.offset = other.offset;
                this.hasMore = other.hasMore;
                this.canLoadMore = other.canLoadMore;
                this.isLoading = other.isLoading;
                this.refreshState = other.refreshState;
                this.lastRefreshTime = other.lastRefreshTime;
                this.lastLoadTime = other.lastLoadTime;
                this.totalCount = other.totalCount;
                this.pageIndex = other.pageIndex;
                this.minBehotTime = other.minBehotTime;
                return;
            }
            this.cellRefs.clear();
            this.offset = 0;
            this.hasMore = true;
            this.canLoadMore = true;
            this.isLoading = false;
            this.refreshState = 0;
            this.lastRefreshTime = 0;
            this.lastLoadTime = 0;
            this.totalCount = 0;
            this.pageIndex = 0;
            this.minBehotTime = -1;
        }
    }

    /**
     * Same defaults as copyFrom(null), except minBehotTime keeps its current value.
     */
    public void reset() {
        if (this.cellRefs == null) {
            this.cellRefs = new ArrayList();
        }
        this.cellRefs.clear();
        this.offset = 0;
        this.hasMore = true;
        this.canLoadMore = true;
        this.isLoading = false;
        this.refreshState = 0;
        this.lastRefreshTime = 0;
        this.lastLoadTime = 0;
        this.totalCount = 0;
        this.pageIndex = 0;
    }

    /**
     * A user refresh promotes only state 1 to 2, and any other refresh promotes only state 0 to 2.
     * For example, state 0 with userRefresh true stays 0.
     */
    public void updateRefreshState(boolean userRefresh) {
        if (userRefresh) {
            if (this.refreshState == 1) {
                this.refreshState = 2;
            }
        } else if (this.refreshState == 0) {
            this.refreshState = 2;
        }
    }

    /**
     * An empty or null list always needs a refresh. Otherwise a logged-in user needs one in state
     * 0 and a logged-out user in state 1; state 2 never does. data must be non-null.
     */
    public boolean needsRefresh(List<CellRef> list, SpipeData data) {
        boolean empty = list == null || list.isEmpty();
        if (data.isLoggedIn()) {
            if (empty || this.refreshState == 0) {
                return true;
            }
        } else if (empty || this.refreshState == 1) {
            return true;
        }
        return false;
    }
}
