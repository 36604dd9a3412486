package com.alvabex.feature.detail.update.comment;

import android.view.View;

/**
 * 按当前键盘状态重新设置
 */

class ActionClickListener implements View.OnClickListener {
    final CommentDialog owner;

    ActionClickListener(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onClick(View view) {
        // Re-applies the current noKeyboard value so the dialog's view state matches it again.
        owner.setNoKeyboard(owner.noKeyboard);
    }
}
