/*
 * Passes a click to the owning fragment's clearInput method and does nothing else, so all effects
 * live in that method.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final MineContentSearchFragment owner;

    SearchButtonClickListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clearInput();
    }
}
