/*
 * Pages the little-video feed. loadMore builds a query from the last known time and runs it on an
 * ArticleQueryThread, whose result comes back through the ArticleQueryHandler to onQueryResult.
 * That method keeps only results matching the current requestId, filters the merged items, appends
 * them to cellList and publishes their ids as a LoadMoreData event through MessageBus. loading
 * blocks overlapping loads until a matching result clears it.
 */
package com.alvabex.feature.littlevideo;

import com.bytedance.common.utility.StringUtils;
import com.alvabex.feature.littlevideo.huoshan.model.LoadMoreData;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.CellRefUtils;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.module.feed.datawork.ArticleQueryCallback;
import com.ss.android.module.feed.datawork.ArticleQueryHandler;
import com.ss.android.module.feed.datawork.ArticleQueryObj;
import com.ss.android.module.feed.datawork.ArticleQueryThread;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class LittleVideoFeedLoader implements ArticleQueryCallback {
    /**
     * Incremented for each request; the constructor sets it to 1, so the first loadMore sends 2.
     */
    private int requestId = 0;
    private boolean loading = false;
    private final ArticleQueryHandler queryCallback;
    private List<CellRef> cellList;
    private boolean hasMore;
    private long lastBehotTime;

    public LittleVideoFeedLoader() {
        queryCallback = new ArticleQueryHandler(this);
        cellList = new ArrayList<>();
        hasMore = false;
        lastBehotTime = 0;
        ++requestId;
        loading = false;
    }

    public void loadMore() {
        // Calls made while a query is pending return at once, so only one query is in flight at a
        // time.
        if (loading) {
            return;
        }
        long behotTime = 0;
        long cellRefBehotTime;

        //take lastBehotTime when it is earlier than the last cell's time or that time is unset
        if (cellList != null && !cellList.isEmpty()) {
            cellRefBehotTime = cellList.get(cellList.size() - 1).behotTime;

            // Example: lastBehotTime 1000 with a last cell at 1500 sends 1000; lastBehotTime 0
            // sends 1500; an empty list sends 0.
            if (lastBehotTime > 0 && (lastBehotTime < cellRefBehotTime || cellRefBehotTime <= 0)) {
                behotTime = lastBehotTime;
            } else {
                behotTime = cellRefBehotTime;
            }
        }

        loading = true;
        ++requestId;

        ArticleQueryObj queryObj = new ArticleQueryObj(requestId,
                "hotsoon_video", false, 0, behotTime, 20, false, false,
                "load_more_draw", null, null, EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab),
                12, 0);
        queryObj.isRefreshing = false;
        new ArticleQueryThread(BaseApplication.getAppContext(), queryCallback, queryObj).start();
    }

    @Override
    public void onQueryResult(boolean success, ArticleQueryObj requestObj) {
        // A null result, or one from an older request, falls to the else branch without clearing
        // loading or touching cellList.
        if (requestObj != null && requestId == requestObj.channelType) {
            loading = false;
            // On failure, an empty id list is posted with the previous hasMore and with refresh
            // set to true.
            if (!success) {
                postVideoEvent("video_new", null, hasMore, true);
                return;
            }

            List<CellRef> cellRefs = CellRefUtils.mergeCellRefsDedupOrdered(cellList, requestObj.cellRefs, false, true);
            hasMore = requestObj.isLoadingMore;
            // A zero or negative lastShowTime keeps the previous value.
            if (requestObj.lastShowTime > 0) {
                lastBehotTime = requestObj.lastShowTime;
            }

            if (cellRefs != null) {
                Iterator<CellRef> iter = cellRefs.iterator();
                CellRef cell;
                while (iter.hasNext()) {
                    cell = iter.next();
                    // Null entries survive this filter; every other type except 49 is dropped.
                    if (cell != null && cell.cellType != 49) {
                        //remove non-video item
                        iter.remove();
                    }
                }
                if (!cellRefs.isEmpty()) {
                    cellList.addAll(cellRefs);
                }
            }
            if (cellRefs != null && cellRefs.size() > 0) {
                postVideoEvent("video_new", cellRefs, requestObj.isLoadingMore, false);
            } else {
                // When nothing new arrives, refresh mirrors isLoadingMore.
                postVideoEvent("video_new", null, requestObj.isLoadingMore, requestObj.isLoadingMore);
            }
        } else {
            postVideoEvent("video_new", null, hasMore, true);
        }
    }

    @Override
    public void onQueryDone(ArticleQueryObj requestObj) {

    }

    /**
     * Static so LittleVideoServiceImpl can publish lists too. ids is never null: it is empty when
     * cellRefs is null, and it skips null cells, empty jsonData and cellType 69.
     */
    public static void postVideoEvent(String key, List<CellRef> cellRefs, boolean hasMore, boolean refresh) {
        LoadMoreData urlData = new LoadMoreData();
        List<String> ids = new ArrayList<>();
        if (cellRefs != null) {
            for (CellRef cellRef : cellRefs) {
                if (cellRef != null && !StringUtils.isEmpty(cellRef.jsonData) && cellRef.cellType != 69) {
                    ids.add(cellRef.jsonData);
                }
            }
            urlData.ids = ids;
        } else {
            urlData.ids = ids;
        }
        urlData.key = key;
        urlData.hasMore = hasMore;
        urlData.refresh = refresh;
        MessageBus.post(urlData);
    }
}
