/*
 * Opens the comment input dialog for the current update when the comment box is tapped. If the
 * host is inactive, nothing happens; if the logged-in viewer has a block relation with the
 * update's author, a toast is shown instead.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.zenretor.android.R;

/**
 * 评论框点击
 */

class CommentBoxClickListener implements View.OnClickListener {
    final UpdateCommentView host;

    CommentBoxClickListener(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void onClick(View view) {
        if (!host.isActive()) {
            return;
        }
        // The block check runs only for logged-in users; with no account manager or a logged-out
        // user, the input dialog opens.
        if (host.accountManager != null && host.accountManager.isLoggedIn()
                && host.detailData != null && host.detailData.user != null
                && host.detailData.user.hasBlockRelation()) {
            UIUtils.showToast(host.activity, 0,
                    host.detailData.user.isBlocking() ? R.string.user_toast_has_blocking
                            : host.detailData.user.isBlocked() ? R.string.user_toast_has_blocked
                            : 0);
        }
        else {
            CommentAction action = host.getUpdateActionData();
            host.reportEvent("comment_box");
            if (host.commentDialog != null) {
                // false selects the plain input mode here; the emoticon button passes true.
                host.commentDialog.setDisplayMode(false);
                host.commentDialog.showForUpdate(action, host.itemInfo);
            }
        }
    }
}
