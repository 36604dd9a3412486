/*
 * Sends a click on the dialog's confirm button to the submit method for the dialog's mode (3 feed,
 * 4 detail, 5 ad). It passes false, so the codes come from the selected tags.
 */
package com.ss.android.article.base.feature.action.report;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final VideoReportDialog dialog;

    ReportClickListener(VideoReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.mode == 3) {
            dialog.submitFeedReport(false);
        } else if (dialog.mode == 4) {
            dialog.submitDetailReport(false);
        } else if( dialog.mode == 5){
            dialog.submitAdReport(false);
        }
    }
}
