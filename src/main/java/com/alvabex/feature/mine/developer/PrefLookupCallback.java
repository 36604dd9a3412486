/*
 * Input callback that looks up a key in the settings preferences of type 0 and shows its value in
 * a toast.
 */
package com.alvabex.feature.mine.developer;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppData;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ToastUtils;

import java.util.Map;

class PrefLookupCallback implements DeveloperSettingsFragment2.InputCallback {
    final DeveloperSettingsFragment2 settings;

    PrefLookupCallback(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onInput(String inputText) {
        if (inputText != null) {
            // Surrounding spaces are trimmed; blank or null input shows nothing.
            inputText = inputText.trim();
        }
        if (!TextUtils.isEmpty(inputText)) {
            SharedPreferences prefs = AppData.getSettingsPrefsByType(BaseApplication.getInstance(), 0);
            Map<String, ?> itemMap = prefs.getAll();
            // A null map or an absent key shows a not-found marker; otherwise the stored value's
            // toString is shown.
            ToastUtils.showToast(null, "value = " + ((itemMap == null || !itemMap.containsKey(inputText)) ? "[不存在]" : itemMap.get(inputText).toString()));
        }
    }
}
