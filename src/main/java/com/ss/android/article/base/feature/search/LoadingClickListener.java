/*
 * Forwards a click to the holder's adapter as onHotWordClick(5); the adapter, not this class,
 * decides what that value means.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final SearchSuggestionAdapter.HotWordsHolder host;
    LoadingClickListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.host = holder;
    }

    @Override
    public void onClick(View view) {
        this.host.adapter.onHotWordClick(5);
    }
}
