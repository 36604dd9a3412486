/*
 * Sends one comment action to the server as a background request and reports the outcome through
 * an optional Handler. run calls postAction, which picks the endpoint and parameters from the
 * action type, posts them, and retries only on network error codes 13 and 14, up to maxAttempts
 * times. The action object carries the results back: postAction writes errorCode into it and, for
 * a created reply, the parsed comment, and run then hands that same object to the handler.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.alvabex.feature.detail.update.model.CommentItem2;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;

import org.json.JSONObject;

public class CommentActionTask extends JsonApiRequest {
    private Context appContext;
    private Handler handler;
    private CommentAction item;
    /**
     * Upper bound on requests. An attempt counts toward it only when it ends in a retried
     * exception; every other outcome ends the loop after that attempt.
     */
    private int maxAttempts = 3;

    public CommentActionTask(Context context, Handler handler, CommentAction item) {
        // Keeps the application context rather than the caller's context, or null when none is
        // given.
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.item = item;
    }

    public CommentActionTask(Context context, CommentAction item) {
        this(context, null, item);
    }

    @Override
    public void run() {
        // The message what is 1005 when postAction returned true and 1006 otherwise. The message
        // obj is the same CommentAction, so the receiver reads errorCode and comment from it.
        int what = postAction(this.appContext, this.maxAttempts, this.item) ? 1005 : 1006;
        if (this.handler != null) {
            Message m = this.handler.obtainMessage(what, this.item);
            this.handler.sendMessage(m);
        }
    }

    private static boolean postAction(Context context, int maxAttempts, CommentAction action) {
        boolean success = false;
        int tries = 0;
        while (tries < maxAttempts) {
            // Reset on each attempt. Only a non-retried exception overwrites it, so a rejected
            // response, an unsupported type, missing ids and also a success all leave it at 18.
            action.errorCode = 18;
            try {
                UrlBuilder params = new UrlBuilder();
                String url;
                // Type 1 posts a reply and needs a positive commentId. Type 4 diggs a reply and
                // needs positive commentId and replyId. Any other type, or a missing id, returns
                // false at once without sending a request.
                switch (action.type) {
                    case 1:
                        if (action.commentId > 0L) {
                            url = ApiUrls.COMMENT_CREATE_REPLY;
                            params.addParam("id", action.commentId);
                            params.addParam("content", action.content);
                            params.addParam("reply_comment_id", action.replyId);
                            params.addParam("reply_user_id", action.userId);
                            break;
                        }
                        return false;
                    case 4:
                        if (action.commentId > 0L && action.replyId > 0L) {
                            url = ApiUrls.COMMENT_DIGG_REPLY;
                            params.addParam("id", action.commentId);
                            params.addParam("reply_id", action.replyId);
                            params.addParam("action", "digg");
                            break;
                        }
                        return false;
                    default:
                        return false;
                }
                String response = LoginHelper.executePost(20480, url, params.getParams());
                if (response != null) {
                    JSONObject json = new JSONObject(response);
                    // Success needs message equal to success and a non-null data object. For type
                    // 1, data must also hold a comment object, which is parsed into
                    // action.comment.
                    if (json.optString("message").equals("success")) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            if (action.type == 1) {
                                JSONObject comment = data.optJSONObject("comment");
                                if (comment == null) {
                                    return false;
                                }
                                action.comment = CommentItem2.fromJson(comment);
                            }
                            success = true;
                        }
                    }
                }
            } catch (Throwable e) {
                int error = TtUtils.getNetworkErrorCode(context, e);
                // Only error codes 13 and 14 are retried
                if (error == 13 || error == 14) {
                    // Example with maxAttempts 3: errors 13 and 14 followed by a good response
                    // make three requests and return true. Three retried errors in a row end the
                    // loop and return false.
                    tries++;
                    continue;
                }
                action.errorCode = error;
            }
            // Reached after any attempt that did not take the retry path, so a null response or a
            // non-success message is not retried.
            break;
        }
        return success;
    }
}
