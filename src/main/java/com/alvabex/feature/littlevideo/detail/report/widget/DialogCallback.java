/*
 * Connects the free-text report dialog to ReportDialog. Cancelling only dismisses. Submitting
 * sends the typed text as a comment report, using the dialog's group id and current reason type,
 * posts a ReportText on the MessageBus, then dismisses.
 */
package com.alvabex.feature.littlevideo.detail.report.widget;

import com.alvabex.feature.littlevideo.detail.report.CommentReportDialog;
import com.alvabex.feature.littlevideo.detail.report.ReportText;
import com.ss.android.messagebus.MessageBus;

class DialogCallback implements CommentReportDialog.CommentReportListener{
    final ReportDialog dialog;
    DialogCallback(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSubmit(String text) {
        // reportType is whatever the reason list last selected, and it is still the empty string
        // if nothing was chosen.
        dialog.reportController.submitComment(dialog.groupId, text, dialog.reportType);
        MessageBus.post(new ReportText(text));
        dialog.dismiss();
    }
}
