/*
 * Runnable whose run does nothing but call ActivityUtils.cleanCache, on whichever thread executes
 * it.
 */
package com.alvabex.feature.mine.setting;

import com.ss.android.common.util.ActivityUtils;

class CacheCleanRunnable implements Runnable {

    final BaseSettingActivity activity;

    CacheCleanRunnable(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityUtils.cleanCache();
    }

}
