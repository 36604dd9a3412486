/*
 * Starts the animated deletion of this row's history keyword when its delete button is clicked.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class SuggestionDeleteListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    final int position;

    SuggestionDeleteListener(SearchSuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteItem(view, position);
    }
}
