/*
 * Shows the soft keyboard shortly after the search input is first laid out. On its first pre-draw
 * pass it unregisters itself, so it fires once, then posts a runnable to the main handler with a
 * 100 ms delay.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.ViewTreeObserver;

import com.ss.android.article.base.app.BaseApplication;

class SearchPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MineContentSearchFragment owner;

    SearchPreDrawListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.searchInput.getViewTreeObserver().removeOnPreDrawListener(this);
        BaseApplication.getMainHandler().postDelayed(new SearchPreDrawRunnable(this), 100);
        // Returning true lets the current frame draw normally.
        return true;
    }
}
