/*
 * On comment selection, shows the delete dialog only for a non-null item whose user id
 * UpdateItemManager.canOperate accepts for the current context; a click in that dialog then goes
 * through CommentDeleteConfirmListener.
 */
package com.alvabex.feature.detail;

import com.alvabex.feature.detail.presenter.CommentActionListener;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.ss.android.action.comment.model.CommentItem;

class CommentDeleteHandler implements CommentActionListener {
    final VideoDetailContentView fragment;

    CommentDeleteHandler(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentSelected(CommentItem item) {
        if (item != null
                && UpdateItemManager.canOperate(fragment.getContext(), item.mUserId)) {
            UpdateItemManager.showDeleteDialog(fragment.getContext(), new CommentDeleteConfirmListener(this, item));
        }
    }
}
