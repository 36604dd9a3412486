/*
 * Forwards a click to the owner's item listener as the entry at position 3, and drops the click
 * while no item listener is set.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class HistoryListenerSelectThreeClickListener implements View.OnClickListener {
    final MineContentSearchHistoryView owner;

    HistoryListenerSelectThreeClickListener(MineContentSearchHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onItemClick(3);
        }
    }
}
