/*
 * Builds and sends the comment HTTP calls through Api: delete, like or unlike, fetch a page of
 * comments, and post a comment or reply. The task classes call these from background work, so each
 * method blocks on the network. fetchComments and postComment turn the response into model objects
 * with the parsers. deleteComment and commentAction ignore the response and hand back the id they
 * were given.
 */
package com.alvabex.feature.littlevideo.detail.comment.api;

import android.text.TextUtils;

import com.alvabex.feature.littlevideo.detail.comment.model.CommentListResult;
import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.comment.parser.CommentListParser;
import com.alvabex.feature.littlevideo.detail.comment.parser.CommentParser;
import com.alvabex.feature.littlevideo.detail.entity.Api.Api;
import com.alvabex.feature.littlevideo.detail.entity.user.api.UserManager;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentApi {
    /**
     * The server response is not read, so the returned id says nothing about whether the delete
     * went through.
     */
    public static String deleteComment(final String comment_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", comment_id));
        Api.executePost("http://api.example/2/comment/v1/delete_comment/", params);
        return comment_id;
    }

    /**
     * The same group id fills both group_id and item_id. undo picks cancel_digg instead of digg,
     * and the current user id is sent as text.
     */
    public static String commentAction(final String comment_id, String group_id, boolean undo) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("comment_id", comment_id));
        params.add(new NameValuePair("group_id", group_id));
        params.add(new NameValuePair("item_id", group_id));
        params.add(new NameValuePair("group_type", String.valueOf(2)));
        params.add(new NameValuePair("aggr_type", String.valueOf(1)));
        params.add(new NameValuePair("action", undo ? "cancel_digg" : "digg"));
        params.add(new NameValuePair("user_id", "" + UserManager.inst().getCurUserId()));
        Api.executePost("http://api.example/2/data/comment_action/", params);
        return comment_id;
    }

    /**
     * offset and count set the page window; for example, offset 40 with count 20 asks for the
     * third page of twenty.
     */
    public static CommentListResult fetchComments(final String group_id, final long fetchStart, final int count, int serviceType) {
        UrlBuilder builder = new UrlBuilder("http://api.example/article/v2/tab_comments/");
        builder.addParam("count", String.valueOf(count));
        builder.addParam("group_id", group_id);
        builder.addParam("item_id", group_id);
        builder.addParam("group_type", String.valueOf(0));
        builder.addParam("aggr_type", String.valueOf(0));
        builder.addParam("offset", "" + fetchStart);
        // Only service types 16 and 19 add the service_id parameter; any other type omits it.
        if (serviceType == 16 || serviceType == 19) {
            builder.addParam("service_id", "YOUR_SERVICE_ID");
        }
        builder.addParam("fold", "0");
        return CommentListParser.parseCommentList(Api.executeGet(builder.toString()), group_id);
    }

    /**
     * Returns null when the response is empty, has no data object, or fails to parse. A non-empty
     * reply_comment adds reply_to_comment_id, so the post becomes a reply.
     */
    public static ItemComment postComment(String order, final String comment, String reply_comment) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("group_id", order));
        params.add(new NameValuePair("item_id", order));
        params.add(new NameValuePair("text", comment));
        params.add(new NameValuePair("share_tt", "0"));
        params.add(new NameValuePair("zz", "0"));
        params.add(new NameValuePair("read_pct", "100"));
        params.add(new NameValuePair("service_id", "YOUR_SERVICE_ID"));
        params.add(new NameValuePair("aggr_typ", "1"));
        if (!TextUtils.isEmpty(reply_comment)) {
            params.add(new NameValuePair("reply_to_comment_id", reply_comment));
        }
        String resp = Api.executePost("http://api.example/2/data/v3/post_message/", params);
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject data = new JSONObject(resp).optJSONObject("data");
                if (data != null) {
                    return CommentParser.parseComment(data.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
