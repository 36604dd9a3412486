package com.alvabex.feature.detail;

import com.zenretor.android.R;

class NetworkErrorHandler implements VideoLayoutUtils.NetworkCallback {
    final VideoDetailContentView host;

    NetworkErrorHandler(VideoDetailContentView videodetailcontentview) {
        host = videodetailcontentview;
    }

    @Override
    public void onNetworkUnavailable() {
        // On loss, the toast is shown before playVideoIfNeeded is called. On recovery, playback resumes
        // only if needed.
        host.showToastById(0, R.string.network_unavailable);
        host.playVideoIfNeeded();
    }

    @Override
    public void onNetworkAvailable() {
        host.playVideoIfNeeded();
    }
}
