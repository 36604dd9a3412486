/*
 * Reacts to each toggle of the agreement checkbox by asking the privacy-clause fragment to refresh
 * its clause state and then its submit button.
 */
package com.ss.android.account.v2.view;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener  {
    final PrivacyClauseBaseFragment fragment;

    AgreementCheckListener(PrivacyClauseBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.updatePrivacyClauseState();
        fragment.updateSubmitButton();
    }
}
