/*
 * Forwards a click to the history view's item listener with position 2, and does nothing when no
 * listener is set.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SecondRowFirstDeleteListener implements View.OnClickListener {
    final MineContentSearchHistoryView historyView;

    SecondRowFirstDeleteListener(MineContentSearchHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onClick(View view) {
        if (historyView.itemListener != null) {
            historyView.itemListener.onItemClick(2);
        }
    }
}
