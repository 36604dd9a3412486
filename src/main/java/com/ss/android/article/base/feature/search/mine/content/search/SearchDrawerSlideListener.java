/*
 * Toggles the soft keyboard as the sliding layout moves. The keyboard is hidden once the panel
 * starts to open, and shown again with the cursor at the end of the input once the panel is fully
 * closed.
 */
package com.ss.android.article.base.feature.search.mine.content.search;

import android.view.View;

import com.ss.android.common.ui.view.SlidingLayout;

class SearchDrawerSlideListener implements SlidingLayout.SlideCallback {
    final MineContentSearchFragment owner;
    /**
     * The last open state seen. It starts false, so the first positive offset counts as an
     * opening, and only changes of state act.
     */
    private boolean slideOpen;

    SearchDrawerSlideListener(MineContentSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        if (owner.isViewCreated()) {
            boolean open = slideOffset > 0;
            if (open != slideOpen) {
                slideOpen = open;
                if (slideOpen) {
                    owner.hideSoftInput();
                } else {
                    owner.showSoftInput();
                    owner.searchInput.setSelection(owner.searchInput.getText().length());
                }
            }
        }
    }

    @Override
    public void onSlideStateChanged(View view, boolean state) {
    }
}
