/*
 * Handles a tap on a search history entry: it removes the word at that position from the
 * fragment's historyWords, rebinds the history view and hides it once the list is empty, then
 * starts a WordReportTask with the removed word.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class HistoryItemClickListener implements MineContentSearchHistoryView.ItemClickListener {
    final MineContentSearchFragment owner;

    HistoryItemClickListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        // Taps are ignored if history has not loaded yet or the position is past the end of the
        // list.
        if ((owner.historyWords == null) || (position >= owner.historyWords.size())) {
            return;
        }

        String word = owner.historyWords.remove(position);
        owner.historyView.bindHistory(owner.historyWords);
        if (owner.historyWords.size() == 0) {
            UIUtils.setViewVisibility(owner.historyView, View.GONE);
        }

        WordReportTask task = new WordReportTask(word);
        task.execute();
    }
}
