/*
 * Reacts to the page being shown by hiding the login button, matching the countdown view's hint to
 * push availability and sending an invite request whose success OverlayHideCallback handles.
 */
package com.alvabex.feature.fantasy.feature;

import android.view.View;
import com.alvabex.feature.fantasy.sdk.BaseAction;
import com.alvabex.feature.fantasy.sdk.FantasySdk;
import com.alvabex.feature.fantasy.network.FantasyApi;
import com.bytedance.common.utility.UIUtils;

class OverlayHideCallbackListener extends BaseAction {

    final LiveOverlayView overlayView;

    OverlayHideCallbackListener(LiveOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public void onPageToggle(boolean isShow, boolean isUser) {
        super.onPageToggle(isShow, isUser);
        if (isShow) {
            UIUtils.setViewVisibility(this.overlayView.loginButton, View.GONE);
            if (this.overlayView.countDownView != null) {
                // A missing provider counts as push enabled, so the invite state is refreshed
                // rather than the hint reset.
                if (FantasySdk.getProvider() == null || FantasySdk.getProvider().isPushEnabled()) {
                    this.overlayView.countDownView.refreshInviteState();
                } else {
                    this.overlayView.countDownView.resetHint();
                }
                // The invite request goes out only when a countdown view exists.
                new FantasyApi().invite(new OverlayHideCallback(this));
            }
        }
    }
}
