/*
 * Sends a new comment or reply for an item to the post-message endpoint and reports the outcome to
 * a Handler. The constructor fixes the content and the item. setForumId, setReadProgress,
 * setDongtaiCommentId and setReportFlag add optional parameters and must be called before run,
 * which reads them once. run sends the form, then posts message 1009 with a parsed CommentItem on
 * success, or message 1010 with an error code otherwise; each message carries postType in arg2.
 */
package com.ss.android.action.comment.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.article.common.util.TtUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.http.legacy.NameValuePair;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.ActionUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostMessageThread extends JsonApiRequest {

    final Context appContext;
    final Handler handler;

    final String platform;
    final String text;
    final SpipeItem item;
    final long adId;
    final boolean isComment;
    final long replyToCommentId;
    final int postType;
    final String action;
    /**
     * forumId is sent even when it is 0. The -1 defaults of readPct and staytimeMs, and a zero
     * dongtaiCommentId, mean those parameters are left out.
     */
    long forumId = 0;
    long dongtaiCommentId;
    int readPct = -1;
    long staytimeMs = -1;
    private boolean reportFlag;

    public PostMessageThread(Context context, Handler handler, List<String> platform, String text,
                             SpipeItem item, long adId, String action, boolean isComment, int postType, long replyToCommentId) {
        this.handler = handler;
        appContext = context.getApplicationContext();
        this.platform = join(platform);
        this.action = action;
        this.text = text;
        this.isComment = isComment;
        this.postType = postType;
        this.replyToCommentId = replyToCommentId;
        this.item = item;
        this.adId = adId;
    }

    /**
     * Joins the platform names with commas, e.g. ["a", "b"] gives "a,b"; a null or empty list
     * gives an empty string, which run then leaves out.
     */
    private static String join(List<String> list) {
        StringBuilder stringbuilder = new StringBuilder();
        boolean isFirst = true;
        if (list != null) {
            for (String s : list) {
                if (!isFirst) {
                    stringbuilder.append(",");
                }
                stringbuilder.append(s);
                isFirst = false;
            }
        }

        return stringbuilder.toString();
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public void setReadProgress(int readPct, long staytimeMs) {
        this.readPct = readPct;
        this.staytimeMs = staytimeMs;
    }

    public void setDongtaiCommentId(long dongtaiCommentId) {
        this.dongtaiCommentId = dongtaiCommentId;
    }

    public void setReportFlag(boolean z) {
        reportFlag = z;
    }

    public void run() {
        String tempUrl = ActionUrls.POST_MESSAGE_URL;
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        if (!StringUtils.isEmpty(platform)) {
            paramList.add(new NameValuePair("platform", platform));
        }
        // item must be non-null, since its ids are read outside the try block.
        paramList.add(new NameValuePair("group_id", String.valueOf(item.mGroupId)));
        paramList.add(new NameValuePair("item_id", String.valueOf(item.mItemId)));
        paramList.add(new NameValuePair("aggr_type", String.valueOf(item.mAggrType)));
        paramList.add(new NameValuePair("forum_id", String.valueOf(forumId)));
        if (adId > 0) {
            paramList.add(new NameValuePair("ad_id", String.valueOf(adId)));
        }
        String tag = item.mTag;
        if (!StringUtils.isEmpty(tag)) {
            paramList.add(new NameValuePair("tag", tag));
        }
        if (!StringUtils.isEmpty(text)) {
            paramList.add(new NameValuePair("text", text));
        }
        if (isComment) {
            paramList.add(new NameValuePair("is_comment", "0"));
        } else {
            paramList.add(new NameValuePair("is_comment", "1"));
        }

        if (dongtaiCommentId > 0) {
            paramList.add(new NameValuePair("dongtai_comment_id", String.valueOf(dongtaiCommentId)));
        }
        if (!StringUtils.isEmpty(action)) {
            paramList.add(new NameValuePair("action", action));
        }

        if (replyToCommentId > 0) {
            paramList.add(new NameValuePair("reply_to_comment_id", String.valueOf(replyToCommentId)));
        }

        if (readPct > -1) {
            paramList.add(new NameValuePair("read_pct", String.valueOf(readPct)));
        }

        if (staytimeMs > -1) {
            paramList.add(new NameValuePair("staytime_ms", String.valueOf(staytimeMs)));
        }
        if (reportFlag) {
            paramList.add(new NameValuePair("zz", String.valueOf(1)));
        }

        try {
            // Error code used when the reply is empty, when its message is unknown, or when it is
            // an error other than session expiry.
            int errorCode = 18;
            String resultStr = LoginHelper.executePost(1024, tempUrl, paramList);
            if ((resultStr != null) && (resultStr.length() != 0)) {
                JSONObject jsonobj = new JSONObject(resultStr);
                // getString throws when message is absent; the catch then reports a network error
                // code instead.
                String mssage = jsonobj.getString("message");
                // Gives null rather than an empty string when the key is absent, so the null
                // checks below mean that the key was present.
                String expirePlatform = jsonobj.optString("expired_platform", null);
                if ("error".equals(mssage)) {
                    jsonobj = jsonobj.getJSONObject("data");
                    if ("session_expired".equals(jsonobj.optString("name"))) {
                        // Session expiry gives 108 when the reply also names an expired platform,
                        // else 105; the platform string travels in message.obj.
                        errorCode = expirePlatform != null ? 108 : 105;
                    } else {
                        Logger.e("PostMessageThread", "post_message error: " + resultStr);
                    }

                    Message message = handler.obtainMessage(1010);
                    message.arg1 = errorCode;
                    message.arg2 = postType;
                    message.obj = expirePlatform;
                    handler.sendMessage(message);
                    return;
                } else if ("success".equals(mssage)) {
                    JSONObject data = jsonobj.getJSONObject("data");
                    CommentItem comment = new CommentItem();
                    // Parsing throws if the returned comment lacks an id or text, and that failure
                    // is reported as 1010 through the catch.
                    comment.extractFields(data);
                    // Falls back to the posted item's group id when the reply has none; key always
                    // comes from the item.
                    if (comment.mGroupId <= 0) {
                        comment.mGroupId = item.mGroupId;
                    }
                    comment.key = item.getItemKey();
                    Message message = handler.obtainMessage(1009, comment);
                    // On success with an expired platform, arg1 is 108 and the platform is copied
                    // onto the comment; otherwise arg1 stays 0.
                    if (expirePlatform != null) {
                        comment.mExpirePlatform = expirePlatform;
                        message.arg1 = 108;
                    }
                    message.arg2 = postType;
                    handler.sendMessage(message);
                    return;
                } else {
                    Logger.e("PostMessageThread", "post_message fail: " + resultStr);
                }
            }

            // Reached for an empty reply, or for a message that is neither error nor success.
            Message message = handler.obtainMessage(1010);
            message.arg1 = errorCode;
            message.arg2 = postType;
            handler.sendMessage(message);
        } catch (Throwable throwable) {
            // Any failure in the request or in parsing, JSON errors included, is mapped to a
            // network error code.
            int netErrCode = TtUtils.getNetworkErrorCode(appContext, throwable);
            Message message = handler.obtainMessage(1010);
            message.arg1 = netErrCode;
            message.arg2 = postType;
            handler.sendMessage(message);
        }
    }
}
