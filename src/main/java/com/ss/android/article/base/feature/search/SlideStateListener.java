/*
 * Hides the keyboard when a slide view moves from closed to open, acting only on that change.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

import com.ss.android.common.ui.view.slide.SlideCallback;

class SlideStateListener implements SlideCallback {

    /**
     * Last seen state, where a positive offset counts as open; starts false.
     */
    private boolean expanded;

    final SearchFragment searchFragment;

    SlideStateListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        if (searchFragment.isViewCreated()) {
            boolean expanded = slideOffset > 0.0f;
            // Comparing with the stored state hides the keyboard once per opening, not on every
            // slide frame.
            if (expanded != this.expanded) {
                this.expanded = expanded;
                if (this.expanded) {
                    searchFragment.hideKeyboard();
                }
            }
        }
    }

    @Override
    public void onSlideStateChanged(View view, boolean isOpen) {
    }
}
