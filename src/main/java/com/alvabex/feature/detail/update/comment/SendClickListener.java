/*
 * Closes the owning comment dialog on click by passing -5 to close, the same code the digg
 * dialog's close listener uses.
 */
package com.alvabex.feature.detail.update.comment;

import android.view.View;

/**
 * 关闭弹框
 */

class SendClickListener implements View.OnClickListener {
    final CommentDialog owner;

    SendClickListener(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onClick(View view) {
        owner.close(-5);
    }
}
