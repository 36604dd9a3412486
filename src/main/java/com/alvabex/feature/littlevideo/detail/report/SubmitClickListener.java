/*
 * Submit button handler for ReportDialog: when the network is available it sends the selected
 * reason ids through ReportController and closes the dialog.
 */
package com.alvabex.feature.littlevideo.detail.report;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.util.ToastUtils;
import com.zenretor.android.R;

class SubmitClickListener implements View.OnClickListener {

    final ReportDialog dialog;

    SubmitClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {


        // With no selection the dialog is closed and nothing is submitted, but the network check
        // below still runs.
        if (TextUtils.isEmpty(dialog.selectedIds)) {
            dialog.dismiss();
        }
        if (!NetworkUtils.isNetworkAvailable(dialog.context)) {
            // When offline, only a toast is shown; the dialog stays open with its selection kept.
            ToastUtils.showToast(dialog.context, R.string.network_unavailable);
        } else {
            // Disabled before the report is sent, so a second tap cannot send it again.
            dialog.submitButton.setEnabled(false);
            if (!TextUtils.isEmpty(dialog.selectedIds)) {
                dialog.reportPresenter.submitUser(dialog.groupId, dialog.itemId, dialog.selectedIds, dialog.source, null);
            }
            dialog.dismiss();
        }
    }
}
