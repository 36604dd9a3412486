/*
 * Posts a single action on one comment to the comment-action endpoint and reports the outcome to a
 * Handler. The constructor captures the action name, the comment id and optional item ids in a
 * CommentActionData. run builds the form parameters, parses the JSON reply into that same object
 * and sends it in messages 1011 and 1012. The object given to the handler is the one run keeps
 * changing, so receivers see the final counts and error code.
 */
package com.ss.android.action.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.ActionUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActionThread extends JsonApiRequest {

    private final Context appContext;
    private final Handler handler;
    private final CommentActionData actionData;
    private final ItemIdInfo itemIdInfo;

    public CommentActionThread(Context context, Handler handler, String action, long commentId, ItemIdInfo idInfo) {
        super("CommentActionThread");
        // Only the application context is kept; it is used solely to map a caught throwable to an
        // error code.
        appContext = context.getApplicationContext();
        this.handler = handler;
        actionData = new CommentActionData(action, commentId);
        this.itemIdInfo = idInfo;
    }

    public void run() {
        // Default error code for message 1012; only a caught throwable replaces it, so a
        // successful reply still reports this value.
        int networkErrorCode = 18;
        try {
            // An empty action sends no request; run goes straight to message 1012 with the default
            // code.
            if (!StringUtils.isEmpty(actionData.action)) {
                List<NameValuePair> paramsList = new ArrayList<>();
                paramsList.add(new NameValuePair("comment_id", String.valueOf(actionData.commentId)));
                paramsList.add(new NameValuePair("action", actionData.action));
                // Item ids are sent only when the group id is positive; item_id and aggr_type then
                // go along even if they are zero.
                if (itemIdInfo != null && itemIdInfo.mGroupId > 0) {
                    paramsList.add(new NameValuePair("group_id", String.valueOf(itemIdInfo.mGroupId)));
                    paramsList.add(new NameValuePair("item_id", String.valueOf(itemIdInfo.mItemId)));
                    paramsList.add(new NameValuePair("aggr_type", String.valueOf(itemIdInfo.mAggrType)));
                }
                String resultStr = LoginHelper.executePost(8192, ActionUrls.COMMENT_ACTION_URL, paramsList);
                if ((resultStr != null) && (resultStr.length() != 0)) {
                    JSONObject jSONObj = new JSONObject(resultStr);
                    actionData.success = isSuccess2(jSONObj);
                    if (!actionData.success) {
                        Logger.d("action", "comment_action error: " + resultStr);
                    } else {
                        // A non-empty action_exist turns the result into a failure, yet the counts
                        // are still read and message 1011 is still sent.
                        actionData.actionExist = jSONObj.optString("action_exist");
                        if (!StringUtils.isEmpty(actionData.actionExist)) {
                            actionData.success = false;
                        }

                        // Counts missing from the reply become -1 rather than 0, so a missing
                        // value can be told apart from a real zero.
                        actionData.diggCount = jSONObj.optInt("digg_count", -1);
                        actionData.buryCount = jSONObj.optInt("bury_count", -1);
                        actionData.userDigg = jSONObj.optInt("user_digg", -1);
                        actionData.userBury = jSONObj.optInt("user_bury", -1);
                        // notify the updated digg/bury state
                        if(handler != null){
                            Message msg = handler.obtainMessage(1011, actionData);
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any throwable, including a JSON parse error, is turned into an error code by
            // TtUtils.
            networkErrorCode = TtUtils.getNetworkErrorCode(appContext, throwable);
        }

        // Message 1012 follows every run, including one that already sent 1011, and carries the
        // same object with errorCode filled in.
        if (handler != null) {
            actionData.errorCode = networkErrorCode;
            Message msg = handler.obtainMessage(1012, actionData);
            handler.sendMessage(msg);
        }
    }
}
