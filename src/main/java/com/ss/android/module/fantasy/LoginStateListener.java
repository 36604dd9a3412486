/*
 * Wraps an SDK ResultCallback as a login-state listener that fires only once and then removes
 * itself from SpipeData.
 */
package com.ss.android.module.fantasy;

import com.alvabex.feature.fantasy.sdk.ResultCallback;
import com.ss.android.account.SpipeData;

class LoginStateListener implements com.ss.android.account.listener.LoginStateListener {
    final ResultCallback callback;
    final FantasyLoginProvider owner;

    LoginStateListener(FantasyLoginProvider owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginStateChanged(boolean logined, int currentType) {
        // Removal happens before the callback runs, so if the callback changes the login state
        // again, that change is not reported through this listener.
        SpipeData.getInstance().removeLoginListener(this);
        if (callback != null) {
            callback.onStateChanged(logined, currentType);
        }
    }
}
