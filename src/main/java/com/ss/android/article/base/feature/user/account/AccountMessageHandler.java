/*
 * Handles result messages from the mobile-account flow for the account settings fragment. Any
 * MobileMessage clears the loading state. A success message with what 10 also closes the verify
 * dialog and opens the login activity in change-password mode.
 */
package com.ss.android.article.base.feature.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.collection.handler.MessageCallback;
import com.ss.android.account.activity.mobile.model.MobileMessage;
import com.ss.android.account.activity.mobile.model.MobileSuccessMessage;
import com.ss.android.account.v2.view.AccountLoginActivity;

class AccountMessageHandler implements MessageCallback {

    final AccountSettingsFragment fragment;

    AccountMessageHandler(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMsg(Message msg) {
        // Drops messages that have no payload or that arrive after the fragment has left its
        // activity, because the steps below need a live activity.
        if (msg.obj == null || fragment.getActivity() == null) {
            return;
        }
        if (msg.obj instanceof MobileMessage) {
            fragment.hideLoading();
            // Only what 10 with a success payload goes further; every other MobileMessage just
            // stops the loading indicator.
            if (msg.what == 10 && msg.obj instanceof MobileSuccessMessage) {
                fragment.verifyDialog.dismiss();
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(fragment.getActivity(), AccountLoginActivity.class);
                    intent.putExtra("extra_account_type", AccountLoginActivity.AccountAction.CHANGE_PASSWORD);
                    intent.putExtra("extra_prompted_by_launch", false);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
