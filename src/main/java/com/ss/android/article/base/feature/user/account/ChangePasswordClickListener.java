/*
 * Shows a confirm dialog when the change-password row is tapped, logging the tap first. Cancel
 * closes the dialog with no action. Confirm hands off to ChangePasswordConfirmListener, which
 * starts the verify-code request.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.Context;
import android.view.View;

import com.ss.android.account.prefs.Platform;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.zenretor.android.R;

class ChangePasswordClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    ChangePasswordClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logEvent("change_password");
        AlertDialogBuilder builder = AppData.getInstance().createAlertDialog((Context) fragment.getActivity());
        builder.setTitle(R.string.modify_password_dlg_title);
        // The prompt is formatted with the mobile platform's userName as its only argument.
        builder.setMessage(fragment.getString(R.string.change_password_confirm, Platform.MOBILE.userName));
        builder.setNegativeButton(R.string.ss_cancel, null);
        // The confirm listener holds this listener so that it can reach the fragment.
        builder.setPositiveButton(R.string.ss_confirm, new ChangePasswordConfirmListener(this));
        builder.setCancelable(true);
        builder.show();
    }
}
