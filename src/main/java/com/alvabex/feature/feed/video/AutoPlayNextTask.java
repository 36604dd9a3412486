/*
 * Runnable posted by PostPlayTask that restores the holder's state from a bundle whose only entry
 * is auto_play_next set to true.
 */
package com.alvabex.feature.feed.video;

import android.os.Bundle;

class AutoPlayNextTask implements Runnable {
    final PostPlayTask task;
    AutoPlayNextTask(PostPlayTask postTask) {
        task = postTask;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_play_next", true);
        task.holder.restoreState(bundle);
    }
}
