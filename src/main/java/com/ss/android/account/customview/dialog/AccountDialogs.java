/*
 * Builds titled confirm/cancel dialogs for mobile verification and logout, and sends each button
 * to one callback method.
 */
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
    public static void showMobileAuth(Activity activity, AccountDialogCallback callback) {
        // The two public methods differ only in the message resource they pass to confirm.
        confirm(activity, R.string.account_mobile_auth_tip, callback);
    }

    /**
     * Asks whether to log out of the account.
     */
    public static void showLogout(Activity activity, AccountDialogCallback callback) {
        confirm(activity, R.string.account_logout_confirm, callback);
    }

    /**
     * Nothing is shown for a null or finishing activity. The callback must be non-null, because
     * both buttons call it directly.
     */
    private static void confirm(Activity activity, int message, final AccountDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismissing with the back key closes the dialog without calling either callback method.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ss_hint)
                .setMessage(message)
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
