/*
 * Starts the guide video once MediaPlayer has prepared it, after hiding the progress bar.
 */
package com.alvabex.feature.fantasy;

import android.media.MediaPlayer;
import android.view.View;

class GuidePreparedListener implements MediaPlayer.OnPreparedListener {
    final FantasyGuideActivity activity;

    GuidePreparedListener(FantasyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Flags that playback was requested before start is attempted.
        activity.playRequested = true;
        com.bytedance.common.utility.UIUtils.setViewVisibility(activity.progressBar, View.GONE);
        try {
            activity.mediaPlayer.start();
        } catch (Exception e) {
            activity.launchMainAndFinish();
        }
    }
}
