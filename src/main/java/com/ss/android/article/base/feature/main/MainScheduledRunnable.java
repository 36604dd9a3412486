/*
 * Shows the offline guide when the activity says it should and no editing is in progress. It then
 * records offline status 2 and schedules DelayedHideRunnable to hide the guide 5000 ms later.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class MainScheduledRunnable implements Runnable {
    
    final ArticleMainActivity owner;

    MainScheduledRunnable(ArticleMainActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        if (owner.shouldShowOfflineGuide() && !owner.isEditing()) {
            UIUtils.setVisibility(owner.offlineGuideView, View.VISIBLE);
            owner.appSettings.setOfflineStatus(2);
            // The delayed hide is posted on the guide view itself, so it is scheduled only when
            // that view exists.
            if (owner.offlineGuideView != null) {
                owner.offlineGuideView.postDelayed(new DelayedHideRunnable(this), 5000);
            }
        }
    }
}
