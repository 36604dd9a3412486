/*
 * Task callback for comment requests: CommentLoadTask.fetchComments runs in the background with
 * the loader's application context, and its Boolean outcome goes to onItemActionResult together
 * with the request.
 */
package com.alvabex.feature.detail.presenter;

import com.ss.android.common.task.TaskLoader;

class  ItemActionCallback implements TaskLoader.TaskCallback<String, CommentRequest, Void,Void,Boolean> {
    final  DetailDataLoader that;
    ItemActionCallback(DetailDataLoader that){
        this.that = that;
    }
    @Override
    public Boolean doInBackground(String queue_included, CommentRequest item, Void detail) {
        return CommentLoadTask.fetchComments(that.context, item);
    }

    @Override
    public void onLoaded(String queue_included, CommentRequest item, Void detail, Void not_included, Boolean related_data) {
        DetailDataLoader.DetailDataListener l = that.listener.get();
        // Skipped when the weakly held listener has been collected.
        if (l != null) {
            l.onItemActionResult(item, related_data);
        }
    }
}
