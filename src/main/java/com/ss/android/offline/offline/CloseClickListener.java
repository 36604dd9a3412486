/*
 * Hides the fragment's save-to-camera bar when its close icon is tapped, logging a close event
 * first.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.applog.AppLogger2;

class CloseClickListener implements View.OnClickListener {
    final OfflineFragment2 fragment;

    CloseClickListener(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onClick(View view) {
        AppLogger2.onEvent("download_to_local_float_close");
        // Only the view is hidden; no setting changes, so onCreateView shows the bar again next
        // time if the feature flag is on.
        UIUtils.setViewVisibility(fragment.saveCameraLayout, View.GONE);
    }
}
