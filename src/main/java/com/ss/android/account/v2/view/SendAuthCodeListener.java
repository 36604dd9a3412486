/*
 * Asks the presenter to send a verification code to the trimmed number in the phone field, logs
 * the tap, and raises the keyboard on the code field when the presenter reports success.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.AccountLoginPresenter;
import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.KeyboardHelper;

class SendAuthCodeListener implements View.OnClickListener {

    final MobileLoginFragment fragment;

    SendAuthCodeListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean success = ((AccountLoginPresenter) fragment.getPresenter()).sendAuthCode(
                fragment.mobileNumEdit.getText().toString().trim(), null);
        // The event is logged whether or not sendAuthCode returns true; on false the keyboard is
        // not shown.
        EventTracker.onEvent(fragment.getActivity(), "register_new", "mobile_login_send_auth", 0L, 0L, fragment.eventParams);
        if (success) {
            KeyboardHelper.showKeyboard(fragment.authCodeEdit);
        }
    }
}
