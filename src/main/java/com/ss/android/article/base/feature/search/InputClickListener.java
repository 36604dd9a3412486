/*
 * Clicking the search input writes its own text back and restores the cursor, so the text-change
 * listeners and suggestion filtering run again on unchanged text.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    InputClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        String obj = this.fragment.searchInput.getText().toString();
        int selectionStart = this.fragment.searchInput.getSelectionStart();
        this.fragment.searchInput.setText(obj);
        this.fragment.searchInput.setSelection(selectionStart);
    }
}
