/*
 * Calls startDownload on its FontManager when run; handleMsg posts it with a delay after a failed
 * download.
 */
package com.alvabex.feature.feed.font;

class FontRetryRunnable implements Runnable {
    final FontManager owner;

    FontRetryRunnable(FontManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startDownload();
    }
}
