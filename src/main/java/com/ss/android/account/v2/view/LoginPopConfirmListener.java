/*
 * Handles confirm on the login confirmation dialog. It logs the confirm, closes the dialog, opens
 * password retrieval for the typed number and tracks a find-password click.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.bus.event.NextFragmentEvent;
import com.ss.android.common.event.EventTracker;
import com.ss.android.messagebus.MessageBus;

class LoginPopConfirmListener implements DialogInterface.OnClickListener {
    final PasswordLoginFragment fragment;

    LoginPopConfirmListener(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.reportEvent("login_pop_confirm");
        dialog.dismiss();
        // Only the trimmed number is passed on. Unlike the account-not-found path, no auto-send
        // flag goes into the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("extra_mobile_num", fragment.mobileNumEdit.getText().toString().trim());
        MessageBus.post(new NextFragmentEvent(RetrievePasswordFragment.newInstance(bundle)));
        // This uses the same click_find_password label as RetrievePasswordClickListener, so both
        // routes into password retrieval are counted under one event.
        EventTracker.onEvent(fragment.getActivity(), "register_new", "click_find_password", 0L, 0L, fragment.eventParams);
    }
}
