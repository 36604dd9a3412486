/*
 * Submits the password login form. The trimmed number, the trimmed password and the privacy
 * checkbox state go to the presenter's login, and then a confirm-click event is tracked with the
 * fragment's source and position parameters.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventTracker;

class LoginConfirmClickListener implements View.OnClickListener {
    final PasswordLoginFragment fragment;

    LoginConfirmClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((PasswordLoginPresenter) fragment.getPresenter()).login(fragment.mobileNumEdit.getText().toString().trim(), fragment.passwordEdit.getText().toString().trim(), fragment.privacyCheckBox.isChecked());
        EventTracker.onEvent(fragment.getActivity(), "register_new", "password_login_click_confirm", 0L, 0L, fragment.eventParams);
    }
}
