/*
 * Callback for the mobile-auth dialog opened by MobileBindClickListener. On confirm it refreshes
 * the session with the fragment's activity, reached through that listener; cancel is ignored.
 */
package com.ss.android.article.base.feature.user.account;

import com.ss.android.account.SpipeData;
import com.ss.android.account.customview.dialog.AccountDialogs;

class MobileAuthDialogCallback implements AccountDialogs.AccountDialogCallback {

    /**
     * Kept only to reach the settings fragment.
     */
    final MobileBindClickListener parent;

    MobileAuthDialogCallback(MobileBindClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        SpipeData.getInstance().refreshSession(parent.fragment.getActivity());
    }

    @Override
    public void onCancel() {
    }
}
