/*
 * Forwards clicks on the third hot word slot to the adapter as index 2 of the hot word items.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class ThirdHotWordListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    ThirdHotWordListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.onHotWordClick(2);
    }
}
