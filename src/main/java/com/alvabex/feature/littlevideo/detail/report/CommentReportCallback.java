/*
 * Connects the comment dialog back to ReportDialog. Cancel closes the report dialog. Submit sends
 * the selected reason ids together with the typed comment through ReportController, then closes
 * it.
 */
package com.alvabex.feature.littlevideo.detail.report;

class CommentReportCallback implements CommentReportDialog.CommentReportListener {

    final ReportDialog dialog;

    CommentReportCallback(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSubmit(String comment) {
        dialog.reportPresenter.submitUser(dialog.groupId, dialog.itemId, dialog.selectedIds, dialog.source, comment);
        dialog.dismiss();
    }
}
