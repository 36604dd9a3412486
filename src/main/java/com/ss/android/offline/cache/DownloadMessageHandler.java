/*
 * Turns the what codes that DownloadWorker sends on the main looper into listener calls and
 * controller state changes. Code 0 is progress and 1 is failure, which sets state 6. Code 2 is
 * completion, which sets state 5. Code 3 is an interruption, and 4 is no network, which sets state
 * 7.
 */
package com.ss.android.offline.cache;

import android.os.Message;

import com.bytedance.common.utility.collection.CallbackHandler.MessageCallback;

class DownloadMessageHandler implements MessageCallback {

    final VideoDownloadController controller;

    DownloadMessageHandler(VideoDownloadController controller) {
        super();
        this.controller = controller;
    }

    /**
     * @param msg A {@link Message Message } object
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.controller.listener != null) {
                    int speed;
                    // The worker's first message carries -1 for both values, sent before any bytes
                    // are known.
                    int progress = msg.getData().getInt("progress");
                    speed = msg.getData().getInt("speed");
                    this.controller.listener.onProgress(progress, speed);
                }
                break;
            case 1:
                OfflineManager.getInstance().onTaskFailed(this.controller.task.videoId);
                controller.setState(6);
                break;
            case 2:
                controller.setState(5);
                break;
            // Case 4 has no break, so after state 7 it also runs case 3 and the listener gets
            // onInterrupted.
            case 4:
                OfflineManager.getInstance().onTaskNoNetwork(this.controller.task.videoId);
                this.controller.setState(7);
            case 3:
                if (this.controller.listener != null) {
                    this.controller.listener.onInterrupted();
                }
                break;
            default:
        }

    }
}
