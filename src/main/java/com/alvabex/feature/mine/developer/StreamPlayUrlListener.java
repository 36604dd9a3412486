/*
 * Copies the switch state into the use_stream_play_url boolean debug preference; the app is not
 * restarted and the owner is not used.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class StreamPlayUrlListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    StreamPlayUrlListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putBoolean("use_stream_play_url", isChecked);
    }

}
