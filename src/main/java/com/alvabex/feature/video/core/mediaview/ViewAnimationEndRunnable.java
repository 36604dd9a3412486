/*
 * Runs after the block animation ends. Outside full screen it reports the final target as both
 * value and target with no reset. When notifyOnEnd is set and a service exists, it attaches the
 * danmaku service to the edit block.
 */
package com.alvabex.feature.video.core.mediaview;

class ViewAnimationEndRunnable implements Runnable {
    final ViewAnimationEndListener parent;

    ViewAnimationEndRunnable(ViewAnimationEndListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.host.callback != null && !this.parent.host.fullScreen) {
            this.parent.host.callback.dispatchProgressUpdate(this.parent.target, this.parent.target, false);
        }
        if (this.parent.notifyOnEnd && this.parent.host.danmakuService != null) {
            this.parent.host.danmakuService.attachTo(this.parent.host.danmuEditBlock);
        }
    }
}
