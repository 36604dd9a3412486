/*
 * Runnable queued when an upload finishes, which closes the strategy's uploader.
 */
package com.ss.android.mediamaker.upload;

class ProcessFinishTask implements Runnable {

    final UploadListener listener;

    ProcessFinishTask(UploadListener t) {
        this.listener = t;
    }

    @Override
    public void run() {
        listener.uploader.uploader.close();
    }
}
