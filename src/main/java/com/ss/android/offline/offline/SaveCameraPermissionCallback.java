/*
 * Completes the save-to-camera switch once the permission request answers. A grant turns the
 * stored flag and button on and then saves existing items, asking first when there are many. A
 * denial turns both off.
 */
package com.ss.android.offline.offline;

import android.content.Context;

import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.dialog.alert.AlertDialogBuilder;
import com.ss.android.dialog.DialogFactory;
import com.zenretor.android.R;

class SaveCameraPermissionCallback extends PermissionCallback {
    final SaveCameraClickListener parent;

    SaveCameraPermissionCallback(SaveCameraClickListener saveCameraClickListener) {
        this.parent = saveCameraClickListener;
    }

    @Override
    public void onGranted() { //storage permission was granted
        AppSettings.getInstance().videoIsSaveCamera.setEnabled(true);
        parent.fragment.saveButton.setSelected(true);
        parent.fragment.updateSaveCameraState(true);
        // A null item list skips saving but leaves the setting enabled.
        if (parent.fragment.items != null) {
            int size = parent.fragment.items.size();
            // More than 10 items triggers a non-cancelable confirmation. With 11 items the message
            // shows 11, and only OK starts saving. Ten or fewer are saved at once without asking.
            if (size > 10) {
                AlertDialogBuilder builder = DialogFactory.createDialogBuilder((Context) parent.fragment.getActivity());
                builder.setMessage(parent.fragment.getString(R.string.has_download_save_camera, size));
                builder.setPositiveButton(R.string.ok, new SaveCameraConfirmListener(this));
                builder.setNegativeButton(R.string.cancel, null);
                builder.setCancelable(false);
                builder.show();
                return;
            }
            parent.fragment.cleanInvalidCache();
        }
    }

    @Override
    public void onDenied(String permission) { //storage permission was denied
        AppSettings.getInstance().videoIsSaveCamera.setEnabled(false);
        parent.fragment.saveButton.setSelected(false);
        parent.fragment.updateSaveCameraState(false);
    }
}
