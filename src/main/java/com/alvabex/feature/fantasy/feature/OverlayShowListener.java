/*
 * When the page is shown, matches the countdown view to push availability, sends an invite request
 * handled by OverlayShowCallback, and hides the login button.
 */
package com.alvabex.feature.fantasy.feature;

import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.network.FantasyApi;

class OverlayShowListener extends BaseAction {

    final LiveOverlayView overlayView;

    OverlayShowListener(LiveOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public void onPageToggle(boolean isShow, boolean isUser) {
        super.onPageToggle(isShow, isUser);
        if (isShow && this.overlayView.countDownView != null) {
            // A missing provider is treated like enabled push.
            if (FantasySdk.getProvider() == null || FantasySdk.getProvider().isPushEnabled()) {
                this.overlayView.countDownView.refreshInviteState();
            } else {
                this.overlayView.countDownView.resetHint();
            }
            new FantasyApi().invite(new OverlayShowCallback(this));
        }
        // The login button is hidden even when no countdown view exists.
        if (isShow) {
            this.overlayView.hideLoginButton();
        }
    }
}
