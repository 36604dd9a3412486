/*
 * Switches from password login to verification-code login when its link is tapped. It hands the
 * presenter the trimmed number typed so far, then tracks the switch with the fragment's event
 * parameters.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventTracker;

class LoginWithAuthCodeClickListener implements View.OnClickListener {
    final PasswordLoginFragment fragment;

    LoginWithAuthCodeClickListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((PasswordLoginPresenter) fragment.getPresenter()).switchToAuthCodeLogin(fragment.mobileNumEdit.getText().toString().trim());
        EventTracker.onEvent(fragment.getActivity(), "register_new", "password_login_to_mobile", 0L, 0L, fragment.eventParams);
    }
}
