/*
 * Posted by CellUpdateRunnable after a rebind, this asks the owning cell holder to play its video
 * with the auto_play_next flag set to true.
 */
package com.alvabex.feature.feed.video;

import android.os.Bundle;

class AutoPlayRunnable implements Runnable {
    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("auto_play_next", true);
        owner.holder.playVideo(bundle);
    }

    final CellUpdateRunnable owner;

    AutoPlayRunnable(CellUpdateRunnable pthis) {
        owner = pthis;
    }
}
