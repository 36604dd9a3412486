/*
 * Click handler for the mobile login confirm button. It passes the trimmed number and code, plus
 * the privacy checkbox state, to the fragment's presenter, then logs the click with the fragment's
 * event params.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.AccountLoginPresenter;
import com.ss.android.common.event.EventTracker;

class MobileLoginConfirmListener implements View.OnClickListener {

    final MobileLoginFragment owner;

    MobileLoginConfirmListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the fragment's presenter to be an AccountLoginPresenter.
        AccountLoginPresenter presenter = (AccountLoginPresenter) owner.getPresenter();
        presenter.login(owner.mobileNumEdit.getText().toString().trim(),
                owner.authCodeEdit.getText().toString().trim(),
                owner.privacyCheckBox.isChecked());
        EventTracker.onEvent(owner.getActivity(), "register_new", "mobile_login_click_confirm", 0L, 0L, owner.eventParams);
    }
}
