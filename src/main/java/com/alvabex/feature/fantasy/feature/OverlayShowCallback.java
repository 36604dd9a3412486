/*
 * On a successful invite request, refreshes the countdown view's invite state, or does nothing
 * when the overlay has no countdown view.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.network.FantasyApi;

class OverlayShowCallback extends FantasyApi.InviteCallback {

    final OverlayShowListener parent;

    OverlayShowCallback(OverlayShowListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess() {
        if (this.parent.overlayView.countDownView != null) {
            this.parent.overlayView.countDownView.refreshInviteState();
        }
    }
}
