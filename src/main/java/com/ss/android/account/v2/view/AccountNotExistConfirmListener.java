/*
 * Handles the confirm button of the account-not-found dialog. It logs the choice, closes the
 * dialog and moves to mobile code login, carrying over the number typed so far.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.messagebus.MessageBus;

class AccountNotExistConfirmListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment fragment;

    AccountNotExistConfirmListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.reportEvent("account_not_exist_fast");

        dialog.dismiss();
        Bundle bundle = new Bundle();
        // The number is trimmed so spaces around it don't reach the next screen. The true flag
        // under extra_auto_send_code rides along in the same arguments bundle, and the bus event
        // carries the new fragment to the screen host.
        bundle.putString("extra_mobile_num", fragment.mobileNumEdit.getText().toString().trim());
        bundle.putBoolean("extra_auto_send_code", true);
        MessageBus.post(new NextFragmentEvent(MobileLoginFragment.newInstance(bundle)));
    }
}
