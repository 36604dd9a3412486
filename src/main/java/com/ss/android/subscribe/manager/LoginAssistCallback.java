/*
 * Receives the result of the follow login dialog. When asked for a toast, it posts one to the main
 * handler 100 ms later whatever the login outcome, shown on the activity the dialog used.
 */
package com.ss.android.subscribe.manager;

import android.app.Activity;

import com.ss.android.account.v2.view.AccountLoginAssistActivity;
import com.ss.android.article.base.app.BaseApplication;

class LoginAssistCallback implements AccountLoginAssistActivity.LoginResultCallback {
    final SubscribeController controller;
    final boolean showToast;
    final Activity activity;

    LoginAssistCallback(SubscribeController controller, boolean showToast, Activity activity) {
        this.controller = controller;
        this.showToast = showToast;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (showToast) {
            BaseApplication.getMainHandler().postDelayed(new ToastRunnable(this), 100L);
        }
    }
}
