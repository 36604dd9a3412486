/*
 * Dialog button handler that closes the dialog and saves the name SpipeData currently holds,
 * through the same fragment save path a typed name takes.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.SpipeData;

/**
 * Keeps the name the account already has.
 */
class UseSuggestedNameClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;
    final boolean isHotSoonUser;

    UseSuggestedNameClickListener(ProfileFragment fragment, boolean isHotSoonUser) {
        this.fragment = fragment;
        this.isHotSoonUser = isHotSoonUser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.saveUsername(SpipeData.getInstance().getUserName());
    }
}
