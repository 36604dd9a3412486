package com.ss.android.account.activity.mobile;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ss.android.account.v2.view.AccountLoginActivity;

/**
 * Changing the bound mobile number goes through SMS verification of the new number on the
 * login screen.
 */
public class MobileActivity {
    public static void start(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), AccountLoginActivity.class);
        intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.LOGIN);
        fragment.startActivityForResult(intent, requestCode);
    }
}
