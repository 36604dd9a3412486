/*
 * Forwards each toggle of the agreement checkbox to NewSimpleAccountLoginView so it can refresh
 * its agreement state; the new checked value itself is not used.
 */
package com.ss.android.account.v2.view;

import android.widget.CompoundButton;

class SimpleLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewSimpleAccountLoginView view;

    SimpleLoginCheckListener(NewSimpleAccountLoginView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        view.updateAgreementState();
    }
}
