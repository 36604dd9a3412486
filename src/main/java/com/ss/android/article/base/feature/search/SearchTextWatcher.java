/*
 * Watches the search input: deleting text from its start reloads the default page, each change
 * refreshes the clear button while the fragment is resumed, and an empty text closes the
 * drop-down.
 */
package com.ss.android.article.base.feature.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.Logger;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onTextChanged(CharSequence editable, int start, int before, int count) {
        // start 0, count 0 and before > 0 mean characters were removed from the start with nothing
        // inserted, such as clearing "abc" (before 3); an empty from or "media" skips the reload.
        if (start == 0 && count == 0 && before > 0 && !TextUtils.isEmpty(this.fragment.from) && !this.fragment.from.equals("media")) {
            this.fragment.showWebResult(this.fragment.buildDefaultUrl());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (Logger.debug()) {
            Logger.d("suggestion", new StringBuilder().append("afterTextChanged Editable = ").append(editable == null ? "null" : editable.toString()).toString());
        }
        // Skipped until the fragment is resumed.
        if (this.fragment.isResumed2()) {
            this.fragment.updateClearButton();
        }
        if (editable == null || editable.length() == 0) {
            this.fragment.searchInput.dismissDropDown();
        }
    }
}
