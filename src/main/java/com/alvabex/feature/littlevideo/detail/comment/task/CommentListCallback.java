/*
 * Extends ListLoadCallback for DetailItem lists with onItemsLoaded, which CommentListLoader calls
 * with null before merging a new page.
 */
package com.alvabex.feature.littlevideo.detail.comment.task;

import com.alvabex.feature.littlevideo.detail.callback.ListLoadCallback;
import com.alvabex.feature.littlevideo.detail.entity.DetailItem;

import java.util.List;

public interface CommentListCallback extends ListLoadCallback<DetailItem> {
    void onItemsLoaded(List<DetailItem> list);
}
