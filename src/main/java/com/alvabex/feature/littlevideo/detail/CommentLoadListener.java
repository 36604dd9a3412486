/*
 * Drives the detail activity's comment adapter through the states of a comment load: loading,
 * loaded page, error, retry and end of list. A comment held in the activity's commentListModel is
 * inserted once, after a page or a retry. It is then cleared and the list scrolls to the first
 * non-hot position. Every callback does nothing once the activity is no longer alive.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.comment.task.CommentListCallback;
import com.alvabex.feature.littlevideo.detail.entity.DetailItem;

import java.util.List;

class CommentLoadListener implements CommentListCallback {
    final LittleVideoDetailActivity activity;

    CommentLoadListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsLoaded(List<DetailItem> lCommentDatas) {
    }

    @Override
    public void onStart() {
        if (activity.isAlive()) {
            activity.commentAdapter.showLoading();
        }
    }

    @Override
    public void onFinish() {
        // On the failure path the loading row is swapped for an error row before the error state
        // is shown.
        if (activity.isAlive()) {
            activity.commentAdapter.removeLoadingItem();
            activity.commentAdapter.addErrorItem();
            activity.commentAdapter.showError();
        }
    }

    @Override
    public void onRetry() {
        if (activity.isAlive()) {
            // A pending comment replaces the error row, and clearing it afterwards stops a later
            // success or retry from adding it again. Without one, the list falls back to an empty
            // item.
            if (null != activity.commentListModel.getComment()) {
                activity.commentAdapter.removeErrorItem();
                activity.commentAdapter.removeLoadingItem();
                activity.commentAdapter.addComment(activity.commentListModel.getComment());
                activity.commentListModel.setComment(null);
                activity.scrollCommentListTo(activity.commentAdapter.findFirstNonHotIndex());
            } else {
                activity.commentAdapter.removeLoadingItem();
                activity.commentAdapter.removeErrorItem();
                activity.commentAdapter.addEmptyItem();
            }
        }
    }

    @Override
    public void onSuccess(List<DetailItem> data, boolean hasMore, boolean isLoadMore) {
        if (activity.isAlive()) {
            // The footer shows only for load-more pages. showLoading followed by removing the
            // error and loading rows resets the adapter before the page is appended.
            activity.commentAdapter.setShowFooter(isLoadMore);
            activity.commentAdapter.showLoading();
            activity.commentAdapter.removeErrorItem();
            activity.commentAdapter.removeLoadingItem();
            activity.commentAdapter.addItems(data);
            // Inserted only after addItems, so getCommentPosition refers to the list that
            // already holds the loaded page.
            if (null != activity.commentListModel.getComment()) {
                activity.commentAdapter.addComment(activity.commentListModel.getComment());
                activity.commentListModel.setComment(null);
                activity.scrollCommentListTo(activity.commentAdapter.findFirstNonHotIndex());
            }
        }
    }

    @Override
    public void onRefresh() {
        if (activity.isAlive()) {
            activity.commentAdapter.showLoading();
        }
    }

    @Override
    public void onNoMore() {
        // When there are no further pages, the loading row is removed and the end marker is shown.
        if (activity.isAlive()) {
            activity.commentAdapter.removeLoadingItem();
            activity.commentAdapter.showEnd();
        }
    }
}
