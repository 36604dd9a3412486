/*
 * Base for the comment adapters: it keeps the row list and reports the list size as the data
 * count, or zero while the list is null.
 */
package com.alvabex.feature.littlevideo.detail.comment.adapter;

import com.alvabex.feature.littlevideo.detail.LoadMoreAdapter;

import java.util.List;

public abstract class BaseCommentAdapter<T> extends LoadMoreAdapter {

    protected List<T> items;

    public BaseCommentAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }
}
