/*
 * Fetches the next page of short-video cells for an attached adapter and appends them. attach must
 * be called first, because loadMore returns at once while view is null. loadMore starts a
 * background query with a time cursor, and the query's callback onQueryResult filters the merged
 * cells and appends them. The loading flag blocks overlapping requests. onQueryResult drops any
 * result whose channelType differs from page. lastBehotTime carries the server's last show time
 * into the next cursor.
 */
package com.alvabex.feature.feed;

import com.alvabex.feature.feed.adapter.LittleVideoAdapter;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.applog.AppLogger2;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class FeedLoadMorePresenter implements ArticleQueryCallback {

    private LittleVideoAdapter view;
    /**
     * Used as the logged category name and stamped on every appended cell.
     */
    private String category = "";
    private final ArticleQueryHandler queryListener = new ArticleQueryHandler(this);
    /**
     * Set just before a query starts and cleared on any result, including null or stale ones, so
     * the next loadMore can run.
     */
    private boolean loading = false;
    /**
     * Incremented before each request and never reset, so every request gets a new number to match
     * against the result.
     */
    private int page = 0;
    /**
     * Last show time reported by a successful result; 0 means none has been seen yet.
     */
    private long lastBehotTime = 0;

    public void attach(LittleVideoAdapter view, String category) {
        this.view = view;
        this.category = category;
    }

    public void loadMore() {
        // Skips the request while one is in flight or no adapter is attached, so rapid scroll
        // callbacks start at most one query.
        if (loading || view == null) {
            return;
        }
        AppLogger2.onEvent("shortvideo_loadmore", "category_name", category);
        List<CellRef> cellRefList = view.getCells();
        // An empty or null list gives a cursor of 0.
        long behotTime = 0;
        if (cellRefList == null || cellRefList.isEmpty()) {
            behotTime = 0;
        } else {
            // Prefer the older of the last cell's time and the last time reported by the server
            long minBehotTime = cellRefList.get(cellRefList.size() - 1).behotTime;
            // Example: last cell 1500 and lastBehotTime 1200 gives 1200. Last cell 0 and
            // lastBehotTime 1200 gives 1200. lastBehotTime 0 always uses the last cell's value.
            if (lastBehotTime > 0 && (lastBehotTime < minBehotTime || minBehotTime <= 0)) {
                behotTime = lastBehotTime;
            } else {
                behotTime = minBehotTime;
            }
        }
        // The flag is set before the thread starts, so a callback arriving quickly still finds it
        // set and can clear it.
        loading = true;
        ArticleQueryObj obj;
        page++;
        obj = new ArticleQueryObj(page, "hotsoon_video", false, 0, behotTime, 10, false, false,
                "load_more_card", null, null, EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab),
                12, 0);
        obj.isRefreshing = false;
        new ArticleQueryThread(BaseApplication.getInst(), queryListener, obj).startQuery();
    }

    @Override
    public void onQueryResult(boolean success, ArticleQueryObj obj) {
        loading = false;
        // loading is cleared before this check, so even a discarded result lets later loads run.
        if (obj == null || page != obj.channelType) {
            return;
        }
        if (success && view != null) {
            // Only positive show times replace the cursor, so a result without one keeps the
            // previous value.
            if (obj.lastShowTime > 0) {
                lastBehotTime = obj.lastShowTime;
            }
            // The merged list of current and new cells is filtered in place below. Nothing is
            // appended if it is null or ends up empty.
            List<CellRef> moreList = CellRefUtils.mergeCellRefsDedupOrdered(view.getCells(), obj.cellRefs, false, true);
            if (moreList != null) {
                Iterator<CellRef> iterator = moreList.iterator();
                while (iterator.hasNext()) {
                    CellRef cellRef = iterator.next();
                    cellRef.category = category;
                    // Only cells of type 49 are kept. Removal goes through the iterator to avoid a
                    // ConcurrentModificationException, and each cell gets the category before the
                    // check.
                    if (cellRef.cellType != 49) {
                        iterator.remove();
                    }
                }
                if (!moreList.isEmpty()) {
                    view.appendData(moreList);
                }
            }
        }
    }

    @Override
    public void onQueryDone(ArticleQueryObj obj) {
        // do nothing
    }
}
