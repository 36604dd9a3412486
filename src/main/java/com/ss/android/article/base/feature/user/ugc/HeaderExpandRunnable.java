/*
 * expandRelated posts this to the main handler. It plays the controller's current expandAnimator
 * forward, from 0 up to 245 dp of panel height, or plays it in reverse to shrink the panel. A null
 * animator is skipped.
 */
package com.ss.android.article.base.feature.user.ugc;

class HeaderExpandRunnable implements Runnable {
    final UgcHeaderController header;
    final boolean expand;

    HeaderExpandRunnable(UgcHeaderController header, boolean expand) {
        this.header = header;
        this.expand = expand;
    }

    @Override
    public void run() {
        if (this.expand) {
            if (this.header.expandAnimator != null) {
                this.header.expandAnimator.start();
            }
        } else if (this.header.expandAnimator != null) {
            this.header.expandAnimator.reverse();
        }

    }
}
