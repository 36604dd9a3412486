/*
 * Removal callback for the overlay added by DislikeCallback: it detaches the view from whatever
 * ViewGroup holds it and, if the controller still reports an overlay, tells the layout the overlay
 * is gone.
 */
package com.alvabex.feature.detail;

import android.view.ViewGroup;

import com.ss.android.module.feed.widget.SpecialTradeView;
import com.ss.android.module.video.api.IMediaLayout;
import com.ss.android.module.video.api.IXGVideoController;

class MenuRemoveCallback implements SpecialTradeView.RemoveListener {
    final DislikeCallback outer;
    final SpecialTradeView menuView;
    final IXGVideoController controller;
    final IMediaLayout layout;

    MenuRemoveCallback(DislikeCallback outer, SpecialTradeView menuView,
                       IXGVideoController controller, IMediaLayout layout) {
        this.outer = outer;
        this.menuView = menuView;
        this.controller = controller;
        this.layout = layout;
    }

    @Override
    public void onDismiss() {
        // The instanceof check also covers an already detached view, whose parent is null, so
        // repeat calls do no harm.
        if (menuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
        }
        if (controller.isOverlayShowing()) {
            layout.setOverlayShowing(false);
        }
    }
}
