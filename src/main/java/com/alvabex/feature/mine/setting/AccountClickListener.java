/*
 * Handles a tap on the settings account entry: a logged-in user is sent to the account screen, and
 * anyone else gets the sign-in dialog.
 */
package com.alvabex.feature.mine.setting;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.customview.dialog.AccountLoginDialog;

class AccountClickListener implements View.OnClickListener {

    final BaseSettingActivity activity;

    AccountClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login state is read again on every tap, so signing in or out elsewhere changes the
        // target without re-registering the listener.
        if (activity.mSpipeData.isLoggedIn()) {
            Intent intent = new Intent(activity, AccountActivity2.class);
            intent.putExtra("use_anim", true);
            intent.putExtra("use_swipe", true);
            intent.putExtra("from", "mine_setting_page");
            activity.startActivity(intent);
        } else {
            activity.mSpipeData.showLoginDialog(activity, AccountLoginDialog.Source.SIGN_IN, AccountLoginDialog.Position.MINE_TAB);
        }
    }
}
