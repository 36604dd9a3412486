/*
 * Shows or hides the fragment's OCR row based on fetched video settings: the row is visible only
 * when the user settings have OCR enabled.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.View;

import com.bytedance.article.common.api.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.settings.VideoSettings;
import com.ss.android.common.util.ResultCallback;

class VideoSettingsCallback implements ResultCallback<VideoSettings> {

    final AccountSettingsFragment fragment;

    VideoSettingsCallback(AccountSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int type, String version, VideoSettings obj) {
        // A result that arrives after the view is detached, without an activity, or while offline
        // is ignored, and the row stays as it was.
        if (!fragment.isViewAttached() || fragment.getActivity() == null || !NetworkUtils.isNetworkAvailable()) {
            return;
        }
        // A null settings object or null userSettings counts as disabled and hides the row.
        if (obj != null && obj.userSettings != null && obj.userSettings.oCREnabled) {
            UIUtils.setViewVisibility(fragment.ocrView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(fragment.ocrView, View.GONE);
        }
    }
}
