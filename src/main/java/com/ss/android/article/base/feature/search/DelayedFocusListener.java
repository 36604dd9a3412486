/*
 * Waits for the search input's next draw pass, then shows the keyboard 100 ms later on the main
 * thread through FocusRunnable.
 */
package com.ss.android.article.base.feature.search;

import android.view.ViewTreeObserver;

import com.ss.android.article.base.app.BaseApplication;

class DelayedFocusListener implements ViewTreeObserver.OnPreDrawListener {

    final SearchFragment searchFragment;

    DelayedFocusListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so it fires for one draw only and not on every later
        // frame.
        searchFragment.searchInput.getViewTreeObserver().removeOnPreDrawListener(this);
        BaseApplication.getMainHandler().postDelayed(new FocusRunnable(this), 100);
        // Returning true lets this frame draw as usual.
        return true;
    }
}
