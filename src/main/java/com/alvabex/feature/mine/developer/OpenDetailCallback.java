/*
 * Input callback that appends the typed text as the groupid query parameter of a detail deep link
 * and opens that link with the default URL handler.
 */
package com.alvabex.feature.mine.developer;

import com.ss.android.newmedia.util.DownloadUtils;

class OpenDetailCallback implements DeveloperSettingsFragment2.InputCallback {
    final DeveloperSettingsFragment2 settings;

    OpenDetailCallback(DeveloperSettingsFragment2 fragment) {
        this.settings = fragment;
    }

    @Override
    public void onInput(String inputText) {
        DownloadUtils.openUrlDefault(this.settings.activity, "snssdk32://detail?groupid=" + inputText);
    }
}
