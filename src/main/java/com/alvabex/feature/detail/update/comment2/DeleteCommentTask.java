/*
 * Deletes a comment (type 4) or a reply (type 6) on the server as a background request. It reports
 * back through an optional Handler with message what 10001 and a DeleteResult as obj. run builds
 * the request, posts it once or twice depending on retryEnabled, and on success lets
 * collectDeletedIds fill the result with ids from the response. Any other type returns at once,
 * with no request and no message. The caller may set replyId before run to add a reply_id
 * parameter.
 */
package com.alvabex.feature.detail.update.comment2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.newmedia.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteCommentTask extends JsonApiRequest {
    private long commentId;
    private final Context context;
    private final Handler handler;
    /**
     * Sent as reply_id only when positive. Left at 0, it is omitted from the request.
     */
    public long replyId;
    private final boolean retryEnabled;
    private int type;

    /**
     * Payload of the 10001 message. errorCode stays 0 on success and holds the final error code
     * otherwise. Both lists start empty and are filled only on success.
     */
    public static class DeleteResult {
        public long commentId;
        public List<Long> dongtaiIds = new ArrayList();
        public int errorCode;
        public String errorMessage;
        public List<Pair<Long, Long>> replyPairs = new ArrayList();
        public int type;
    }

    public DeleteCommentTask(Context context, Handler handler, long commentId, int type, boolean retryEnabled) {
        super("DeleteCommentThread");
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.commentId = commentId;
        this.type = type;
        this.retryEnabled = retryEnabled;
    }

    @Override
    public void run() {
        DeleteResult result = new DeleteResult();
        result.commentId = this.commentId;
        result.type = this.type;
        UrlBuilder apiParams = new UrlBuilder();
        if (this.type == 6) {
            apiParams.setUrl(ApiUrls.COMMENT_DELETE_REPLY);
        } else if (this.type != 4) {
            return;
        } else {
            apiParams.setUrl(ApiUrls.COMMENT_DELETE);
        }
        apiParams.addParam("id", this.commentId);
        if (this.replyId > 0) {
            apiParams.addParam("reply_id", this.replyId);
        }
        String url = apiParams.getUrl();
        int i = 0;
        // retryEnabled allows two attempts, otherwise one. err keeps the code of the latest
        // failure and becomes result.errorCode after the loop.
        int tryTimes = this.retryEnabled ? 2 : 1;
        int err = 18;
        // Only retryable network errors lead to another attempt
        while (i < tryTimes) {
            try {
                String json = LoginHelper.executePost(8192, url, apiParams.getParams());
                // A null or empty body counts as error 18 and is not retried.
                if (json == null || json.length() == 0) {
                    err = 18;
                    break;
                }
                JSONObject obj = new JSONObject(json);
                // getString throws when message is missing. That JSONException, like a malformed
                // body, goes through the catch below and the network error mapping.
                String message = obj.getString("message");
                // Success sends the result right away and returns, skipping the failure message
                // after the loop, so errorCode stays 0.
                if ("success".equals(message)) {
                    collectDeletedIds(obj.optJSONObject("data"), result);
                    if (this.handler != null) {
                        Message m = this.handler.obtainMessage(10001);
                        m.obj = result;
                        this.handler.sendMessage(m);
                    }
                    return;
                }
                int err2;
                // A message of error stores the server's data.name text as errorMessage and maps
                // to 18. Any other message maps to 17. Neither case is retried.
                if ("error".equals(message)) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        result.errorMessage = data.optString("name");
                    }
                    err2 = 18;
                } else {
                    err2 = 17;
                }
                Logger.w("snssdk", "update_delete error: " + json);
                err = err2;
                break;
            } catch (Throwable t) {
                int errorCode = TtUtils.getNetworkErrorCode(this.context, t);
                err = errorCode;
                // Example with retryEnabled: a retryable error followed by success gives two
                // requests and one success message. Two retryable errors in a row leave the loop
                // with the second code as errorCode.
                if (DownloadUtils.isRetryable(errorCode)) {
                    i++;
                } else {
                    break;
                }
            }
        }
        // Every failure that ends the loop lands here, so for types 4 and 6 a set handler receives
        // exactly one 10001 message per run.
        if (this.handler != null) {
            Message m = this.handler.obtainMessage(10001);
            result.errorCode = err;
            m.obj = result;
            this.handler.sendMessage(m);
        }
    }

    /**
     * Reads ids from the success data according to type. For type 6 it adds a pair of comment_id
     * and reply_id when both are positive. For type 4 it adds dongtai_id when positive, plus a
     * pair whose first element is reply_dongtai_id and whose second is dongtai_comment_id when
     * both are positive. Missing fields read as 0 and are skipped, and null data adds nothing.
     */
    private void collectDeletedIds(JSONObject data, DeleteResult result) {
        if (data != null) {
            try {
                long id;
                long commentId;
                if (this.type == 6) {
                    commentId = data.optLong("comment_id", 0);
                    id = data.optLong("reply_id", 0);
                    if (commentId > 0 && id > 0) {
                        result.replyPairs.add(new Pair(Long.valueOf(commentId), Long.valueOf(id)));
                    }
                } else if (this.type == 4) {
                    id = data.optLong("dongtai_id", 0);
                    if (id > 0) {
                        result.dongtaiIds.add(Long.valueOf(id));
                    }
                    id = data.optLong("dongtai_comment_id", 0);
                    commentId = data.optLong("reply_dongtai_id", 0);
                    if (commentId > 0 && id > 0) {
                        result.replyPairs.add(new Pair(Long.valueOf(commentId), Long.valueOf(id)));
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
