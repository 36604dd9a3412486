/*
 * Counts fast taps while debug info is showing and opens the plugin list on the tenth tap in a
 * row.
 */
package com.alvabex.feature.mine.setting;

import android.content.Intent;
import android.view.View;

class PluginEntryClickListener implements View.OnClickListener {

    final BaseSettingActivity activity;
    
    PluginEntryClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsDebugInfoShowing) {
            // 计数，快速点击10次则打开plugin列表
            long now = System.currentTimeMillis();
            // A tap less than 1000 ms after the last one adds one, a gap of 1000 ms or more
            // restarts the count at 1, and a last time of 0 counts as a tap in a row. Example: ten
            // taps 400 ms apart launch the list, and an eleventh makes 11 and does not launch it
            // again.
            if (now - activity.mLastClickTime < 1000 || activity.mLastClickTime == 0) {
                activity.mClickTimes++;
            } else {
                activity.mClickTimes = 1;
            }
            if (activity.mClickTimes == 10) {
                activity.startActivity(new Intent(activity.getApplicationContext(), PluginListActivity.class));
            }
            activity.mLastClickTime = now;
        }
    }

}
