package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SearchTextRefreshListener implements View.OnClickListener {

    final MineContentSearchFragment owner;

    SearchTextRefreshListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String text = owner.searchEditText.getText().toString();
        int cursorPos = owner.searchEditText.getSelectionStart();
        owner.searchEditText.setText(text);
        owner.searchEditText.setSelection(cursorPos);
    }
}
