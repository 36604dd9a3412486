/*
 * Runs a shell package-clear command for the app's own package when the clear-data switch is
 * turned on, and reports the outcome in a toast.
 */
package com.alvabex.feature.mine.developer;

import android.util.Log;
import android.widget.CompoundButton;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ToastUtils;

import java.io.IOException;

class ClearDataListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    ClearDataListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off does nothing; only the on transition starts the command.
        if (!isChecked) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("pm clear " + owner.activity.getPackageName());
        } catch (IOException e) {
            // If the command cannot be started, a failure toast is shown and, in debug builds, the
            // stack trace is logged.
            ToastUtils.showToast(owner.activity, "清除数据失败");
            if (Logger.debug()) {
                Logger.d("Developer", "clear data error: " + Log.getStackTraceString(e));
            }
            return;
        }
        // Reached whenever exec returns without an IOException; the started process is not waited
        // for.
        ToastUtils.showToast(owner.activity, "清除数据成功");
    }
}
