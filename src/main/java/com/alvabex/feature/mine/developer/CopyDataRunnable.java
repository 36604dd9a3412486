/*
 * Runs on the main handler after the copy delay and starts a CopyDataTask named
 * debug-copy-data-to-sdcard, passing itself so the task can reach the fragment.
 */
package com.alvabex.feature.mine.developer;

class CopyDataRunnable implements Runnable {
    final CopyDataListener parent;

    CopyDataRunnable(CopyDataListener copyDataListener) {
        parent = copyDataListener;
    }

    @Override
    public void run() {
        new CopyDataTask(this, "debug-copy-data-to-sdcard").execute();
    }
}
