/*
 * Calls the activity's delayInit, reached through the posting MainEventCallback, on whatever
 * thread runs it.
 */
package com.ss.android.article.base.feature.main;

class MainEventRunnable implements Runnable {

    final MainEventCallback owner;

    MainEventRunnable(MainEventCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.owner.delayInit();
    }
}
