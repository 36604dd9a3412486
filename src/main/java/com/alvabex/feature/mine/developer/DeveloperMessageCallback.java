/*
 * Input callback that treats the typed text as a URL and opens it through the default URL handler,
 * using the settings fragment's activity.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.newmedia.util.DownloadUtils;

class DeveloperMessageCallback implements DeveloperSettingsFragment2.InputCallback {
    final DeveloperSettingsFragment2 settings;

    DeveloperMessageCallback(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onInput(String inputText) {
        DownloadUtils.openUrlDefault(this.settings.activity, inputText);
    }
}
