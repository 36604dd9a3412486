/*
 * Builds an AccountLoginDialog from the intent's whole extras bundle plus its request code,
 * register flag, source and position, with OTHERS defaults. Source choices made in the dialog go
 * to a RecommendSourceListener bound to this activity, and the first activity result ends it.
 */
package com.ss.android.account.v2.view;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.newmedia.activity.TransitionActivity;

/**
 * Shows an {@link AccountLoginDialog} on first resume and finishes once a result comes back.
 */
public class AccountLoginDialogActivity extends TransitionActivity {

    /**
     * Lets the dialog open on the first onResume only, so returning from a started screen does not
     * show a second dialog.
     */
    private boolean firstResume = true;

    private NewSimpleAccountLoginView.SourceSelectListener loginListener = new RecommendSourceListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transType = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
            Intent intent = getIntent();
            Bundle p = intent.getExtras();
            // -1 when the caller passed no request code.
            int requestCode = intent.getIntExtra("requestCode", -1);
            boolean register = intent.getBooleanExtra("register", false);
            AccountLoginDialog.Source src = (AccountLoginDialog.Source) intent.getSerializableExtra("source");
            AccountLoginDialog.Position pos = (AccountLoginDialog.Position) intent.getSerializableExtra("position");
            AccountLoginDialog dialog = new AccountLoginDialog(this, p, (src == null ?
                    AccountLoginDialog.Source.OTHERS
                    : src), (pos == null ?
                    AccountLoginDialog.Position.OTHERS
                    : pos), requestCode, register);
            dialog.setSourceSelectListener(loginListener);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for any request and result code.
        finish();
    }

}
