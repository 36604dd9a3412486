/*
 * Passes the account module's login result to the SDK: onResult hands the success flag to
 * BaseAction.onPageToggle with false as the second argument, and a null callback makes it a no-op.
 */
package com.ss.android.module.fantasy;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.ss.android.account.v2.view.AccountLoginAssistActivity;

class LoginCallbackAdapter implements AccountLoginAssistActivity.LoginResultCallback {
    final BaseAction callback;
    final FantasyHostImpl host;

    LoginCallbackAdapter(FantasyHostImpl host, final BaseAction callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        if (callback != null) {
            callback.onPageToggle(success, false);
        }
    }
}
