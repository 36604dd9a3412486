/*
 * Screen operations for password login that PasswordLoginFragment implements: confirmation and
 * account-not-found dialogs, a loading indicator and errors for each field.
 */
package com.ss.android.account.v2.view;

public interface PasswordLoginView extends AccountActionView, AccountLoginViewContract {

    void showConfirmDialog(String mobileNum);

    void showPasswordError(String password);

    void showLoading();

    void dismissLoading();

    void showAccountNotExistDialog();

    void showMobileNumError();
}
