/*
 * Fetches banner items from the guide-banner endpoint and hands the parsed array to a
 * ResultCallback. run builds a GET request from the non-empty params plus a comma-joined
 * installed_pkg list, executes it, turns the JSON data array into BannerItem objects and calls
 * onResult. Any throwable along the way ends in onResult(null) instead.
 */
package com.alvabex.feature.video.banner;

import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.WorkerThread;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerFetchTask extends WorkerThread {

    private final ResultCallback listener;
    private final Map<String, String> params;
    private final Set<String> installedPackages;

    public BannerFetchTask(ResultCallback listener, Map<String, String> params, Set<String> packages) {
        this.listener = listener;
        this.params = params;
        installedPackages = packages;
    }

    @Override
    public void run() {
        try {
            UrlBuilder request = new UrlBuilder();
            request.setUrl(ApiUrls.GUIDE_BANNER);

            // 空的 key 或 value 不加入请求参数
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        request.addParam(entry.getKey(), entry.getValue());
                    }
                }
            }

            // Joins the package names with commas, e.g. {a, b} gives "a,b" once the trailing comma
            // is dropped below; the set's iteration order decides the order of names.
            StringBuilder builder = new StringBuilder();
            if (installedPackages != null) {
                for (String pkg : installedPackages) {
                    builder.append(pkg).append(",");
                }
            }

            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            // Sent even when no packages are known, with an empty value in that case.
            request.addParam("installed_pkg", builder.toString());

            String response = LoginHelper.executeGet(20480, request.build());

            Logger.d("GuideAmountBannerThread", "response: " + response);

            BannerItem[] items = parseResponse(response);

            if (listener != null) {
                // Called on the thread that runs this task; a null array means the body was empty,
                // not JSON, or had no data entries.
                listener.onResult(items);
            }
        } catch (Throwable t) {
            t.printStackTrace();

            if (listener != null) {
                listener.onResult(null);
            }
        }
    }

    /**
     * Returns null for an empty body, unparseable JSON, or a missing or empty data array. If one
     * element fails to parse, the loop stops there, and that slot and every later slot stay null,
     * so callers must expect null entries.
     */
    private BannerItem[] parseResponse(String response) {
        BannerItem[] items = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = null;

            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null) {
                JSONArray array = json.optJSONArray("data");
                if (array == null || array.length() == 0) {
                    return null;
                }

                items = new BannerItem[array.length()];
                try {
                    for (int i = 0; i < array.length(); i++) {
                        items[i] = BannerItem.fromJson(array.getJSONObject(i));
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        return items;
    }

    public interface ResultCallback {
        void onResult(BannerItem[] items);
    }
}
