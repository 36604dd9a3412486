/*
 * Passes playback position updates to the detail info view, skipping them once the detail view is
 * no longer valid or while its holder or info view is missing.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.api.IXGVideoController;

class VideoProgressListener implements IXGVideoController.PlayProgressListener {
    final VideoDetailContentView fragment;

    VideoProgressListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressUpdate(int currentPosition) {
        if (fragment.isViewValid() && fragment.detailHolder != null
                && fragment.detailHolder.infoView != null) {
            fragment.detailHolder.infoView.updateProgress(currentPosition);
        }
    }
}
