/*
 * Handles the result of the hot-soon word request by showing a floating guide over the
 * little-video tab indicator. MainHotSoonRunnable creates it, and it reaches the activity through
 * owner.owner. Once a guide view exists, a GuideAttachStateListener refreshes the feed when that
 * view detaches.
 */
package com.ss.android.article.base.feature.main;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.applog.AppLogger2;
import com.ss.android.common.util.DimenUtils;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.json.EventParamsBuilder;
import com.ss.android.module.feed.ui.FeedCellUtils;

class HotSoonGuideCallback implements ResultCallback<String> {

    final MainHotSoonRunnable owner;

    HotSoonGuideCallback(MainHotSoonRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onResult(int requestCode, String _id, String content) {
        // The callback is unregistered before any check runs, so even a rejected result drops it.
        owner.owner.unregisterCallback(this);

        // The guide is shown only for request code 1 with non-empty content, and only while
        // neither a floating layer nor follow tips are showing.
        if (owner.owner.isAlive()
                && owner.owner.littleVideoService != null
                && requestCode == 1
                && !TextUtils.isEmpty(content)
                && !owner.owner.floatingLayerFlag.get()
                && !owner.owner.followTipsShowing) {

            MainTabIndicator indicator = owner.owner.tabIndicators[ArticleMainActivity.littleVideoTabIndex];
            if (indicator != null && owner.owner.contentView != null && owner.owner.tabHost != null) {

                AppLogger2.onEvent("floating_guide_show", EventParamsBuilder.build("category_name", "hotsoon_video",
                        "tab_name", "hotsoon_video"));
                // The guide is offset by the tab host's measured height plus 4 dp converted to
                // pixels.
                View guideView = owner.owner.littleVideoService.createCategoryView(owner.owner.contentView, indicator,
                        owner.owner.tabHost.getMeasuredHeight() + DimenUtils.dipToPx(4.0F), content);

                if (guideView != null) {
                    guideView.addOnAttachStateChangeListener(new GuideAttachStateListener(this));
                    if (FeedCellUtils.isStyleTwoEnabled()) {
                        owner.owner.setFeedVideoVisible(true);
                    }
                }
            }
        }
    }
}
