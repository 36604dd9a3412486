/*
 * Forwards clicks on the second hot word slot to the adapter as index 1 of the hot word items.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class SecondHotWordListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    SecondHotWordListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onHotWordClick(1);
    }
}
