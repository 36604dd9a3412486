/*
 * Loads articles related to one feed cell's article and posts the parsed cells to a Handler,
 * running on a named request thread. run calls loadData, which builds the query from the cell's
 * article ids and options, makes up to two attempts, and replaces relatedList with parseCells'
 * output when the server reports success. The handler gets the list as obj, with what 1057 for a
 * first load, 1059 for a load-more, and 1058 otherwise.
 */
package com.alvabex.feature.feed.presenter;

import android.os.Handler;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.JsonApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedVideoThread extends JsonApiRequest {
    private Handler handler;
    /**
     * The list starts empty, so a failed load posts an empty list rather than null.
     */
    private List<CellRef> relatedList;
    private String category;
    private CellRef cellRef;
    private boolean fullData;
    private boolean isLoadMore = false;

    /**
     * Shorthand for a first load, with loadMore set to false.
     */
    public RelatedVideoThread(CellRef cellRef, Handler handler, String category, boolean fullData) {
        this(cellRef, handler, category, fullData, false);
    }

    public RelatedVideoThread(CellRef cellRef, Handler handler, String category, boolean fullData, boolean loadMore) {
        super("feed_related_video_thread");
        this.handler = handler;
        relatedList = new ArrayList<>();
        this.category = category;
        this.cellRef = cellRef;
        this.fullData = fullData;
        isLoadMore = loadMore;
    }

    @Override
    public void run() {
        boolean success = loadData() && (null != relatedList) && relatedList.size() != 0;
        int msg = success ? (isLoadMore ? 1059 : 1057) : 1058;
        // An empty list is reported with the failure code, the same as a failed load.
        if (null != handler) {
            handler.obtainMessage(msg, relatedList).sendToTarget();
        }
    }

    private boolean loadData() {
        boolean ret = false;
        // Without an article there are no ids to query, so the load fails at once and no request
        // is made.
        if (cellRef == null || cellRef.article == null) {
            return ret;
        }
        // retries the request once when it throws
        for (int i = 0; i < 2; i++) {
            try {
                UrlBuilder params = new UrlBuilder();
                params.addParam("group_id", cellRef.article.mGroupId);
                params.addParam("item_id", cellRef.article.mItemId);
                params.addParam("aggr_type", cellRef.article.mAggrType);
                params.addParam("context", 1);
                if (fullData) {
                    params.addParam("full", 1);
                }
                if (cellRef.article.mVideoSubjectId > 0) {
                    params.addParam("video_subject_id", cellRef.article.mVideoSubjectId);
                }
                if (!StringUtils.isEmpty(category)) {
                    // Every local-news category is collapsed to plain news_local. Because this
                    // rewrites the field, the shortened name is also used on the second attempt
                    // and passed to parseCells.
                    if (category.startsWith("news_local_")) {
                        category = "news_local";
                    }
                    params.addParam("from_category", category);
                }
                params.setUrl(ApiUrls.ARTICLE_RELATED);
                String response = LoginHelper.executeGet(102400, params.build());
                // An empty response or a non-success status returns false without retrying. Only a
                // thrown exception leads to the second attempt.
                if (response == null || response.length() == 0) {
                    return ret;
                }
                JSONObject jsonObject = new JSONObject(response);
                if (isSuccess2(jsonObject)) {
                    relatedList = parseCells(jsonObject, category);
                    return true;
                } else {
                    return ret;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Turns the "data" array into CellRefs, keeping only entries with a positive behot_time for
     * which extractArticle succeeds. A non-empty category_name in the response replaces the given
     * category for every cell. getJSONArray throws if "data" is missing, and loadData's catch
     * handles that.
     */
    public static List<CellRef> parseCells(JSONObject data, String category) throws JSONException {
        List<CellRef> articles = new ArrayList<>();
        JSONArray cellArray = data.getJSONArray("data");
        int length = cellArray.length();
        if (!StringUtils.isEmpty(data.optString("category_name"))) {
            category = data.optString("category_name");
        }
        for (int i = 0; i < length; i++) {
            JSONObject cellObj = cellArray.getJSONObject(i);
            // A missing cell_type is read as -1 and becomes type 0, so an entry without it is
            // built as a type-0 cell.
            int cellType = cellObj.optInt("cell_type", -1);
            if (cellType == -1) {
                cellType = 0;
            }
            long behotTime = cellObj.optLong("behot_time");
            if (behotTime > 0) {
                long cursor = cellObj.optLong("cursor");
                CellRef cellRef = new CellRef(cellType, category, behotTime);
                if (CellRef.extractArticle(cellRef, cellObj)) {
                    CellRef.extractCellData(cellRef, cellObj, true);
                    cellRef.cursor = cursor;
                    articles.add(cellRef);
                }
            }
        }
        return articles;
    }
}
