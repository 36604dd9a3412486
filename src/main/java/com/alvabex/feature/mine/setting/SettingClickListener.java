/*
 * Routes clicks on the update, clear and offline clarity rows to checkVersion,
 * showClearCacheDialog and showClarityDialog by view id; any other id does nothing. It is built on
 * DebouncedClickListener, so the work happens in onDebouncedClick.
 */
package com.alvabex.feature.mine.setting;

import android.view.View;

import com.ss.android.common.util.DebouncedClickListener;
import com.zenretor.android.R;

class SettingClickListener extends DebouncedClickListener {

    final BaseSettingActivity activity;

    SettingClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.update: {
                activity.checkVersion();
                break;
            }
            case R.id.clear: {
                activity.showClearCacheDialog();
                break;
            }
            case R.id.item_offline_clarity: {
                activity.showClarityDialog();
                break;
            }
        }
    }
}
