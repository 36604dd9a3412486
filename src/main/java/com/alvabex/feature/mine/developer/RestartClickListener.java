/*
 * Restart button handler: it toasts that a restart is under way, sets the debug flag
 * disable_last_launch_settings_request, then posts RestartRunnable2 on the main handler to run
 * after 300 ms.
 */
package com.alvabex.feature.mine.developer;

import android.view.View;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.DebugPreferences;
import com.ss.android.common.util.ToastUtils;

class RestartClickListener implements View.OnClickListener {
    final DeveloperSettingsFragment owner;

    RestartClickListener(DeveloperSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showToast(this.owner.getContext(), "正在重启...");
        DebugPreferences.getInstance().putBoolean("disable_last_launch_settings_request", true);
        BaseApplication.getMainHandler().postDelayed(new RestartRunnable2(this), 300);
    }
}
