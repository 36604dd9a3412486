/*
 * Passes download progress from the ad button layout to the fragment's ad progress view, ignoring
 * updates while that view is null.
 */
package com.ss.android.article.common;

import com.ss.android.article.base.ui.ad.AdButtonLayout;

class DownloadProgressListener implements AdButtonLayout.ProgressListener {
    final BaseArticleFragment fragment;

    DownloadProgressListener(BaseArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        if (fragment.adProgressView != null) {
            fragment.adProgressView.setProgress(progress);
        }
    }
}
