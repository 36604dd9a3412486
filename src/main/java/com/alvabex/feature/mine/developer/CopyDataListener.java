/*
 * Turns the copy-to-SD-card switch into a one-shot button: when turned on, it resets itself, shows
 * a progress toast and posts CopyDataRunnable to the main handler after 300 ms.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;

class CopyDataListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    CopyDataListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        // Unchecking here calls this listener again with false, and the guard above returns at
        // once for that call.
        buttonView.setChecked(false);
        ToastUtils.showToast(owner.activity, "正在拷贝...");

        BaseApplication.getMainHandler().postDelayed(new CopyDataRunnable(this), 300);
    }
}
