/*
 * Play state listener that keeps a reference to the detail view it was created for.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.IXGVideoController;

class VideoStateListener implements IXGVideoController.PlayStateListener {
    final VideoDetailContentView fragment;

    VideoStateListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }
}
