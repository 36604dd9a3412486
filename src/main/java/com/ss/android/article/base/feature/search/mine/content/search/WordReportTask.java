/*
 * Posts one search word as the "word" form field to the remove-word endpoint. Nothing is reported
 * back to the caller.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;

class WordReportTask extends JsonApiRequest {

    private String keyword;

    public WordReportTask(String keyword) {
        super(IRequest.Priority.IMMEDIATE);
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // A keyword that StringUtil.isEmpty accepts sends nothing. Request errors are caught and
        // discarded, so callers get no signal of success or failure.
        if (!StringUtil.isEmpty(keyword)) {
            try {
                ArrayList<NameValuePair> args = new ArrayList<>();
                args.add(new NameValuePair("word", keyword));
                LoginHelper.executePost(-1, ApiUrls.SEARCH_REMOVE_WORD, args);
            } catch (Exception e) {
            }
        }
    }
}
