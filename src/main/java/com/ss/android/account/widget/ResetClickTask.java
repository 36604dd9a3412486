/*
 * Re-enables clicks for every DebouncedClickListener by resetting the shared static flag.
 */
package com.ss.android.account.widget;

final class ResetClickTask implements Runnable {

    @Override
    public void run() {
        DebouncedClickListener.enabled = true;
    }
}
