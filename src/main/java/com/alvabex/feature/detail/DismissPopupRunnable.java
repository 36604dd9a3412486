/*
 * Dismisses the guide popup. It first cancels any pending hideGuideRunnable so that it cannot run
 * later. It ignores exceptions from dismiss and clears the reference, so running it again does
 * nothing.
 */
package com.alvabex.feature.detail;

class DismissPopupRunnable implements Runnable {
    final VideoDetailContentView fragment;

    DismissPopupRunnable(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void run() {
        fragment.mainHandler.removeCallbacks(fragment.hideGuideRunnable);
        if (fragment.guideDialog != null) {
            try {
                fragment.guideDialog.dismiss();
            } catch (Exception e) {
            }
            fragment.guideDialog = null;
        }
    }
}
