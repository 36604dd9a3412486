/*
 * Runnable that only reports failure by calling the request task's callback onError.
 */
package com.alvabex.feature.fantasy.network;

class ResetTaskA implements Runnable {
    final RequestTask requestTask;

    ResetTaskA(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        this.requestTask.callback.onError();
    }
}
