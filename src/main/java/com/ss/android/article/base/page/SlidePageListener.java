/*
 * Slide callback that finishes its page when a drag that reached a full offset ends in the closed
 * state. The page's backInterceptor can veto the finish. Before finishing, it sets slideFinished
 * on the page.
 */
package com.ss.android.article.base.page;

import android.view.View;

import com.ss.android.common.ui.view.SlideLayout;

class SlidePageListener implements SlideLayout.SlideCallback {

    private boolean fullyOpened;

    final BasePage page;

    SlidePageListener(BasePage page) {
        this.page = page;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // For example, an offset of 0.4 gives false and 1.0 gives true; only the latest offset
        // counts.
        fullyOpened = slideOffset >= 1.0f;
    }

    @Override
    public void onPanelStateChanged(View panel, boolean open) {
        // The flag is cleared first so that a repeated closed state does not finish the page
        // twice.
        if (fullyOpened && !open) {
            fullyOpened = false;
            if (page.backInterceptor == null || !page.backInterceptor.intercept()) {
                page.slideFinished = true;
                page.performFinish();
            }
        }
    }
}
