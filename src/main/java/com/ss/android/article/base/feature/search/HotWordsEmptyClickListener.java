/*
 * Does nothing when the hot words panel background is clicked; registering it makes that view
 * clickable.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class HotWordsEmptyClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter.HotWordsHolder holder;

    HotWordsEmptyClickListener(SearchSuggestionAdapter.HotWordsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    }
}
