/*
 * Runnable queued when an upload fails: it closes the strategy's uploader first, then cancels the
 * pending post.
 */
package com.ss.android.mediamaker.upload;

class UploadFailTask implements Runnable {

    final UploadListener listener;

    UploadFailTask(UploadListener t) {
        this.listener = t;
    }

    @Override
    public void run() {
        listener.uploader.uploader.close();
        listener.uploader.cancelPost();
    }
}
