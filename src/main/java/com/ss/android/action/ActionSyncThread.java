/*
 * Posts one item action as form parameters on a worker run and reports the result to a handler.
 * run calls sendSyncRequest, which fills the shared ActionRequest with the server's success flag
 * and counts. It then sends what 1005 or 1006 with that request as the message object, which
 * ActionDispatcher.handleMsg passes to applyActionResult. Because the request is mutated on the
 * worker and read on the handler side, it should not be touched between start and the message.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.ModuleContainer;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.model.SpipeItem;
import com.ss.android.module.account.AccountBridge;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.newmedia.ActionUrls;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActionSyncThread extends JsonApiRequest {
    private final Context appContext;
    private final Handler handler;

    private ActionRequest request;
    private int actionType = 1;

    public ActionSyncThread(Context context, Handler handler, String action,
                            long timestamp, SpipeItem item, long adId, int num) {
        super("ActionThread2");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        request = new ActionRequest(action, timestamp, item);
        request.adId = adId;

        actionType = num;
    }

    @Override
    public void run() {
        // The value stored as actionType is passed as the attempt count; ActionDispatcher passes
        // 1.
        boolean success = sendSyncRequest(request, appContext, actionType);

        if (handler != null) {
            int what;

            if (success) {
                what = 1005;
            } else {
                what = 1006;
            }

            Message msg = handler.obtainMessage(what, request);
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns isSuccess2 of the last parsed response, or false when the action is empty, the
     * response is empty, or an error stops the loop.
     */
    private static boolean sendSyncRequest(ActionRequest request, Context ctx, int retryCount) {
        JSONObject json;

        boolean success = false;
        Throwable throwable;
        for (int i = 0; i < retryCount; i++) {
            // Reset on every attempt, so a completed attempt without an error keeps this value,
            // and a retried error leaves it as well.
            request.errorCode = 0x12;
            try {
                if (!StringUtils.isEmpty(request.action)) {
                    ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new NameValuePair("action", request.action));
                    postParams.add(new NameValuePair("group_id", String.valueOf(request.item.mGroupId)));
                    postParams.add(new NameValuePair("item_id", String.valueOf(request.item
                            .mItemId)));
                    postParams.add(new NameValuePair("aggr_type", String.valueOf(request.item
                            .mAggrType)));
                    final String tag = request.item.getTag();
                    if (!StringUtils.isEmpty(tag)) {
                        postParams.add(new NameValuePair("tag", tag));
                    }
                    if (request.adId > 0) {
                        postParams.add(new NameValuePair("ad_id", String.valueOf(request.adId)));
                    }
                    String jsonString = LoginHelper.executePost(0x5000, ActionUrls.ITEM_ACTION_URL,
                            postParams);
                    if (jsonString != null && jsonString.length() != 0) {
                        json = new JSONObject(jsonString);
                        success = isSuccess2(json);

                        // request.success stays true only when the server accepted the call and
                        // sent no action_exist value. Counts missing from the response become -1,
                        // so applyActionResult leaves them alone.
                        request.success = true;
                        request.actionExist = json.optString("action_exist");
                        if (!StringUtils.isEmpty(request.actionExist)) {
                            request.success = false;
                        }
                        request.diggCount = json.optInt("digg_count", -1);
                        request.buryCount = json.optInt("bury_count", -1);
                        request.repinCount = json.optInt("repin_count", -1);
                        request.commentCount = json.optInt("comment_count", -1);
                        request.likeCount = json.optInt("like_count", -1);
                        if (!success) {
                            request.success = false;
                        }
                    }
                }
                // Any attempt that finishes without throwing ends the loop, including an empty
                // action or empty response.
                break;
            } catch (Throwable e) {
                // For a retryable code the loop simply continues. With an attempt count of 1, such
                // an error ends the loop with errorCode still 0x12 and success false.
                throwable = e;
                int code = ModuleContainer.getModule(AccountBridge.class).handleError(ctx, throwable);
                // error codes 13 and 14 are retried
                if (code != 13 && code != 14) {
                    request.errorCode = ModuleContainer.getModule(AccountBridge.class).handleError(ctx, throwable);
                    break;
                }
            }
        }

        return success;
    }
}
