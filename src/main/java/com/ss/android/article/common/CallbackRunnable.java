/*
 * Runnable wrapper that calls the fragment's handleCallback, letting that call be posted or
 * scheduled.
 */
package com.ss.android.article.common;

class CallbackRunnable implements Runnable {
    final BaseArticleFragment fragment;

    CallbackRunnable(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handleCallback();
    }
}
