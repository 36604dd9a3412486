package com.ss.android.article.base.feature.user.account;

import android.support.v4.app.Fragment;

/**
 * The account page that a dialog callback acts for.
 */
class AccountPageHost {
    final Fragment fragment;

    AccountPageHost(Fragment fragment) {
        this.fragment = fragment;
    }
}
