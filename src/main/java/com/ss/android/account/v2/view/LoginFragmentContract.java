package com.ss.android.account.v2.view;

import com.ss.android.account.mvp.AccountView;

/**
 * The change-password screen: mobile number, SMS code and the new password.
 */
public interface LoginFragmentContract extends AccountView {
    /** Seconds left before the code can be sent again; 0 enables sending. */
    void setResendSeconds(int seconds);
}
