/*
 * Wraps a parsed feed item together with its paging and list data. Scalar values from item.extra
 * are copied at construction and do not follow later changes. comments and diggers are the same
 * list objects, so addComment or addDigger on the item show up here. The item must not be null.
 */
package com.alvabex.feature.detail.update.model;

import com.ss.android.module.detail.UserProfile;

import java.util.List;

public class PagedResult<T extends FeedItem> {
    public final T item;
    public final List<CommentItem2> comments;
    public final List<UserProfile> diggers;
    public long cursor;
    public String reason;
    private final String idString;
    public int commentVisibleCount;
    public int diggLimit;

    public int cellType = 1;

    public PagedResult(T item) {
        idString = item.id > 0 ? String.valueOf(item.id) : "";
        this.item = item;

        reason = item.extra.reason;
        cursor = item.extra.cursor;
        commentVisibleCount = item.extra.commentVisibleCount;
        diggLimit = item.extra.diggLimit;
        cellType = item.extra.cellType;

        this.diggers = item.extra.diggers;
        this.comments = item.extra.comments;
    }
}
