/*
 * Handles top toolbar callbacks for the plugin: back sends action 1004 to the host when one is
 * present and then reports a fullscreen exit to statistics, while share and more do nothing.
 */
package com.alvabex.feature.video.feature.toolbar;

import com.alvabex.feature.video.core.state.PlaybackState;
import com.alvabex.feature.video.statistics.VideoStatisticsReporter;

class TopToolbarListener implements TopToolbar.TopToolbarCallback {
    final ToolbarPlugin owner;

    TopToolbarListener(ToolbarPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick() {
        if (owner.getHost() != null) {
            owner.getHost().handleAction(1004);
        }
        // The statistics report runs even when no host is attached.
        VideoStatisticsReporter statistics = PlaybackState.getInstance().getStatistics();
        if (statistics != null) {
            statistics.reportFullscreenExit(false);
        }
    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onMoreClick() {

    }
}
