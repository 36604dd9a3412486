/*
 * Saves the switch as 1 when on and 0 when off in the feed top search setting, then has the
 * settings fragment restart the app.
 */
package com.alvabex.feature.mine.developer;

import android.widget.CompoundButton;

import com.ss.android.article.base.app.AppSettings;

class FeedStyleListener implements CompoundButton.OnCheckedChangeListener {

    final DeveloperSettingsFragment2 owner;

    FeedStyleListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.getInstance().feedTopSearchShow.setValue(isChecked ? 1 : 0);
        owner.restartApp();
    }

}
