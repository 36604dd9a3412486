/*
 * Wraps a single ItemComment so it can be passed around or filled in as one object reference.
 */
package com.alvabex.feature.littlevideo.detail.comment.model;

public class CommentRef {
    ItemComment comment;

    public ItemComment getComment() {
        return comment;
    }

    public void setComment(ItemComment comment) {
        this.comment = comment;
    }
}
