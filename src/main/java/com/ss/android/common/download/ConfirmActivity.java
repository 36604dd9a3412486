/*
 * Subclasses supply only the message, and onCreate shows a platform AlertDialog at once. OK sets
 * the result and finishes before the dialog is dismissed, so the dismiss listener then sees
 * isFinishing true and leaves RESULT_OK in place. Cancel or back also end in dismiss, but while
 * not finishing, so that path records RESULT_CANCELED and finishes. The negative button needs no
 * listener of its own for this reason.
 */
package com.ss.android.common.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks the user to confirm a download action in a dialog, and finishes with RESULT_OK (and the
 * launching intent as data) when confirmed, else RESULT_CANCELED.
 */
abstract class ConfirmActivity extends Activity {

    protected abstract CharSequence getMessage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isFinishing()) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                })
                .show();
    }
}
