/*
 * Handles guide video errors by returning false, which makes MediaPlayer call the completion
 * listener afterwards.
 */
package com.alvabex.feature.fantasy;

import android.media.MediaPlayer;

class GuideErrorListener implements MediaPlayer.OnErrorListener {
    final FantasyGuideActivity activity;

    GuideErrorListener(FantasyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }
}
