/*
 * Shows a dialog titled with the account that collects a typed verification code and hands it,
 * trimmed, to a listener. Both public show methods route to one builder. Each show first dismisses
 * the previous dialog, so this object has at most one dialog open at a time.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.zenretor.android.R;

/**
 * Asks for the verification code the server wants before it accepts a login.
 */
public class AccountConfirmDialog {

    /** Receives the code the user typed. */
    public interface ConfirmListener {
        void onConfirm(String verifyCode);
    }

    private final Activity activity;
    private AlertDialog dialog;

    public AccountConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shown for a mobile login with the given account and code.
     */
    public void showConfirm(String account, String code, int loginMethod, ConfirmListener listener) {
        // Only account and listener are used; code and loginMethod do not change the dialog.
        show(account, listener);
    }

    /**
     * Shown for a password login.
     */
    public void showDialog(String account, String password, int captchaType, ConfirmListener listener) {
        // As with showConfirm, password and captchaType are not used.
        show(account, listener);
    }

    private void show(String account, final ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes a dialog still open from an earlier call before the field is overwritten.
        dismissDialog();
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(account)
                .setMessage(R.string.account_verify_code_tip)
                .setView(input)
                .setPositiveButton(R.string.ss_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // With a null listener the confirm button just closes the dialog.
                        if (listener != null) {
                            listener.onConfirm(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.ss_cancel, null)
                .show();
    }

    public void dismissConfirm() {
        dismissDialog();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is reset whether or not the dialog was showing, so repeated calls are
        // harmless.
        dialog = null;
    }
}
