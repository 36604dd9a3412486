package com.ss.android.action.comment;

/**
 * One digg or bury on a comment and what the server answered; -1 marks a count it did not send.
 */
public class CommentActionData {
    public final String action;
    public final long commentId;
    public boolean success;
    public String actionExist;
    public int diggCount = -1;
    public int buryCount = -1;
    public int userDigg = -1;
    public int userBury = -1;
    public int errorCode;

    public CommentActionData(String action, long commentId) {
        this.action = action;
        this.commentId = commentId;
    }
}
