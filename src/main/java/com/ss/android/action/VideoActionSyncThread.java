/*
 * Posts one video item action as form parameters on a worker run and reports the result to a
 * handler, following the same path as ActionSyncThread. run calls sendSyncRequest, which fills the
 * shared ActionRequest from the response. It then sends what 1005 or 1006 with the request, and
 * ActionDispatcher.handleMsg merges the counts into the item. It differs in the target URL, in
 * reading the like count from video_user_like_count, and in stopping explicitly on an empty
 * response.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;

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

public class VideoActionSyncThread extends JsonApiRequest {
    private Context appContext;
    private Handler handler;

    private ActionRequest request;
    private int actionType = 1;

    public VideoActionSyncThread(Context context, Handler handler, String action,
                                 long timestamp, SpipeItem item, long adId, int num) {
        super("ActionThread3");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.actionType = num;
        request = new ActionRequest(action, timestamp, item);
        request.adId = adId;
    }

    @Override
    public void run() {
        // actionType is passed as the attempt count; dispatchActionWithExtra passes 1.
        boolean success = sendSyncRequest(request, appContext, actionType);

        if (handler != null) {
            int what;

            if (success) {
                what = 1005;
            } else {
                what = 1006;
            }
            handler.obtainMessage(what, request).sendToTarget();
        }
    }

    private boolean sendSyncRequest(ActionRequest request, Context ctx, int retryCount) {
        JSONObject json;

        boolean success = false;
        Throwable throwable;
        for (int i = 0; i < retryCount; i++) {
            // Reset at the start of each attempt, so it keeps this value unless a non-retryable
            // error replaces it.
            request.errorCode = 0x12;
            try {
                if (!StringUtils.isEmpty(request.action)) {
                    ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
                    postParams.add(new NameValuePair("action", request.action));
                    postParams.add(new NameValuePair("group_id", String.valueOf(request.item
                            .mGroupId)));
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
                    String jsonString = LoginHelper.executePost(0x5000, ActionUrls.VIDEO_USER_ACTION_URL,
                            postParams);
                    // An empty response stops all attempts with success false and every count
                    // still -1, the same outcome as the non-video worker.
                    if (jsonString == null || jsonString.length() == 0) {
                        break;
                    }

                    json = new JSONObject(jsonString);
                    success = isSuccess2(json);

                    request.success = true;
                    request.actionExist = json.optString("action_exist");
                    if (!StringUtils.isEmpty(request.actionExist)) {
                        request.success = false;
                    }

                    request.diggCount = json.optInt("digg_count", -1);
                    request.buryCount = json.optInt("bury_count", -1);
                    request.repinCount = json.optInt("repin_count", -1);
                    request.commentCount = json.optInt("comment_count", -1);
                    // The like count comes from a video-specific key, and like the other counts it
                    // becomes -1 when absent.
                    request.likeCount = json.optInt("video_user_like_count", -1);
                    if (!success) {
                        request.success = false;
                    }
                }
                // A completed attempt, including one with an empty action string, ends the loop.
                break;
            } catch (Throwable e) {
                throwable = e;

                // Retryable codes fall through to the next attempt; any other code becomes
                // request.errorCode and stops the loop.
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
