package com.ss.android.account.listener;

/**
 * Told by SpipeData after each login-state response; error is a code or a string resource id.
 */
public interface LoginStateListener {
    void onLoginStateChanged(boolean success, int error);
}
