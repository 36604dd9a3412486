/*
 * Runs on the worker thread that prepareCoverAndPublish starts. It asks CoverPicker to capture a
 * cover for the attachment, with results routed through MediaCallbackAdapter. If capture cannot
 * start, it posts message 2 so handleMsg reports the failure.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.cover.CoverPicker;

class CoverCheckRunnable implements Runnable {
    final VideoEditFragment fragment;
    final String title;

    CoverCheckRunnable(VideoEditFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        CoverPicker picker = new CoverPicker();
        boolean processStarted = picker.captureCover(fragment.getContext(), fragment.attachment, 0, new MediaCallbackAdapter(this));
        if (!processStarted) {
            fragment.handler.sendMessage(fragment.handler.obtainMessage(2));
        }
    }
}
