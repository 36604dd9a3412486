/*
 * Handles the history toggle row: when expanded it clears history, and when collapsed it shows
 * every keyword.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

import com.ss.android.common.event.EventTracker;

class HistoryToggleListener implements View.OnClickListener {

    final SearchSuggestionAdapter adapter;

    HistoryToggleListener(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // When the list is not collapsed the row reads as clear, so the click asks the host to
        // clear history.
        if (!adapter.collapsed) {
            if (adapter.callback != null) {
                adapter.callback.onClearHistory();
            }
            EventTracker.onSimpleEvent(adapter.context, "history_keyword", "empty");
        } else {
            // The full list is copied only when there is one; collapsed is flipped even when there
            // isn't.
            if (!(adapter.allKeywords == null || adapter.allKeywords.size() <= 0 || adapter.suggestions == null)) {
                adapter.suggestions.clear();
                adapter.suggestions.addAll(adapter.allKeywords);
            }
            adapter.collapsed = !adapter.collapsed;
            EventTracker.onSimpleEvent(adapter.context, "history_keyword", "load_more");
        }
        // Notifying in both branches makes the row label follow the new collapsed value.
        adapter.notifyDataSetChanged();
    }
}
