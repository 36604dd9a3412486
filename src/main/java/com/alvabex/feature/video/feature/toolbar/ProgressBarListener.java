/*
 * Turns bottom toolbar gestures into host actions, payload events and statistics reports,
 * converting bar progress to milliseconds through the plugin's progressToMillis. Starting a seek
 * cancels the auto-hide timer, while each progress change restarts it, so the bar stays up for
 * three seconds after the last drag step.
 */
package com.alvabex.feature.video.feature.toolbar;

import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.event.payload.PayloadEvent;
import com.alvabex.feature.video.statistics.VideoStatisticsReporter;

class ProgressBarListener implements BottomToolbar.BottomToolbarListener {
    final ToolbarPlugin owner;

    ProgressBarListener(ToolbarPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onFullScreenClick() {
        VideoStatisticsReporter statistics = PlaybackState.getInstance().getStatistics();
        if (statistics != null) {
            // Reports the toggle with the inverse of the plugin's locked flag, which event 202
            // sets, before asking the host for action 1002.
            statistics.reportFullscreenToggle(!owner.locked, false);
        }
        if (owner.getHost() != null) {
            owner.getHost().handleAction(1002);
        }
    }

    @Override
    public void onSeekFinished(int progress, boolean seekByUser) {
        // The final bar position goes to the host in milliseconds as the payload of event 1009;
        // seekByUser is not consulted.
        long pos = owner.progressToMillis(progress);
        if (owner.getHost() != null) {
            owner.getHost().handleData(new PayloadEvent(1009, Long.valueOf(pos)));
        }
    }

    @Override
    public void onSeekStart() {
        // Cancelling the pending hide keeps the toolbars on screen while the user drags.
        owner.cancelHide();
        if (owner.getHost() != null) {
            owner.getHost().handleAction(1010);
        }
    }

    @Override
    public void onProgressChanged(int old, int value) {
        owner.scheduleHide();
        VideoStatisticsReporter statistics = PlaybackState.getInstance().getStatistics();
        if (statistics != null) {
            // Both positions are reported in milliseconds, new value first and old value second.
            statistics.reportProgressDrag(owner.progressToMillis(value), owner.progressToMillis(old));
        }
    }

    @Override
    public void onClarityListToggle(boolean open) {

    }

    @Override
    public void onClaritySelected(String code) {
        if (owner.getHost() != null) {
            // The chosen clarity code string goes to the host unchanged as the payload of event
            // 1011.
            owner.getHost().handleData(new PayloadEvent(1011, code));
        }
    }
}
