package com.alvabex.feature.mine.message;

import android.support.v4.view.ViewPager;

import com.ss.android.common.event.EventTracker;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MessageActivity activity;

    TabPageChangeListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setSwipeBackEnabled(position == 0);
        if (position == 1) {
            EventTracker.onEvent(activity, "system_notification", "enter");
        }

        activity.setBadgeCount(position, 0);
    }
}
