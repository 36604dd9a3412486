/*
 * Handles a successful invite request by refreshing the countdown view's invite state, then either
 * showing its tip dialog or updating the share buttons.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.network.FantasyApi;

class OverlayHideCallback extends FantasyApi.InviteCallback {

    final OverlayHideCallbackListener parent;

    OverlayHideCallback(OverlayHideCallbackListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess() {
        if (this.parent.overlayView.countDownView != null) {
            this.parent.overlayView.countDownView.refreshInviteState();
        }
        // In the unmarked state the tip dialog appears only when a countdown view exists; in the
        // marked state the share buttons are updated even without one.
        if (!FantasyStateManager.getInstance().isMarked()) {
            if (this.parent.overlayView.countDownView != null) {
                this.parent.overlayView.countDownView.showTipDialog();
            }
        } else {
            this.parent.overlayView.updateShareButtons();
        }
    }
}
