/*
 * Dialog callback that refreshes the session with the activity of the host's fragment when the
 * user confirms; cancelling does nothing.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountDialogs;

class LoginDialogCallback implements AccountDialogs.AccountDialogCallback {

    /**
     * Typed as AccountPageHost; only its fragment field is read here, to get the activity.
     */
    final AccountPageHost owner;

    LoginDialogCallback(AccountPageHost fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        SpipeData.getInstance().refreshSession(owner.fragment.getActivity());
    }

    @Override
    public void onCancel() {
    }

}
