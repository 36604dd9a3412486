/*
 * Receives the autocomplete field's dropdown-show callback; onShow is empty, so showing the
 * dropdown does nothing here.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import com.ss.android.article.base.feature.search.SSAutoCompleteTextView;

class SearchDropdownListener implements SSAutoCompleteTextView.OnShowListener {

    final MineContentSearchFragment owner;

    SearchDropdownListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
    }
}
