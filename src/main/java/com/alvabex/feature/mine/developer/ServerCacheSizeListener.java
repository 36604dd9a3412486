/*
 * Saves the switch as 1 when on and 0 when off under the video_server_cache_size_enabled debug
 * preference; the app is not restarted here.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.DebugPreferences;

class ServerCacheSizeListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    ServerCacheSizeListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugPreferences.getInstance().putInt("video_server_cache_size_enabled", isChecked ? 1 : 0);
    }

}
