package com.alvabex.feature.mine.developer;

import android.text.Editable;
import android.text.TextWatcher;

import com.ss.android.common.app.BaseApplication;

/**
 * Filters the settings list by the search text; the filter runs on the main handler after the
 * edit.
 */
class SearchTextWatcher implements TextWatcher {
    final DeveloperSettingsFragment owner;

    SearchTextWatcher(DeveloperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        BaseApplication.getMainHandler().post(new FilterRunnable(this, s.toString()));
    }
}
