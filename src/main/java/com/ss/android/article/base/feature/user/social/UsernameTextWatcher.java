package com.ss.android.article.base.feature.user.social;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the finish button only while the name input holds text.
 */
class UsernameTextWatcher implements TextWatcher {
    final EditProfileActivity activity;

    UsernameTextWatcher(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.finishButton.setEnabled(s != null && s.length() > 0);
    }
}
