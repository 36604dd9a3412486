/*
 * Restarts the search in the owning fragment on click, which is the same call the keyboard's
 * search action makes.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SearchSubmitClickListener implements View.OnClickListener {
    final MineContentSearchFragment owner;

    SearchSubmitClickListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.restartSearch();
    }
}
