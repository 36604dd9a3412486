package com.ss.android.article.base.feature.action;

import com.ss.android.common.app.ActivityListener;

/**
 * Closes the action dialog when its host activity is destroyed, so its window does not leak.
 */
class ActivityStateListener implements ActivityListener {
    final VideoActionDialog dialog;

    ActivityStateListener(VideoActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
