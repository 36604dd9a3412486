/*
 * Runnable that dismisses the comment dialog; hideAndDismiss posts it with a 5 ms delay.
 */
package com.alvabex.feature.littlevideo.detail.report;

class DismissDialogTask implements Runnable {

    final CommentReportDialog dialog;

    DismissDialogTask(CommentReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
