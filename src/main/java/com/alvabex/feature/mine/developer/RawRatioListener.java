/*
 * Flips the non-UGC cover ratio setting and restarts the app. The flag is toggled rather than set
 * from isChecked, so each switch change inverts the stored value once.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

class RawRatioListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperSettingsFragment2 owner;

    RawRatioListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.appSettings.toggleNonUgcCategoryCoverRatio();
        owner.restartApp();
    }
}
