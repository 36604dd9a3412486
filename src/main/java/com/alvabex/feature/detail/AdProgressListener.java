/*
 * Forwards ad button progress values unchanged to the detail view's ad progress bar, and drops
 * them while that bar does not exist yet.
 */
package com.alvabex.feature.detail;

import com.ss.android.article.base.ui.ad.AdButtonLayout;

class AdProgressListener implements AdButtonLayout.ProgressListener {
    final VideoDetailContentView fragment;

    AdProgressListener(VideoDetailContentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        if (fragment.adProgressBar != null) {
            fragment.adProgressBar.setProgress(progress);
        }
    }
}
