/*
 * Represents one comment and its author. It is built either from a protocol struct by loadFrom or
 * locally from a user name and text.
 */
package com.alvabex.feature.fantasy.model;

import com.alvabex.feature.fantasy.pb.Common;

public class CommentItem2 {

    public long commentId;
    public String content;

    public UserInfo2 userInfo;
    public int appId;

    public CommentItem2() {

    }

    /**
     * Leaves commentId and appId at 0 and sets only the author's name on a new UserInfo2.
     */
    public CommentItem2(String userName, String commentContent) {
        this.content = commentContent;
        this.userInfo = new UserInfo2();
        this.userInfo.userName = userName;
    }

    public void loadFrom(Common.CommentItemStruct commentItemStruct) {
        if (commentItemStruct != null) {
            this.commentId = commentItemStruct.commentId;
            this.content = commentItemStruct.content;

            // A new UserInfo2 is created even when the struct has no user, so callers get a blank
            // user rather than null.
            userInfo = new UserInfo2();
            if (commentItemStruct.userInfo != null) {
                this.userInfo.loadFrom(commentItemStruct.userInfo);
            }
            this.appId = commentItemStruct.appId;
        }
    }

    @Override
    public String toString() {
        return "CommentId: " + commentId + "; content: " + content
                + "; userInfo: " + (userInfo == null ? "null" : userInfo.toString())
                + "; appId: " + appId;
    }
}
