/*
 * Fetches the user's search history words and posts them to the given handler as an ArrayList of
 * strings with message code 10. The request is built at immediate priority. An empty reply, an
 * unsuccessful status, a missing data object or any parse error ends silently, with no message
 * sent.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchHistoryFetchTask extends JsonApiRequest {
    private Handler handler;

    public SearchHistoryFetchTask(Handler handler) {
        super(IRequest.Priority.IMMEDIATE);
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String tmpResult = LoginHelper.fetchSearchHistory(-1, ApiUrls.SEARCH_HISTORY_DIGG_INITIAL);
            if (!StringUtil.isEmpty(tmpResult)) {
                JSONObject json = new JSONObject(tmpResult);
                boolean success = isSuccess2(json);
                if (success && handler != null) {
                    // optJSONObject gives null when "data" is absent, and the NullPointerException
                    // that follows is caught below like any other parse failure.
                    JSONArray words = json.optJSONObject("data").getJSONArray("hist_word_list");
                    ArrayList<String> result = new ArrayList<String>();
                    for (int i = 0; i < words.length(); i++) {
                        result.add(words.getString(i));
                    }
                    if (handler != null) {
                        // The receiver has to match code 10 and cast obj back to
                        // ArrayList<String>.
                        Message msg = handler.obtainMessage(10, result);
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
