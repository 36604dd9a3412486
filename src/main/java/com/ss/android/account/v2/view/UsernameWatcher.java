package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Clears the field error on every edit and shows the clear button while there is text.
 */
class UsernameWatcher implements TextWatcher {
    final ProfileFragment fragment;

    UsernameWatcher(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.usernameLayout.setError(null);
        fragment.usernameClearImg.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        fragment.onUsernameChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
