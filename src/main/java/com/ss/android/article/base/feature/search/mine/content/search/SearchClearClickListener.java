/*
 * Passes a click to the owning fragment's closeSearch method; the listener holds no state besides
 * its fragment reference.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final MineContentSearchFragment owner;

    SearchClearClickListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.closeSearch();
    }
}
