/*
 * Task that launches AccountLoginAssistActivity with the source, position, follow-up action and
 * result callback captured at construction. The launch is skipped if the activity is finishing
 * when the task runs.
 */
package com.ss.android.account;

import android.app.Activity;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;

/**
 * Opens the login dialog screen for SpipeData.showLoginDialogWithCallback.
 */
class LoginDialogRunnable implements Runnable {
    private final SpipeData owner;
    private final Activity activity;
    private final AccountLoginDialog.Source source;
    private final AccountLoginDialog.Position position;
    private final Runnable action;
    private final AccountLoginAssistActivity.LoginResultCallback callback;

    LoginDialogRunnable(SpipeData owner, Activity activity, AccountLoginDialog.Source source,
                        AccountLoginDialog.Position position, Runnable action,
                        AccountLoginAssistActivity.LoginResultCallback callback) {
        this.owner = owner;
        this.activity = activity;
        this.source = source;
        this.position = position;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Checked when the task runs rather than at construction, so an activity that started
        // finishing in between opens nothing.
        if (!activity.isFinishing()) {
            AccountLoginAssistActivity.launch(activity, source, position, action, callback);
        }
    }
}
