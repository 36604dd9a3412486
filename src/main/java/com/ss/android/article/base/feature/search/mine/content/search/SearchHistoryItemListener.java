/*
 * Handles a tap on a history entry by copying that word into the search input, placing the cursor
 * after it and starting a new search.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

class SearchHistoryItemListener implements MineContentSearchHistoryView.DeleteListener {
    final MineContentSearchFragment owner;

    SearchHistoryItemListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDelete(int index) {
        // A null list, or an index at or past the list's size, is ignored.
        if (owner.historyWords != null && (index < owner.historyWords.size())) {
            String item = owner.historyWords.get(index);
            owner.searchInput.setText(item);
            owner.searchInput.setSelection(item.length());
            owner.restartSearch();
        }
    }
}
