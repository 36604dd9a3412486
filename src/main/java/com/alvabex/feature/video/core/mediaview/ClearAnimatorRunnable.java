/*
 * Runs on the main thread after the block animation ends and sends a progress update of zero with
 * reset set, if a callback exists.
 */
package com.alvabex.feature.video.core.mediaview;

class ClearAnimatorRunnable implements Runnable {
    final ClearAnimatorOnEnd parent;

    ClearAnimatorRunnable(ClearAnimatorOnEnd parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.host.callback != null) {
            this.parent.host.callback.dispatchProgressUpdate(0, 0, true);
        }
    }
}
