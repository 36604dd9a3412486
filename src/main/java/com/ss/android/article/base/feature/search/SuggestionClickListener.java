/*
 * Selects the keyword stored in the clicked row's tag, passing it to the adapter with this row's
 * position.
 */
package com.ss.android.article.base.feature.search;

import android.text.TextUtils;
import android.view.View;

class SuggestionClickListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    final int position;

    SuggestionClickListener(SearchSuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A missing or non-string tag gives an empty keyword, and the click is then ignored.
        String keyword = view.getTag() instanceof String ? view.getTag().toString() : "";
        if (!TextUtils.isEmpty(keyword)) {
            adapter.onKeywordClick(keyword, position);
        }
    }
}
