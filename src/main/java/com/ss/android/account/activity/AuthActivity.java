package com.ss.android.account.activity;

import com.ss.android.account.SpipeData;

/**
 * Authorization of one more platform for the signed-in user: the account stays the same, so only
 * the session is read again to pick up the new binding.
 */
public class AuthActivity extends AuthorizeActivity {
    @Override
    protected void onAuthorized() {
        SpipeData.getInstance().refreshSession(this);
    }
}
