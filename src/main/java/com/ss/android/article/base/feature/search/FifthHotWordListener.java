/*
 * Forwards clicks on the fifth hot word slot to the adapter as index 4 of the hot word items.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class FifthHotWordListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    FifthHotWordListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onHotWordClick(4);
    }
}
