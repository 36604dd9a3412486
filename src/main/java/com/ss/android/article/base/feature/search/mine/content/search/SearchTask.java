/*
 * Runs one search for a SearchPage. It builds a GET URL from the page's keyword, count, offset and
 * type, parses the JSON reply into CellRef items, and writes the results back into the same page
 * object. On success the outcome is posted to the handler as message 10 with the filled page.
 * Otherwise it is posted as 11 with the page and an error code in arg1, and SearchHandler turns
 * both into onSearchResult calls. The page's fields should be read only after that message
 * arrives.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.JsonApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTask extends JsonApiRequest {

    /**
     * Only the application context is kept, so the task never holds the context object it was
     * given.
     */
    private final Context appContext;

    private final Handler handler;

    private final SearchPage page;

    public SearchTask(Context context, Handler handler, SearchPage page) {
        super(IRequest.Priority.IMMEDIATE);
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        // 18 is reported when no exception occurs but the reply is empty or not a success. A
        // thrown error replaces it with the network error code.
        int errCode = 18;
        try {
            UrlBuilder u = new UrlBuilder();
            u.setUrl(ApiUrls.SEARCH_HISTORY_DIGG);
            u.addParam("keyword", page.keyword);
            u.addParam("count", page.pageSize);
            u.addParam("offset", page.offset);
            u.addParam("search_type", page.searchType);
            String content = LoginHelper.executeGet(-1, u.build());
            if (!StringUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                if (isSuccess2(jsonObject)) {
                    page.hasMore = hasMore(jsonObject, false);
                    page.total = jsonObject.optInt("total_number", 0);
                    // All cells from one search share a category name built from the type:
                    // "videohistory" gives "mine_content_search_fake_category_name_videohistory".
                    String fakeCategoryName = "mine_content_search_fake_category_name_" + page.searchType;
                    // getJSONArray throws if "data" is missing, and that ends in the catch below
                    // as a failure.
                    JSONArray array = jsonObject.getJSONArray("data");
                    int size = array.length();
                    List<CellRef> cellRefs = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // jsonObject is reused for each item, so after the loop it no longer holds
                        // the top-level reply.
                        jsonObject = array.getJSONObject(i);
                        int cellType = jsonObject.optInt("cell_type", -1);
                        boolean shoWD = false;
                        // An item without cell_type is dropped if is_ad is positive, and is
                        // otherwise treated as type 0.
                        if (cellType == -1) {
                            if (jsonObject.optInt("is_ad", 0) > 0) {
                                shoWD = true;
                            }
                            if (shoWD) {
                                continue;
                            }
                            cellType = 0;
                        }
                        shoWD = false;
                        long behotTime = jsonObject.optLong("behot_time");
                        // An item is kept only if both behot_time and cursor are positive; any
                        // other item is skipped.
                        if (behotTime > 0) {
                            long cursor = jsonObject.optLong("cursor");
                            if (cursor > 0) {
                                CellRef cellRef = null;
                                // Type 0 keeps only articles that parse and have a stickStyle of
                                // zero or less. Types 10, 25 and 49 go to their own extractors,
                                // and any other type leaves cellRef null, so the item is dropped.
                                if (cellType == 0) {
                                    cellRef = new CellRef(cellType, fakeCategoryName, behotTime);
                                    shoWD = CellRef.extractArticle(cellRef, jsonObject);
                                    if (shoWD && cellRef.stickStyle <= 0) {
                                        CellRef.extractCellData(cellRef, jsonObject, true);
                                    } else {
                                        continue;
                                    }
                                } else if (cellType == 10) {
                                    cellRef = new CellRef(cellType, fakeCategoryName, behotTime);
                                    shoWD = CellRef.extractAppAd(cellRef, jsonObject, true);
                                    if (shoWD) {
                                        CellRef.extractCellData(cellRef, jsonObject, true);
                                    }
                                } else if (cellType == 25) {
                                    cellRef = new CellRef(cellType, fakeCategoryName, behotTime);
                                    shoWD = CellRef.extractPanel(cellRef, jsonObject);
                                    if (shoWD) {
                                        // needRefreshTemplate is set to true just above, so
                                        // hasRefreshed always ends up false.
                                        cellRef.panel.needRefreshTemplate = true;
                                        cellRef.panel.hasRefreshed = !cellRef.panel.needRefreshTemplate;
                                    }
                                } else if (cellType == 49) {
                                    cellRef = new CellRef(cellType, fakeCategoryName, behotTime);
                                    shoWD = CellRef.extractUGCVideo(cellRef, jsonObject, false);
                                    if (shoWD) {
                                        CellRef.extractCellData(cellRef, jsonObject, true);
                                    }
                                }
                                // An item is added only when its extractor reported success, and
                                // it takes the cursor read for it above.
                                if (cellRef != null && jsonObject != null && shoWD) {
                                    cellRef.cursor = cursor;
                                    cellRefs.add(cellRef);
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    // Cells keep the server's order minus skipped items. The return below prevents
                    // the failure message from also being sent.
                    page.cells = cellRefs;
                    Message msg = handler.obtainMessage(10, page);
                    handler.sendMessage(msg);
                    return;
                }
            }
        } catch (Throwable t) {
            // Any Throwable, including JSON parse errors and missing fields, ends as a failure.
            errCode = TtUtils.getNetworkErrorCode(appContext, t);
        }
        // Reached when the content is empty, the reply is not a success, or an exception was
        // thrown.
        Message msg = handler.obtainMessage(11, page);
        msg.arg1 = errCode;
        handler.sendMessage(msg);
    }
}
