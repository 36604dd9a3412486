/*
 * Fetches search suggestion keywords with a GET to ApiUrls.SEARCH_SUGGEST on the calling thread,
 * parses the JSON reply and returns the keyword strings in order. An empty keyword, a failed
 * request or a reply whose message is not "success" gives an empty list; exceptions are printed,
 * not thrown.
 */
package com.ss.android.article.base.feature.search;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类SearchSuggestions.java的实现描述：搜索联想词获取
 */
public class SearchSuggestions
{
    /**
     * Gives the same result as requestSuggestions.
     */
    public static List<String> fetchSuggestions(String keyword, int from) {
        return requestSuggestions(keyword, from);
    }

    public static List<String> requestSuggestions(String keyword, int from) {
        List<String> suggestions = new ArrayList<>();
        if (!StringUtils.isEmpty(keyword)) {
            try {
                UrlBuilder urlBuilder = new UrlBuilder(ApiUrls.SEARCH_SUGGEST);
                urlBuilder.addParam("keyword", keyword);
                // Only from == 2 adds from=media; other values send no from parameter.
                if (from == 2) {
                    urlBuilder.addParam("from", "media");
                }

                String response = LoginHelper.executeGet(-1, urlBuilder.build());
                if (!StringUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    // getString throws when message is missing, and the catch turns that into an
                    // empty list.
                    if ("success".equals(json.getString("message"))) {
                        JSONArray data = json.optJSONArray("data");
                        int count;
                        if (data != null) {
                            count = data.length();
                        } else {
                            count = 0;
                        }

                        for (int i = 0; i < count; ++i) {
                            // optString gives "" for an entry without a keyword; a non-object
                            // entry throws and leaves only the items added before it.
                            suggestions.add(data.getJSONObject(i).optString("keyword"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return suggestions;
    }
}
