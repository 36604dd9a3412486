/*
 * ClearConfirmListener runs this from the input's message queue; the click goes to
 * InputClickListener, which re-sets the same text.
 */
package com.ss.android.article.base.feature.search;

class ClearConfirmRunnable implements Runnable {
    final ClearConfirmListener clearListener;

    ClearConfirmRunnable(ClearConfirmListener clearConfirmListener) {
        this.clearListener = clearConfirmListener;
    }

    @Override
    public void run() {
        this.clearListener.fragment.searchInput.performClick();
    }
}
