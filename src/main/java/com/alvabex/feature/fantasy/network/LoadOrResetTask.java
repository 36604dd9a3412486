package com.alvabex.feature.fantasy.network;

class LoadOrResetTask implements Runnable {
    final RequestTask requestTask;

    LoadOrResetTask(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        try {
            this.requestTask.listener.load(this.requestTask.url);
        } catch (Throwable th) {
            this.requestTask.listener.reset();
        }
    }
}
