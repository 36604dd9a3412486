/*
 * Toggles saving to camera from the fragment's button. Turning it on requests storage-write
 * permission, and SaveCameraPermissionCallback finishes the change. Turning it off clears the
 * stored flag and updates the button at once.
 */
package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.permission.PermissionManager;

class SaveCameraClickListener implements View.OnClickListener {
    final OfflineFragment2 fragment;

    SaveCameraClickListener(OfflineFragment2 offlineFragment2) {
        this.fragment = offlineFragment2;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when the feature flag is off or the button is missing.
        if (fragment.saveButton != null && AppSettings.getInstance().openSaveCameraFeature.isEnabled()) {
            if (!fragment.saveButton.isSelected()) {
                PermissionManager.getInstance().requestPermissions(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new SaveCameraPermissionCallback(this));
            } else {
                AppSettings.getInstance().videoIsSaveCamera.setEnabled(false);
                fragment.saveButton.setSelected(false);
                fragment.updateSaveCameraState(false);
            }
        }
    }
}
