/*
 * Background request that posts a content report on behalf of a user and reports the outcome to a
 * Handler. The caller sets any of the public id fields before run. run builds the form, posts it
 * to the report URL, and sends message 1034 when the JSON response counts as a success. Otherwise
 * it sends message 1035 with an error code in arg1.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.newmedia.ActionUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportThread extends JsonApiRequest {
    /**
     * Holds only the application context, so the request does not keep an Activity while it runs.
     * It is used to map exceptions to error codes.
     */
    private final Context appContext;
    private final Handler handler;
    /**
     * Id fields left at 0 or set negative are left out of the request, and only positive values
     * are sent.
     */
    public long groupId;
    public long commentId;
    public long postId;
    public long updateId;
    private long userId;
    private String content;
    private Integer[] reportTypes;

    public ReportThread(Context context, Handler handler, Integer[] reportTypes, String content, long userId) {
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.reportTypes = reportTypes;
        this.content = content;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Default code used when the server answers with an empty or unsuccessful response. It
        // becomes 18 when there is no positive user id, and a network code when anything throws.
        int errorCode = 17;
        try {
            List<NameValuePair> postData = new ArrayList<>();
            // Without a positive user id no request is made and only the failure message is sent.
            if (userId > 0) {
                postData.add(new NameValuePair("user_id", String.valueOf(userId)));
                if (groupId > 0) {
                    postData.add(new NameValuePair("group_id", String.valueOf(groupId)));
                }
                if (commentId > 0) {
                    postData.add(new NameValuePair("comment_id", String.valueOf(commentId)));
                }
                if (updateId > 0) {
                    postData.add(new NameValuePair("update_id", String.valueOf(updateId)));
                }
                if (postId > 0) {
                    postData.add(new NameValuePair("post_id", String.valueOf(postId)));
                }

                // mix report_type:1,2,3
                postData.add(new NameValuePair("report_type", TextUtils.join(",", reportTypes)));
                if (!StringUtils.isEmpty(content)) {
                    postData.add(new NameValuePair("content", content));
                }
                String response = LoginHelper.executePost(-1, ActionUrls.REPORT_URL, postData);
                // An empty response skips parsing and falls through to the failure message with
                // the default code.
                if (!StringUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    if (isSuccess2(obj)) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1034);
                        }
                        // Returns early so that a success never also sends the failure message.
                        return;
                    } else {
                        Logger.w("ReportThread", "report error " + response);
                    }
                }
            } else {
                errorCode = 18;
            }
        } catch (Throwable ex) {
            errorCode = TtUtils.getNetworkErrorCode(appContext, ex);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1035);
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    }
}
