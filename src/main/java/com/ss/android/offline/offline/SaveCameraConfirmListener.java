/*
 * OK button of the bulk-save dialog. It starts the fragment's camera save of the existing items,
 * reached through the permission callback and click listener chain.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

class SaveCameraConfirmListener implements DialogInterface.OnClickListener {
    final SaveCameraPermissionCallback parent;

    SaveCameraConfirmListener(SaveCameraPermissionCallback saveCameraPermissionCallback) {
        this.parent = saveCameraPermissionCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        parent.parent.fragment.cleanInvalidCache();
    }
}
