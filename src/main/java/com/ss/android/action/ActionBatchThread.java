/*
 * Builds a one-element JSON batch from an ItemActionV3 and uploads it on a worker run, then
 * reports the outcome to the caller's handler. run calls sendActionEvent, which turns the event
 * into a JSON object and hands it to sendActionBatch. sendActionBatch wraps it with the time-sync
 * data and posts it gzip-compressed. The handler then receives what 1005 on success or 1006 on
 * failure, with the event as the message object; ActionHandler.handleMsg reads that pair. An
 * invalid event or a JSON build error ends the run without any message.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.model.ItemActionV3;
import com.ss.android.newmedia.ActionUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionBatchThread extends JsonApiRequest {

    private final Handler handler;
    private Context appContext;
    private ItemActionV3 event;

    public ActionBatchThread(Context context, Handler handler, ItemActionV3 event) {
        super("ActionThreadV3");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.event = event;
    }

    /**
     * The start and stop log lines wrap exactly one send attempt; this path has no retry loop.
     */
    @Override
    public void run() {
        Logger.i("ActionThreadV3", "start ActionThreadV3");
        sendActionEvent(event);
        Logger.i("ActionThreadV3", "stop ActionThreadV3");
    }

    /**
     * Optional keys depend on the event: filter_words is added only for dislikes, extra only when
     * hasValidType holds, and ad fields only for actionType 3.
     */
    private void sendActionEvent(final ItemActionV3 event) {

        if (null == event || !event.isValid()) {
            return;
        }

        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();

        try {
            object.put("action", event.action);
            object.put("type", event.actionType);
            object.put("id", event.itemIdInfo.mGroupId);
            object.put("item_id", event.itemIdInfo.mItemId);
            object.put("aggr_type", event.itemIdInfo.mAggrType);
            object.put("timestamp", event.itemId / 1000L);
            if (event.isDislike()) {
                object.put("filter_words", event.filterWords);
            }
            if (event.hasValidType()) {
                object.put("extra", event.extra);
            }

            // For actionType 3, ad_extra always carries a log_extra string, so an empty or null
            // logExtra is sent as "" and the key is still present.
            if (event.actionType == 3) {
                object.put("ad_id", event.adId);
                JSONObject extra = new JSONObject();
                extra.put("clicked", event.clicked);
                extra.put("log_extra", TextUtils.isEmpty(event.logExtra) ? "" : event.logExtra);
                object.put("ad_extra", extra);
            }
            array.put(object);
        } catch (JSONException e) {
            Logger.e("ActionThreadV3", "exception in sendActionV3 : " + e.toString());
            return;
        }

        // The message carries the original event so the receiver can match the result to the
        // stored action and remove it.
        boolean success = sendActionBatch(array);
        int what;

        if (success) {
            what = 1005;
        } else {
            what = 1006;
        }

        if (handler != null) {
            Message msg = handler.obtainMessage(what, event);
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns false without any network call when the context is missing, the user is logged out,
     * or the array is empty. Any throwable during encoding, posting or parsing is logged and also
     * yields false. Success needs a non-empty response that isSuccess2 accepts.
     */
    private boolean sendActionBatch(JSONArray array) {
        if (null == appContext || !LoginHelper.isLogin()) {
            return false;
        }

        if (null == array || array.length() <= 0) {
            return false;
        }

        boolean success = false;

        JSONObject json = new JSONObject();
        try {
            // The server receives {"actions": [...]}, and time_sync is added only when AppLog has
            // a value.
            json.put("actions", array);
            JSONObject obj = AppLog.getInstance(appContext).getTimeSync();
            if (null != obj) {
                json.put("time_sync", obj);
            }

            byte[] bytes = json.toString().getBytes("UTF-8");
            final UrlBuilder requestBuilder = new UrlBuilder(ActionUrls.BATCH_ACTION_URL);
            requestBuilder.addParam("aid", BaseApplication.getInstance().getAid());
            String jsonString = LoginHelper.postCompressed(-1, requestBuilder.build(), bytes, NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
            if (jsonString != null && jsonString.length() != 0) {
                json = new JSONObject(jsonString);
                success = isSuccess2(json);
            }
        } catch (Throwable throwable) {
            Logger.e("ActionThreadV3", "throwable in doSendActionsV3 : " + throwable.toString());
        }

        return success;
    }
}
