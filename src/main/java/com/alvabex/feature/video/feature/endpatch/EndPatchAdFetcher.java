/*
 * Fetches one end-patch video ad. The constructor logs a request event; run then builds a query
 * URL from the given parameters, fetches it and parses the first ad item from the response. The
 * outcome is reported as an analytics event and handed to the listener as the ad or null. Null
 * covers an empty response, a missing ad, an invalid ad and any exception. The listener is called
 * on whatever thread executes run.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.thread.BackgroundTask;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLogger;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndPatchAdFetcher extends BackgroundTask {

    public interface AdFetchListener {
        void onAdFetched(EndPatchAd item);
    }

    private final AdFetchListener callback;
    private final Map<String, String> params;

    public EndPatchAdFetcher(AdFetchListener callback, Map<String, String> params) {
        super();
        this.callback = callback;
        this.params = params;
        // Logged at construction, so the request event is recorded even if the task is never
        // started or fails before sending.
        this.reportRequest();
    }

    @Override
    public void run() {
        try {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https").authority("adserver.example")
                    .path("api/ad/post_patch/video_article/v1/");
            // Entries with an empty key or value are dropped, and a null or empty map yields the
            // bare path with no query.
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, String>> entries = params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            String requestUrl = builder.build().toString();
            Logger.d("VideoEndPatchADInfoFetcher", "url: " + requestUrl);

            String result = LoginHelper.requestUrl(20 * 1024, requestUrl);
            Logger.d("VideoEndPatchADInfoFetcher", "response: " + result);

            EndPatchAd item = parseResponse(result);

            // A missing ad and an invalid ad are reported as separate events, and only the invalid
            // case is turned into null here, so the listener never receives an ad that fails
            // isValid.
            if (item == null) {
                reportNoData();
            }
            if (item != null && !item.isValid()) {
                reportFailed();
                item = null;
            }

            if (callback != null) {
                callback.onAdFetched(item);
            }

        } catch (Throwable t) {
            // Any Throwable ends here, including one thrown by the listener itself, in which case
            // the listener is called again with null.
            reportFailed();
            t.printStackTrace();
            if (callback != null) {
                callback.onAdFetched(null);
            }
        }
    }

    /**
     * Expects the shape {"data":{"ad_item":[...]}} and parses only element 0; malformed JSON, a
     * missing level or an empty array all give null.
     */
    private EndPatchAd parseResponse(String result) {
        EndPatchAd item = null;

        if (!TextUtils.isEmpty(result)) {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object != null) {
                object = object.optJSONObject("data");
                if (object != null) {
                    JSONArray items = object.optJSONArray("ad_item");
                    if (items != null && items.length() >= 1) {
                        object = items.optJSONObject(0);
                        if (object != null) {
                            item = EndPatchAd.parse(object);
                        }
                    }
                }
            }
        }

        return item;
    }

    private void reportRequest() {
        Context context = BaseApplication.getAppContext();
        AppLogger.logEvent(context, "back_embeded_ad", "ad_resp", 0, 0, null);
    }

    private void reportNoData() {
        Context context = BaseApplication.getAppContext();
        AppLogger.logEvent(context, "back_embeded_ad", "ad_resp_nodata", 0, 0, null);
    }

    private void reportFailed() {
        Context context = BaseApplication.getAppContext();
        AppLogger.logEvent(context, "back_embeded_ad", "ad_resp_failed", 0, 0, null);
    }

}
