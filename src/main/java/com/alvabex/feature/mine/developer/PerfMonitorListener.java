/*
 * Turns the looper FPS monitor on or off from the performance monitor switch; turning it on also
 * attaches the monitor to the fragment's activity.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.bytedance.article.common.monitor.LooperFpsMonitor;

class PerfMonitorListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    PerfMonitorListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LooperFpsMonitor.setEnabled(isChecked);
        // setEnabled runs first, so the flag is already on when monitorActivity is called; turning
        // the switch off skips attaching.
        if (!isChecked) {
            return;
        }
        LooperFpsMonitor.monitorActivity(owner.activity);
    }
}
