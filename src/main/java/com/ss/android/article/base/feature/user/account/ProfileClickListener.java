/*
 * Forwards a tap on the profile row to the settings fragment, which opens the profile page.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    ProfileClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openProfilePage();
    }
}
