/*
 * Click listener that sends a tap on its view to the owning login activity's back handling.
 */
package com.ss.android.account.v2.view;

import android.view.View;

class AccountLoginBackClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    AccountLoginBackClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
