/*
 * Forwards a click to the owner's item listener as the entry at position 1, and drops the click
 * while no item listener is set.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class HistoryListenerSelectOneClickListener implements View.OnClickListener {
    final MineContentSearchHistoryView owner;

    HistoryListenerSelectOneClickListener(MineContentSearchHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemListener != null) {
            owner.itemListener.onItemClick(1);
        }
    }
}
