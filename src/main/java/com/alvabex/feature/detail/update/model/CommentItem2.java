/*
 * Parses and holds one comment entry from JSON, and also serves as a text-only row for a
 * multi-type list adapter. fromJson picks the id, builds the item and lets fillFromJson copy the
 * fields. The view type handed to the adapter tells real comments (1) from text rows (2).
 */
package com.alvabex.feature.detail.update.model;

import com.ss.android.action.comment.model.ReferenceInfo;
import com.ss.android.common.JsonApiRequest;
import com.ss.android.common.ui.view.recyclerview.MultiTypeAdapter;
import com.ss.android.module.detail.UserProfile;

import org.json.JSONObject;

public class CommentItem2 implements MultiTypeAdapter.DataTypeProvider {
    public long createTime;
    public final long id;
    private final String idString;
    public String content;
    public UserProfile user;
    public UserProfile replyUser;
    public long replyId;
    public int diggCount;
    public boolean userDigg;
    public boolean isPgcAuthor;
    public String text;
    public boolean hasReplyToComment;
    public ReferenceInfo replyToComment;
    public int isOwner;

    private int viewType = 1;

    public CommentItem2(long id) {
        this.id = id;
        // Non-positive ids get an empty id string.
        this.idString = id > 0 ? String.valueOf(id) : "";
    }

    public CommentItem2(String text) {
        this.text = text;
        // Text rows use view type 2 and carry id 0.
        this.viewType = 2;
        this.id = 0;
        this.idString = "";
    }

    private boolean fillFromJson(JSONObject json) {
        createTime = json.optLong("create_time");
        content = json.optString("content");
        user = UserProfile.fromJson(json.optJSONObject("user"), false);
        replyUser = UserProfile.fromJson(json.optJSONObject("reply_user"), false);
        replyId = json.optLong("reply_id");
        diggCount = json.optInt("digg_count", 0);
        userDigg = JsonApiRequest.getBooleanFlag(json, "user_digg", false);
        isPgcAuthor = JsonApiRequest.getBooleanFlag(json, "is_pgc_author", false);
        // The key's presence sets the flag, and it is cleared again if ReferenceInfo cannot
        // extract its fields.
        if (json.has("reply_to_comment")) {
            hasReplyToComment = true;
            final JSONObject replyJson = json.optJSONObject("reply_to_comment");
            replyToComment = new ReferenceInfo();
            if (!replyToComment.extractFields(replyJson)) {
                replyToComment = null;
                hasReplyToComment = false;
            }
        } else {
            hasReplyToComment = false;
        }
        isOwner = json.optInt("is_owner", 0);
        // An entry counts as valid only when a user could be parsed.
        return user != null;
    }

    public static CommentItem2 fromJson(JSONObject json) {
        if (json != null) {
            final long id;
            // "id" wins when present; otherwise "comment_id" is used. A missing key yields 0,
            // which is rejected below.
            if (json.has("id")) {
                id = json.optLong("id");
            } else {
                id = json.optLong("comment_id");
            }
            if (id > 0) {
                final CommentItem2 item = new CommentItem2(id);
                if (item.fillFromJson(json)) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public Object getDataType() {
        // The boxed view type is the adapter's key for choosing a row layout.
        return getViewType();
    }
}
