/*
 * Passes taps on the profile avatar to the fragment's ProfilePresenter through chooseAvatar. The
 * cast assumes the fragment's presenter is a ProfilePresenter.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.presenter.ProfilePresenter;

class AvatarClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    AvatarClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ProfilePresenter) fragment.getPresenter()).chooseAvatar();
    }
}
