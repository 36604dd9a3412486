package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenretor.android.R;

/**
 * Yes/no dialogs of the account screens.
 */
public class AccountDialogs {

    public interface AccountDialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Asks the user to verify the account's mobile number.
     */
    public static void showMobileAuth(Activity activity, final AccountDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ss_hint)
                .setMessage(R.string.account_mobile_auth_tip)
                .setPositiveButton(R.string.ss_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton(R.string.ss_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
