/*
 * Sends one follow or unfollow request for an entry and reports the result to the controller's
 * handler. run stamps the start time, then applySubscribeResult calls requestSubscribe and, on
 * success, updates the entry's count and flag. A CONFIRM message then carries the shared Payload
 * with the result code, login-tip flag and server status. The login-tip fields are taken from the
 * server only when the reply arrives within a second of run starting. When a subscribe asks for
 * recommendations, the recommended users are parsed and posted to the callback.
 */
package com.ss.android.subscribe.manager;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.JsonUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.model.PgcUser;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.util.CallbackUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.module.subscribe.EntryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class EntryActionThread extends JsonApiRequest {
    private final Context appContext;
    private final Handler handler;
    private ActionHolder.Payload payload;
    private JSONObject extraParams;

    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Short form with no recommendations and no callback.
     */
    public EntryActionThread(Context appContext, Handler handler, EntryItem entry, boolean toSubscribe){
        this(appContext, handler, entry, toSubscribe, false, null);
    }

    public EntryActionThread(Context appContext, Handler handler, EntryItem entry, boolean toSubscribe, boolean fetchRecommend,
                             ResultCallback<List<PgcUser>> resultCallback) {
        super("EntryActionThread");
        // Marks the entry busy until the controller handles the CONFIRM message and clears the
        // flag.
        entry.mIsLoading = true;
        this.appContext = appContext.getApplicationContext();
        this.handler = handler;
        int action = toSubscribe ? ActionHolder.ACTION_SUB : ActionHolder.ACTION_UNSUB;
        this.payload = new ActionHolder.Payload(action, entry);
        needRecommend = fetchRecommend;
        callback = resultCallback;
    }

    ResultCallback<List<PgcUser>> callback;
    private boolean needRecommend;

    /**
     * Uptime at which run started. Zero means no start time, which makes requestSubscribe ignore
     * the server's login-tip fields.
     */
    private long lastRequestTime;

    @Override
    public void run() {
        lastRequestTime = SystemClock.uptimeMillis();
        payload.resultCode = applySubscribeResult(appContext, payload.entry, payload.action);
        // SubscribeController reads the outcome from the payload object, not from the message
        // arguments.
        handler.obtainMessage(ActionHolder.ACTION_CONFIRM, payload.resultCode, 2, payload).sendToTarget();
    }

    protected int requestSubscribe(Context context, EntryItem entry, int action) {
        // Stays at this default when the reply is empty or its status is neither 0 nor 2; a thrown
        // exception replaces it with a network error code.
        int errorCode = 18;
        try {
            UrlBuilder param = new UrlBuilder();
            // A positive user id targets that user; otherwise the entry id is sent as a media
            // account.
            if (entry.getUserId() > 0) {
                param.addParam("to_user_id", entry.getUserId());
            } else {
                param.addParam("account_id", entry.mId);
                param.addParam("account_type", "media");
            }

            // Recommendations are requested only for subscribes.
            if (action == ActionHolder.ACTION_SUB && needRecommend) {
                param.addParam("need_user_recommend", 1);
            }

            if (extraParams != null) {
                String from = extraParams.optString("from");
                if (!StringUtils.isEmpty(from)) {
                    param.addParam("from", from);
                }
            }

            // Any action other than UNSUB, including SUB, posts to the follow URL.
            String url = action == ActionHolder.ACTION_UNSUB ? ApiUrls.UNFOLLOW_USER : ApiUrls.FOLLOW_USER;
            String result = LoginHelper.executePost(20480,
                    url, param.getParams());
            if (result != null && result.length() != 0) {
                JSONObject json = new JSONObject(result);
                if (json != null) {
                    int status = JsonUtils.optInt(json, "status", -1);
                    switch (status){
                        case 0:
                        case 2:
                            // 仅当请求在1秒内返回时才采用服务端返回的登录提示状态
                            long timeNow = SystemClock.uptimeMillis();
                            // Example: run at uptime 5000 and a reply at 5600 gives 600, so the
                            // server's tip flag and status are kept. A reply at 6200 gives 1200,
                            // and both reset to defaults, so the controller opens no login dialog.
                            if (lastRequestTime == 0 || timeNow - lastRequestTime >= 1000) {
                                payload.subscribeStatus = 0;
                                payload.needLoginTips = false;
                            } else {
                                payload.needLoginTips = JsonUtils.optBoolean(json, "is_need_login_tips", false);
                                payload.subscribeStatus = status;
                            }
                            // Cleared so that a later call of requestSubscribe without run takes
                            // the reset branch.
                            lastRequestTime = 0;
                            errorCode = 0;
                            // The callback is reached only for a status 0 reply that contains a
                            // recommend_users array. For status 2 or a missing array it is not
                            // invoked.
                            if (action == ActionHolder.ACTION_SUB && needRecommend && callback != null) {
                                List<PgcUser> pgcUsers = new ArrayList<>();
                                //fetch recommend users
                                JSONArray recommendUsers = json.optJSONArray("recommend_users");
                                if (recommendUsers != null) {
                                    for (int i = 0; i < recommendUsers.length(); i++) {
                                        // A malformed element throws here, and the catch replaces
                                        // the success code already set; the payload's tip and
                                        // status fields stay as assigned.
                                        pgcUsers.add(PgcUser.extractFromMediaInfoJson(recommendUsers.getJSONObject(i)));
                                    }
                                    if (status == 0) {
                                        CallbackUtils.postSuccess(callback, "success", pgcUsers);
                                    }
                                }
                            }
                            break;
                        default:
                            errorCode = 18;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Covers network failures and JSON parse errors alike.
            errorCode = TtUtils.getNetworkErrorCode(context, e);
        }

        return errorCode;
    }

    /**
     * Applies the outcome to the entry only on success; failures leave the count and flag
     * unchanged.
     */
    protected int applySubscribeResult(Context context, EntryItem entry, int action) {
        int errorCode = this.requestSubscribe(context, entry, action);
        if (errorCode == 0) {
            if (action == ActionHolder.ACTION_SUB) {
                ++entry.mSubscribeCount;
            } else {
                // Clamped at zero, so an unfollow from a count of 0 leaves 0; a follow from 3
                // gives 4.
                entry.mSubscribeCount = Math.max(0, entry.mSubscribeCount - 1);
            }

            entry.setSubscribed(action == ActionHolder.ACTION_SUB);
        }

        return errorCode;
    }
}
