/*
 * Routes countdown-overlay actions back into the owning AutoPlayCoordinator. Cancel stops the
 * countdown, a click marks the item and plays it at once, and full-screen events adopt or pause
 * the pending item while no video is playing.
 */
package com.ss.android.module.video;

import android.view.View;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ObjectUtils;
import com.ss.android.module.video.api.IXGVideoController;

class AutoPlayViewCallback implements AutoPlayCoordinator.ViewCallback {

    final AutoPlayCoordinator owner;

    AutoPlayViewCallback(AutoPlayCoordinator owner) {
        this.owner = owner;
    }

    @Override
    public void onCancelCountDown(View coverView,
                                  AutoPlayCoordinator.AutoPlayItem autoPlayItem,
                                  boolean byClickCloseButton) {

        if (AutoPlayCoordinator.debugEnabled) {
            Logger.d(AutoPlayCoordinator.TAG, "AutoPlayViewCallback.onCancelCountDown: byClickCloseButton = " + byClickCloseButton);
        }
        // 停止倒计时
        owner.stopAutoPlay();

        // Only the close button also cancels auto-play on the controller itself.
        if (byClickCloseButton) {

            IXGVideoController videoController = ObjectUtils.getReferent(owner.controllerRef);
            if (videoController != null) {
                videoController.cancelAutoPlay();
            }
        }
    }

    @Override
    public void onPlayClick(View coverView, AutoPlayCoordinator.AutoPlayItem autoPlayItem) {
        if (autoPlayItem != null) {
            if (AutoPlayCoordinator.debugEnabled) {
                Logger.d(AutoPlayCoordinator.TAG, "AutoPlayViewCallback.onPlayClick");
            }
            // Marking the item clicked makes playItem skip the rest of the countdown and play now.
            autoPlayItem.clicked = true;
            owner.playItem(autoPlayItem);
        }
    }

    @Override
    public void onFullScreenSwitch(boolean fullscreen, AutoPlayCoordinator.AutoPlayItem referenceItem) {
        if (referenceItem != null) {
            IXGVideoController videoController = owner.controllerRef.get();
            if (videoController != null && !videoController.isVideoPlaying()) {
                // Adopting the item lets later pause and resume calls act on it.
                if (referenceItem != owner.currentItem) {
                    owner.currentItem = referenceItem;
                }
                if (AutoPlayCoordinator.debugEnabled) {
                    Logger.d(AutoPlayCoordinator.TAG, "AutoPlayViewCallback.onFullScreenSwitch: fullscreen = " + fullscreen);
                }
            }
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        IXGVideoController videoController = owner.controllerRef.get();
        if (videoController != null && !videoController.isVideoPlaying()) {
            // Leaving full screen while nothing plays pauses the countdown.
            if (!fullscreen) {
                owner.pauseCountDown();
            }
        }
    }
}
