/*
 * Posts message 1 to the guide activity's handler when the guide video finishes, leaving the
 * handler to decide what follows.
 */
package com.alvabex.feature.fantasy;

import android.media.MediaPlayer;

class GuideCompletionListener implements MediaPlayer.OnCompletionListener {
    final FantasyGuideActivity activity;

    GuideCompletionListener(FantasyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        activity.handler.sendMessage(activity.handler.obtainMessage(1));
    }
}
