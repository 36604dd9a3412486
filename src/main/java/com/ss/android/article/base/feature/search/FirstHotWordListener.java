/*
 * Forwards clicks on the first hot word slot to the adapter as index 0 of the hot word items.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class FirstHotWordListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    FirstHotWordListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onHotWordClick(0);
    }
}
