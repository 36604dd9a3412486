/*
 * Sends a click on the free-text publish button to the submit method for the dialog's mode. It
 * passes true, so the report carries the single code 0 that belongs to the text-input option.
 */
package com.ss.android.article.base.feature.action.report;

import android.view.View;

class ReportConfirmClickListener implements View.OnClickListener {
    final VideoReportDialog dialog;

    ReportConfirmClickListener(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.mode == 4) {
            dialog.submitDetailReport(true);
        } else if (dialog.mode == 3) {
            dialog.submitFeedReport(true);
        } else if( dialog.mode == 5){
            dialog.submitAdReport(true);
        }
    }
}
