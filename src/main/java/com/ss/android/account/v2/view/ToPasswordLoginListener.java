/*
 * Switches to password login by passing the presenter the trimmed phone number, then logs the
 * switch.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.AccountLoginPresenter;
import com.ss.android.common.event.EventTracker;

class ToPasswordLoginListener implements View.OnClickListener {

    final MobileLoginFragment fragment;

    ToPasswordLoginListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((AccountLoginPresenter) fragment.getPresenter()).switchToPasswordLogin(
                fragment.mobileNumEdit.getText().toString().trim());
        // Logged after the presenter call, with the fragment's eventParams, so a failure in that
        // call would skip the event.
        EventTracker.onEvent(fragment.getActivity(), "register_new", "mobile_login_to_password", 0L, 0L, fragment.eventParams);
    }
}
