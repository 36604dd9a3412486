/*
 * Background fetch of the follow-tab category list. run issues the GET and hands the body to
 * parseCategories. That method caches the raw response in preferences and turns its categories
 * array into a CategoryInfo array. run then posts 1005 with that array, or 1006 with null if
 * anything threw.
 */
package com.ss.android.article.base.feature.concern.query;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.thread.BackgroundThread;
import com.bytedance.common.utility.collection.MessageCallback;
import com.bytedance.common.utility.prefs.EditorCompat;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.concern.pager.CategoryInfo;
import com.ss.android.article.base.utils.prefs.PrefsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConcernCategoryThread extends BackgroundThread{
    private MessageCallback handler;

    public ConcernCategoryThread(MessageCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Success here only means nothing threw: an empty or unparseable response still reports
        // 1005, with a null obj that the receiver must check.
        int what = 0;
        CategoryInfo[] categoryInfoArray = null;

        try {
            UrlBuilder request = new UrlBuilder();
            request.setUrl(ApiUrls.FOLLOW_CATEGORY);
            request.addParam("format", "json");
            String response = LoginHelper.executeGet(102400, request.build());
            categoryInfoArray = parseCategories(response);

            // 1005: 加载成功
            what = 1005;
        } catch (Throwable t) {
            t.printStackTrace();
            // 1006: 加载失败
            what = 1006;
        }

        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = categoryInfoArray;
            msg.sendToTarget();
        }
    }

    private CategoryInfo[] parseCategories(String response) {
        CategoryInfo[] categoryInfoArray = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                // Invalid JSON is swallowed here, so run sees a null array and still reports
                // success.
                e.printStackTrace();
            }
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("categories");
                // The cache is written only when at least one category came back, so an empty
                // answer does not overwrite the saved list.
                if (jsonArray != null && jsonArray.length() != 0) {
                    // 缓存原始的分类列表
                    SharedPreferences.Editor editor = PrefsManager.getInstance().getEditor("follow_tab_category");
                    editor.putString(PrefsManager.normalizeKey("follow_tab_category", "follow_tab_video_category_list"), response);

                    EditorCompat.apply(editor);
                    categoryInfoArray = new CategoryInfo[jsonArray.length()];
                    // An exception stops the loop silently and leaves the remaining slots null;
                    // with five categories where the third fails, slots 2 to 4 stay null.
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            categoryInfoArray[i] = CategoryInfo.fromJson(jsonArray.getJSONObject(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return categoryInfoArray;
    }
}
