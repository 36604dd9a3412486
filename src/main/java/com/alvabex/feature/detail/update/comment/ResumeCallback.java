/*
 * Dismisses the comment dialog when the lifecycle resumes and the dialog is showing, passing -1
 * and false; a dialog that is not showing is left alone.
 */
package com.alvabex.feature.detail.update.comment;

import com.ss.android.common.app.LifecycleCallbacks;

/**
 * 恢复时关闭弹框
 */

class ResumeCallback extends LifecycleCallbacks.SimpleLifecycleCallbacks {

    final CommentDialog owner;

    ResumeCallback(CommentDialog commentDialog) {
        owner = commentDialog;
    }

    @Override
    public void onResume() {
        if (owner.isDialogShowing()) {
            owner.dismiss(-1, false);
        }
    }
}
