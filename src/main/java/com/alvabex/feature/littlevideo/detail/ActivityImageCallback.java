/*
 * Passes a description image result to the activity's swipe layout, if there is one, and keeps the
 * activity's exit image height at the tallest image height seen so far.
 */
package com.alvabex.feature.littlevideo.detail;

import com.alvabex.feature.littlevideo.detail.entity.DesImgInfo;

class ActivityImageCallback implements ImageInfoCallback {
    final LittleVideoDetailActivity activity;

    ActivityImageCallback(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDesImgResult(DesImgInfo info, String localPath) {
        if (activity.swipeLayout != null) {
            activity.swipeLayout.setTargetImage(info, localPath);
        }
        // A null info leaves the height unchanged, and so does a shorter image.
        if (info != null && info.getHeight() > activity.exitImageHeight)
            activity.exitImageHeight = info.getHeight();
    }
}
