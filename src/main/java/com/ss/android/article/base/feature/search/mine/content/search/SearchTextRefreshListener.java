/*
 * Re-applies the input's current text on click and keeps the caret where it was: the cursor
 * position is saved first and restored after setText replaces the text.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SearchTextRefreshListener implements View.OnClickListener {

    final MineContentSearchFragment owner;

    SearchTextRefreshListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String text = owner.searchInput.getText().toString();
        int cursorPos = owner.searchInput.getSelectionStart();
        owner.searchInput.setText(text);
        owner.searchInput.setSelection(cursorPos);
    }
}
