/*
 * Runnable that only reports failure by calling the request task's callback onError.
 */
package com.alvabex.feature.fantasy.network;

class ResetTaskB implements Runnable {
    final RequestTask requestTask;

    ResetTaskB(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        this.requestTask.callback.onError();
    }
}
