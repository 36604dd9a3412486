/*
 * Keeps the plugin's full-screen state in step with the ad's video view by writing the plugin's
 * fields directly. Rotation is never intercepted.
 */
package com.alvabex.feature.video.feature.endpatch;

import com.alvabex.feature.video.core.mediaview.videoview.FullScreenCallback;
import com.alvabex.feature.video.event.payload.PayloadEvent;

class EndPatchFullScreenListener implements FullScreenCallback {
    final EndPatchPlugin owner;
    EndPatchFullScreenListener(EndPatchPlugin owner) {
        this.owner = owner;
    }

    @Override
    public boolean interceptRotation(boolean isFullscreen) {
        return false;
    }

    @Override
    public void onFullScreenChanged(boolean isFullscreen) {
        // Acts only on a real change, so a repeated callback does not re-layout the view,
        // re-notify the host or log full screen twice. Entering full screen is logged, but leaving
        // it is not.
        if (owner.fullScreen != isFullscreen) {
            owner.fullScreen = isFullscreen;
            if (owner.endPatchView != null) {
                owner.endPatchView.updateImageLayout(owner.fullScreen);
                owner.endPatchView.setFullScreenIcon(owner.fullScreen);
                owner.endPatchView.setBackVisible(owner.portraitMode || isFullscreen);
            }
            if (owner.getHost() != null) {
                owner.getHost().handleData(new PayloadEvent(1005,
                        isFullscreen));
            }
            if (owner.fullScreen) {
                if (owner.logger != null) {
                    owner.logger.reportFullscreen(owner.ad, owner.adPosition);
                }
            }
        }
    }
}
