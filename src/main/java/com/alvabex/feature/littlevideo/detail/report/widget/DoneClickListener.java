/*
 * Handles the Done button of ReportDialog. It reads the reason type and text most recently stored
 * on the dialog. Without a network it only shows a toast. Otherwise it submits a comment report
 * when a type is set, posts the text on the MessageBus, and dismisses.
 */
package com.alvabex.feature.littlevideo.detail.report.widget;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.alvabex.feature.littlevideo.detail.report.ReportText;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

class DoneClickListener implements View.OnClickListener{
    final ReportDialog dialog;
    DoneClickListener(ReportDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v){
        if (Logger.debug()) {
            Log.d("LogLogLog", "done clicktype: ".concat(dialog.reportType == null ? "" : dialog.reportType).concat(new StringBuilder("text: ").append(dialog.content == null ? "" : dialog.content).toString()));
        }

        // An empty type dismisses the dialog without returning. The network check below therefore
        // still runs, and with no network a toast still appears.
        if (TextUtils.isEmpty(dialog.reportType)) {
            dialog.dismiss();
        }

        if (!NetworkUtils.isNetworkAvailable(dialog.context)) {
            ToastUtils.showToast(dialog.context, R.string.network_unavailable);
        } else {
            // Disabling the button before dismissing stops a second tap from queuing a duplicate
            // report.
            dialog.doneButton.setEnabled(false);
            if (!TextUtils.isEmpty(dialog.reportType)) {
                // groupId + "" turns a null group id into the text "null" before it is sent.
                dialog.reportController.submitComment(dialog.groupId+"", dialog.content, dialog.reportType);
                MessageBus.post(new ReportText(dialog.content));
            }
            dialog.dismiss();
        }
    }
}
