/*
 * Runnable that hands the request task's listener to its callback's onSuccess, and calls onError
 * instead if that call throws anything.
 */
package com.alvabex.feature.fantasy.network;

class LoadOrResetTask implements Runnable {
    final RequestTask requestTask;

    LoadOrResetTask(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        try {
            this.requestTask.callback.onSuccess(this.requestTask.listener);
        } catch (Throwable th) {
            this.requestTask.callback.onError();
        }
    }
}
