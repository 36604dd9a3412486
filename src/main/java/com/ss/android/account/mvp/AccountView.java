package com.ss.android.account.mvp;

/**
 * An account screen that can show a short message.
 */
public interface AccountView extends MvpView {
    void showToast(String message);
}
