package com.ss.android.account.activity.mobile.view.dialog;

/**
 * Answer of the verification code dialog.
 */
public interface MobileVerifyCallback {
    void onCodeVerified(String code, int dialogId);

    void onCodeSkipped();
}
