/*
 * Opens the comment dialog in the mode chosen by true when the emoticon button is tapped. It first
 * runs the same inactive and block-relation checks as the comment box.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.update.model.CommentAction;
import com.ss.android.common.applog.AppLogger2;
import com.zenretor.android.R;

/**
 * 表情按钮点击
 */

class EmoticonClickListener implements View.OnClickListener {
    final UpdateCommentView host;

    EmoticonClickListener(UpdateCommentView commentView) {
        host = commentView;
    }

    @Override
    public void onClick(View view) {
        if (!host.isActive()) {
            return;
        }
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
            // The emoticon click is logged with status no_keyboard only on this path; it is not
            // logged when a block toast is shown instead.
            AppLogger2.log("comment_emoticon_click", "status", "no_keyboard");
            if (host.commentDialog != null) {
                // Passing true here, against false in the comment box listener, is the only
                // difference in how the dialog is opened.
                host.commentDialog.setDisplayMode(true);
                host.commentDialog.showForUpdate(action, host.itemInfo);
            }
        }
    }
}
