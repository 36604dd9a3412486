/*
 * Holds one page of comments from a comment list load: the items, whether another page can be
 * requested, and the total comment count. The fields are package-private, so classes in this
 * package can fill them without the setters.
 */
package com.alvabex.feature.littlevideo.detail.comment.model;

import java.util.List;

public class CommentListResult {
    List<ItemComment> comments;
    boolean hasMore;
    int total;

    public List<ItemComment> getComments() {
        return comments;
    }

    public void setComments(List<ItemComment> comments) {
        this.comments = comments;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
