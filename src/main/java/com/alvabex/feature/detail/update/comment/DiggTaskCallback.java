/*
 * Runs a comment page fetch on the task loader's background thread and, when it finishes, hands
 * the page and its success flag back to the host.
 */
package com.alvabex.feature.detail.update.comment;

import com.ss.android.common.task.TaskLoader;

/**
 * 列表异步加载结果
 */

class DiggTaskCallback implements
  TaskLoader.TaskCallback<Long, UpdateCommentView.CommentPage, Void, Void, Boolean> {

    final UpdateCommentView host;

    DiggTaskCallback(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public Boolean doInBackground(Long param, UpdateCommentView.CommentPage item, Void localObj) {
        // The page object passed in here is the same one that onPostExecute later hands to
        // onCommentsLoaded, together with the returned status.
        return UpdateCommentView.fetchPage(host.activity, item);
    }

    @Override
    public void onPostExecute(Long param, UpdateCommentView.CommentPage item, Void localObj,
                              Void result, Boolean status) {
        host.onCommentsLoaded(item, status);
    }
}
