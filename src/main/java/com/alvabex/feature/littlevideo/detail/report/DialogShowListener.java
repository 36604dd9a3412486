/*
 * When the comment dialog shows, posts ShowKeyboardTask on that dialog's main-thread handler,
 * delayed by its showDuration, so the keyboard request follows the window appearing.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

    final CommentReportDialog dialog;

    DialogShowListener(CommentReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog1) {
        if (dialog.handler != null) {
            dialog.handler.postDelayed(new ShowKeyboardTask(this), dialog.showDuration);
        }
    }
}
