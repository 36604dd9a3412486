/*
 * Receives the storage permission answer for LocalVideoActivity: a grant resumes setup through
 * initVideoContainer, a denial closes the activity.
 */
package com.ss.android.article.base.feature.link;

import com.ss.android.common.app.permission.PermissionCallback;

class LocalVideoPermissionCallback extends PermissionCallback {

    final LocalVideoActivity activity;

    LocalVideoPermissionCallback(LocalVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.initVideoContainer();
    }

    @Override
    public void onPermissionDenied(String permissions) {
        activity.finish();
    }
}
