/*
 * Runs on the first global layout after attachPopup adds the popup. It unregisters itself so later
 * layouts do not repeat the work, then posts a PopupAnimationTask on the popup.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewGroup parent;
    final View target;
    final View anchor;

    PopupLayoutListener(ViewGroup parent, View target, View anchor) {
        this.parent = parent;
        this.target = target;
        this.anchor = anchor;
    }

    @Override
    public void onGlobalLayout() {
        parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        target.post(new PopupAnimationTask(this));
    }
}
