/*
 * Saves developer-typed text as device_id in the shared preferences file that DeviceRegisterConfig
 * names, writing it synchronously.
 */
package com.alvabex.feature.mine.developer;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.deviceregister.core.DeviceRegisterConfig;

class DeviceIdListener implements DeveloperSettingsFragment2.InputCallback {
    final DeveloperSettingsFragment2 owner;

    DeviceIdListener(DeveloperSettingsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String input) {
        SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(DeviceRegisterConfig.getSpName(), Context.MODE_PRIVATE);
        if (null != preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            if (null != editor) {
                editor.putString("device_id", input);
                // commit writes before returning, unlike apply, so the new id is stored by the
                // time onInput ends; the input is stored unchanged, even when empty.
                editor.commit();
            }
        }
    }
}
