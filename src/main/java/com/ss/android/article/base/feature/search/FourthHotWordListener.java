/*
 * Forwards clicks on the fourth hot word slot to the adapter as index 3 of the hot word items.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class FourthHotWordListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    FourthHotWordListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onHotWordClick(3);
    }
}
