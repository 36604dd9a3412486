/*
 * Reacts to a finished comment deletion by updating the detail activity. The comment is removed
 * from both the adapter and the shared CommentCache, and a toast confirms it. An empty placeholder
 * appears if nothing remains, and the shown count is refreshed from the media's stats; errors are
 * ignored.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.comment.model.ItemComment;
import com.alvabex.feature.littlevideo.detail.comment.task.CommentDeleteCallback;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class CommentDeleteListener implements CommentDeleteCallback {
    final LittleVideoDetailActivity activity;

    CommentDeleteListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onSuccess(ItemComment commentItem) {
        // The callback can arrive after the activity has closed, so every UI step is skipped
        // unless it is still alive.
        if (activity.isAlive()) {
            if (commentItem != null) {
                long commentId = commentItem.getCommentId();
                activity.commentAdapter.removeComment(commentId);
                CommentCache.getInstance().removeComment(commentItem);
                ToastUtils.showToast(activity, R.string.delete_comment_success);
                // This is checked after the removal, so deleting the last comment leaves an empty
                // item in its place.
                if (activity.commentAdapter.isEmpty()) {
                    activity.commentAdapter.addEmptyItem();
                }
                // The count comes from the media's item stats, not from the adapter, so with no
                // stats the shown count stays as it was.
                if (activity.media.getItemStats() != null) {
                    activity.updateCommentCount(activity.media.getItemStats().getCommentCount());
                }
            }
        }
    }
}
