/*
 * One-shot layout hook for the video fragment: after the first global layout it adjusts the
 * container height, then shows and hides the loading state.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.ViewTreeObserver;

class UgcLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UgcVideoFragment owner;

    UgcLayoutListener(UgcVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first, so the adjustment runs only once.
        owner.viewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.adjustContainerHeight();
        owner.showLoading();
        owner.hideLoading();
    }

}
