package com.ss.android.article.base.feature.user.social;

import android.text.Editable;

import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Enables the finish button only while the name input holds text.
 */
class UsernameTextWatcher extends SimpleTextWatcher {
    final EditProfileActivity activity;

    UsernameTextWatcher(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.finishButton.setEnabled(s != null && s.length() > 0);
    }
}
