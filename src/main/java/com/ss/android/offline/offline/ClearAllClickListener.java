/*
 * Handles the clear-all button on OffliningActivity by showing a confirmation dialog. The positive
 * button is wired to DeleteAllClickListener and the negative one to DismissClickListener.
 */
package com.ss.android.offline.offline;

import android.content.Context;
import android.view.View;

import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class ClearAllClickListener implements View.OnClickListener {
    final OffliningActivity activity;

    ClearAllClickListener(OffliningActivity offliningActivity) {
        this.activity = offliningActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialogBuilder builder = DialogFactory.createDialogBuilder((Context) activity);
        // The title follows the user's mode: download mode gets the download wording, any other
        // mode gets the offline wording.
        builder.setTitle(activity.getResources().getString(activity.user.isDownloadMode() ? R.string.download_clear_all_now : R.string.offline_clear_all_now));
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DeleteAllClickListener(this));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DismissClickListener(this));
        builder.show();
    }
}
