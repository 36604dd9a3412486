/*
 * Background request that fetches one page of follow-related data and reports the outcome to a
 * Handler. run picks the endpoint from query.type (1 to 4, each mapped to an ApiUrls constant).
 * fetchConcernData then adds the paging parameters, issues the GET, checks the JSON status and has
 * the ConcernQueryObj parse itself. run posts 1005 or 1006 with that same query as msg.obj. The
 * query object is both the input and the result holder, so the receiver reads users, hasMore and
 * cursor from it.
 */
package com.ss.android.article.base.feature.concern.query;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.article.common.api.LoginHelper;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;

import org.json.JSONObject;

public class ConcernApiThread extends JsonApiRequest{
    private Handler handler;
    private ConcernQueryObj query;

    public ConcernApiThread(Handler handler, ConcernQueryObj query) {
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void run() {
        // Types outside 1 to 4 leave url empty, and the fetch is still attempted with it.
        String url = "";
        if (query.type == 2) {
            url = ApiUrls.FOLLOW_RECOMMEND;
        } else if (query.type == 1) {
            url = ApiUrls.FOLLOW_LIST;
        } else if (query.type == 3) {
            url = ApiUrls.FOLLOWERS;
        } else if (query.type == 4) {
            url = ApiUrls.FOLLOWING;
        }
        Logger.d("ConcernApiThread", "ConcernApiThread url: "+url);

        boolean ret = fetchConcernData(url);
        // 1005: 加载成功，1006: 加载失败
        int what = 1005;
        if (!ret) {
            what = 1006;
        }

        // Without a handler the result exists only on the query object, and nothing is notified.
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = query;
            msg.sendToTarget();
        }
    }

    @Override
    public boolean isCanceled() {
        return super.isCanceled();
    }

    private boolean fetchConcernData(String url) {
        boolean ret = false;
        int count = query.count;
        try {
            // A non-positive count fails at once without any request; count itself is never added
            // as a parameter.
            if (0 >= count) {
                return false;
            }

            UrlBuilder request = new UrlBuilder();
            request.setUrl(url);
            // Types 1 and 2 page by offset, while types 3 and 4 page by cursor, which
            // parseResponse updates from the last item of the previous page.
            if (query.type == 2 || query.type == 1) {
                request.addParam("offset", query.offset);
            } else if(query.type == 3 || query.type == 4) {
                // A null toUserId or cursor throws on unboxing, and the catch below turns that
                // into a failed fetch.
                if(query.toUserId > 0) {
                    request.addParam("to_user_id", query.toUserId.longValue());
                }
                if (query.type == 4) {
                    request.addParam("to_device_id", query.toDeviceId);
                }
                request.addParam("cursor", query.cursor.longValue());
            }

            // The flag is cleared before the request is made, so the first parameter is sent only
            // once, even if this request then fails.
            if (ApiUrls.FOLLOW_LIST.equals(url) && AppData.getInstance().isFirstVisitNewFollow()) {
                AppData.getInstance().clearFirstVisitNewFollow();
                request.addParam("first", 1);
            }

            if (query.type == 2) {
                if (!TextUtils.isEmpty(query.followCategory)) {
                    request.addParam("follow_category", query.followCategory);
                }
                request.addParam("format", "json");
            }

            String response = LoginHelper.executeGet(102400, request.build());
            Logger.d("ConcernApiThread", "response: "+response);
            if (response == null || response.length() == 0) {
                return false;
            }

            JSONObject obj = new JSONObject(response);
            // Recommendation responses count as successful only when base_resp.status_message
            // equals "success"; the other types go through isSuccess2.
            if (query.type == 2) {
                JSONObject baseResp = obj.optJSONObject("base_resp");
                if (baseResp == null || !"success".equals(baseResp.optString("status_message"))) {
                    return false;
                }
            } else if (!isSuccess2(obj)){
                return false;
            }

            // These fields are set only after the status check passes, so on failure they keep
            // their earlier values.
            query.hasError = false;
            query.response = response;
            query.parseResponse(response);
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
