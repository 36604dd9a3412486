/*
 * Joins the action and login contracts and adds login-mode switching, error display, and progress
 * and loading control.
 */
package com.ss.android.account.v2.view;

public interface AccountLoginView extends AccountActionView, AccountLoginViewContract {

    void setLoginMode(int loginMode);

    void showErrorMessage(String errorMsg);

    void showProgress();

    void hideProgress();

    void dismissLoading();

}
