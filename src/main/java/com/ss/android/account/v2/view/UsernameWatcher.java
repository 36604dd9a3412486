package com.ss.android.account.v2.view;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Clears the field error on every edit and shows the clear button while there is text.
 */
class UsernameWatcher extends SimpleTextWatcher {
    final ProfileFragment fragment;

    UsernameWatcher(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.usernameLayout.setError(null);
        fragment.usernameClearImg.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        fragment.onUsernameChanged(s);
    }
}

