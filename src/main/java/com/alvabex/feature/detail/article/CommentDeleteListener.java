/*
 * When a comment is selected, checks with the comment's user id whether the current user may
 * operate on it. If so, it shows a delete dialog whose confirm handler deletes that comment
 * through the host fragment.
 */
package com.alvabex.feature.detail.article;

import com.alvabex.feature.detail.presenter.CommentActionListener;
import com.alvabex.feature.detail.update.comment2.UpdateItemManager;
import com.ss.android.action.comment.model.CommentItem;

class CommentDeleteListener implements CommentActionListener {
    final ArticleDetailFragment host;

    CommentDeleteListener(ArticleDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onCommentSelected(CommentItem comment) {
        if (comment != null && UpdateItemManager.canOperate(host.getContext(), comment.mUserId)) {
            UpdateItemManager.showDeleteDialog(host.getContext(), new DeleteConfirmClickListener(this, comment));
        }
    }
}
