/*
 * Posted by DelayedFocusListener; when run, it shows the keyboard for that listener's fragment.
 */
package com.ss.android.article.base.feature.search;

class FocusRunnable implements Runnable {

    final DelayedFocusListener listener;

    FocusRunnable(DelayedFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.searchFragment.showKeyboard();
    }
}
