/*
 * Routes a tap on the mobile row by bind state. An unbound mobile number opens the mobile-auth
 * dialog, and a bound one opens MobileActivity so the number can be changed; each path logs its
 * own event.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

import com.ss.android.account.activity.mobile.MobileActivity;
import com.ss.android.account.customview.dialog.AccountDialogs;
import com.ss.android.account.prefs.Platform;

class MobileBindClickListener implements View.OnClickListener {

    final AccountSettingsFragment fragment;

    MobileBindClickListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The bind check uses the mobile platform's name as the key into the fragment's platform
        // manager.
        if (!fragment.platformManager.isBound(Platform.MOBILE.name)) {
            fragment.logEvent("auth_mobile");
            AccountDialogs.showMobileAuth(fragment.getActivity(), new MobileAuthDialogCallback(this));
        } else {
            fragment.logEvent("change_mobile");
            MobileActivity.start(fragment, 100);
        }
    }
}
