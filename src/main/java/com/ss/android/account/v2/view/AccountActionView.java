/*
 * Contract for a view that submits a mobile number and auth code with a confirm callback, and that
 * can clear its inputs.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.AccountConfirmDialog;
import com.ss.android.account.mvp.MvpView;

public interface AccountActionView extends MvpView {

    void submitLogin(String mobileNum, String authCode, int mobileEnterFrom, AccountConfirmDialog.ConfirmListener confirmListener);

    void clearInputs();
}
