/*
 * Records each toggle in two places, the show-share-channel-individual app setting as 1 or 0 and a
 * boolean debug preference, so both always hold the same state; there is no restart.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.util.DebugPreferences;

class ShareChannelListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    ShareChannelListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.getInstance().showShareChannelIndividual.setValue(isChecked ? 1 : 0);
        DebugPreferences.getInstance().putBoolean("video_open_share_channel_individual", isChecked);
    }
}
