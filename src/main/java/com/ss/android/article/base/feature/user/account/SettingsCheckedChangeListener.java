/*
 * Reacts to the per-platform switches on the account settings screen. Each switch carries its
 * index into the fragment's platforms array as its tag. A platform that requires login cannot be
 * switched on from here and instead brings up a bind dialog or a login hint. For the other
 * platforms only switching off has an effect.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;
import android.widget.CompoundButton;

import com.ss.android.account.prefs.Platform;
import com.ss.android.common.event.EventTracker;

class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AccountSettingsFragment fragment;

    SettingsCheckedChangeListener(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the fragment's ignoreChanges flag is set, every change is dropped.
        if (fragment.ignoreChanges) {
            return;
        }

        Object tag = buttonView.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }

        // A tag that is not an Integer, or an index outside the platforms array, ends the handler
        // with no effect.
        int index = (Integer) tag;

        if (index >= 0 && index < fragment.platforms.length) {
            Platform platform = fragment.platforms[index];
            // For a login platform that is already bound, nothing happens whatever the new state.
            if (platform.requiresLogin) {
                if (!fragment.platformBound[index]) {
                    if (fragment.isLoggedIn()) {
                        fragment.showBindDialog();
                    } else {
                        // A logged-out user sees a hint anchored to the switch's parent, using the
                        // platform's own tip text.
                        fragment.showHint((View) buttonView.getParent(), fragment.getString(platform.tipResId));
                    }
                    // The switch is forced back to checked, and platformBound is not changed here.
                    buttonView.setChecked(true);
                }
            } else if (!isChecked) {
                // Switching any other platform off unbinds it.
                EventTracker.onEvent(fragment.getActivity(), "xiangping", "account_setting_" + platform.name);
                fragment.unbindPlatform(platform);
            }
        }

    }

}
