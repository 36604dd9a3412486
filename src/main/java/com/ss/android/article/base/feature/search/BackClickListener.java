/*
 * Routes clicks on the back control to the search fragment's handleEmptySearch, passing no data
 * from the click.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    BackClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.searchFragment.handleEmptySearch();
    }
}
