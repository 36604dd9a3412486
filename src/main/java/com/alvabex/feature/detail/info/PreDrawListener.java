/*
 * One-shot pre-draw hook. It unregisters itself on its first call and, if an article is bound,
 * re-applies the title ellipsis with the current expanded state. Returning true lets that frame
 * draw.
 */
package com.alvabex.feature.detail.info;

import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final VideoDetailInfoView owner;

    PreDrawListener(VideoDetailInfoView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        this.owner.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (this.owner.article != null) {
            this.owner.ellipsizeTitle(this.owner.expanded, this.owner.titleEllipsis);
        }
        return true;
    }
}
