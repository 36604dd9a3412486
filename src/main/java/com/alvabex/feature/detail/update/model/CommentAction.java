/*
 * Plain mutable holder for a comment action and its result fields. The long constructor fills in a
 * type-1 action from a target id, the acting user, the comment being replied to and the text.
 */
package com.alvabex.feature.detail.update.model;

import com.ss.android.module.detail.UserProfile;

public class CommentAction {
    public long commentId;
    public String content;
    public long userId;
    public String userName;
    public long replyId;
    public boolean flagged;
    public boolean checked = false;
    public String title;
    public long time;
    public DiggItem digg;
    public CommentItem2 comment;
    public int position;
    public int index;
    public int type;
    public int errorCode;
    public String shareText;
    public int shareType;

    public CommentAction(int type) {
        this.type = type;
    }

    /**
     * The index argument is stored in position, and the index field keeps its default of 0. A null
     * user or item leaves userId, userName or replyId at their defaults.
     */
    public CommentAction(long itemId, UserProfile user, CommentItem2 item, String text, int index) {
        type = 1;
        commentId = itemId;
        content = text;
        if (user != null) {
            userId = user.mUserId;
            userName = user.screenName;
        }
        if (item != null) {
            replyId = item.id;
        }
        position = index;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

}
