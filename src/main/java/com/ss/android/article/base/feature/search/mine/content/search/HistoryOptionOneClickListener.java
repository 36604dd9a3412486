/*
 * Forwards a click to the owner's delete listener with position 1, and drops the click while no
 * delete listener is set.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class HistoryOptionOneClickListener implements View.OnClickListener {

    final MineContentSearchHistoryView owner;

    HistoryOptionOneClickListener(MineContentSearchHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.deleteListener != null) {
            owner.deleteListener.onDelete(1);
        }
    }
}
