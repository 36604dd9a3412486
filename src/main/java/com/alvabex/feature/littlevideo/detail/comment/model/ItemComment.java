/*
 * Model of one comment with its author, text, digg and reply counts, optional parent comment,
 * group id and list index. commentId is stored as text, but getCommentId parses it to a long, and
 * equals mixes the two forms when matching comments.
 */
package com.alvabex.feature.littlevideo.detail.comment.model;

import android.text.TextUtils;

import com.alvabex.feature.littlevideo.detail.entity.user.model.User;

public class ItemComment {
    String commentId;
    int createTime;
    User user;
    private ItemComment parentComment;
    String text;
    private Type sortType = Type.Newest;
    String timeText;
    int diggCount;
    private String replyTo;
    int replyCount;

    public ItemComment getParentComment() {
        return parentComment;
    }

    public void setParentComment(ItemComment parentComment) {
        this.parentComment = parentComment;
    }

    private int index;
    private long groupId;

    public boolean isHot() {
        return sortType == Type.Hot;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Parses the string id on each call. A null or non-numeric id such as "abc" is caught and
     * yields 0, so comments with unreadable ids all report the same value.
     */
    public long getCommentId() {
        long value = 0;
        try {
            value = Long.parseLong(this.commentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * createTime is held as an int and widened here, and setCreateTime also takes an int, so
     * values beyond int range cannot be stored.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setReplyTo(String uid) {
        replyTo = uid;
    }

    /**
     * Comments match when their group ids are equal and this comment's string id equals the
     * other's parsed id printed back as text. When both comments have users, the user ids must
     * match too. Because the other side goes through getCommentId, an unparsable other id is
     * compared as the text "0".
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof ItemComment) {
            ItemComment other = ((ItemComment) o);
            if (user != null && other.getUser() != null) {
                return other.getUser().getId() == user.getId() && TextUtils.equals(commentId, String.valueOf(other.getCommentId()))
                        && other.getGroupId() == groupId;
            } else {
                return TextUtils.equals(commentId, String.valueOf(other.getCommentId())) && other.getGroupId() == groupId;
            }
        } else {
            return false;
        }
    }

    public String getTimeText() {
        return timeText;
    }

    public void setCreateTime(int value) {
        this.createTime = value;
    }

    public void setReplyCount(int count) {
        this.replyCount = count;
    }

    public enum Type {
        Newest,
        Hot,
    }
}
