/*
 * Seek callback handed to the player with each seekTo call; i(success) forwards the result to
 * onSeekCompletion.
 */
package com.alvabex.feature.video.core.view.base;

import com.ss.ttvideoengine.d_2;

class PlaybackSeekListener implements d_2 {
    final VideoController controller;

    PlaybackSeekListener(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void i(boolean success) {
        this.controller.onSeekCompletion(success);
    }
}
