package com.alvabex.feature.mine.developer;

import android.text.Editable;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.SimpleTextWatcher;

/**
 * Filters the settings list by the search text; the filter runs on the main handler after the
 * edit.
 */
class SearchTextWatcher extends SimpleTextWatcher {
    final DeveloperSettingsFragment owner;

    SearchTextWatcher(DeveloperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        BaseApplication.getMainHandler().post(new FilterRunnable(this, s.toString()));
    }
}
