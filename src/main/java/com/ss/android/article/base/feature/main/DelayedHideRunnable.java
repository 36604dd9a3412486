/*
 * Hides the offline guide through the activity reached from the scheduling runnable, but only
 * while that activity passes its isAlive() check.
 */
package com.ss.android.article.base.feature.main;

class DelayedHideRunnable implements Runnable {
    
    final MainScheduledRunnable owner;

    DelayedHideRunnable(MainScheduledRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        if (owner.owner.isAlive()) {
            owner.owner.hideOfflineGuide();
        }
    }
}
