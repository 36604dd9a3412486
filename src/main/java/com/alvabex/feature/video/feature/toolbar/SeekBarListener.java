/*
 * Records seek bar drags on the bottom toolbar. Every progress change is stored in seekProgress
 * and logged. A touch start copies that value into lastProgress and calls onSeekStart. A touch end
 * reports the move from lastProgress to seekProgress, then calls onSeekFinished with whether the
 * target lies past the buffered progress.
 */
package com.alvabex.feature.video.feature.toolbar;

import com.alvabex.feature.video.core.VideoLogger;
import com.ss.android.article.base.ui.SSSeekBar;

class SeekBarListener implements SSSeekBar.OnSSSeekBarChangeListener {
    final BottomToolbar toolbar;

    SeekBarListener(BottomToolbar bottomToolbar) {
        this.toolbar = bottomToolbar;
    }

    @Override
    public void onProgressChanged(SSSeekBar view, int progress, boolean fromUser) {
        toolbar.seekProgress = progress;
        VideoLogger.log("seekprogress" + progress, false);
    }

    @Override
    public void onStartTrackingTouch(SSSeekBar view) {
        toolbar.lastProgress = toolbar.seekProgress;
        if (toolbar.listener != null) {
            toolbar.listener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SSSeekBar view) {
        if (view != null) {
            // Computed before the callbacks, so both see the same seekProgress.
            boolean isBeyondSecondary = toolbar.isBeyondSecondary(toolbar.seekProgress);
            if (toolbar.listener != null) {
                toolbar.listener.onProgressChanged(toolbar.lastProgress, toolbar.seekProgress);
            }
            if (toolbar.listener != null) {
                toolbar.listener.onSeekFinished(toolbar.seekProgress, isBeyondSecondary);
            }
        }
    }
}
