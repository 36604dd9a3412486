/*
 * Routes clicks on the clear control to the search fragment's clearInput, ignoring which view was
 * clicked.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final SearchFragment searchFragment;

    ClearClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.searchFragment.clearInput();
    }
}
