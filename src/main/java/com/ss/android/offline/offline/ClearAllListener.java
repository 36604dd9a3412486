/*
 * Shows a confirmation dialog before clearing every cached video on the offline screen. The
 * message wording depends on the user's download-wording setting. OK hands off to
 * ClearConfirmListener and Cancel to ClearCancelListener, and both are built with this listener so
 * they can reach the same activity.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.view.View;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class ClearAllListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        AlertDialogBuilder builder = DialogFactory.createDialogBuilder((Context) activity);
        builder.setMessage(activity.getResources().getString(
                activity.user.useDownloadWording()?
                R.string.download_clear_all : R.string.offline_clear_all));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new ClearConfirmListener(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new ClearCancelListener(this));
        builder.show();
    }

    final OfflineActivity activity;

    ClearAllListener(OfflineActivity activity) {
        this.activity = activity;
    }
}
