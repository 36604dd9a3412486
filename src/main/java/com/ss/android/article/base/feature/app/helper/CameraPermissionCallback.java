/*
 * Permission callback that launches the system video recorder once camera and storage access are
 * granted. The recording is written to saveDir/fileName, and the result returns to the fragment
 * under requestCode, which onActivityResult handles as a video for 102.
 */
package com.ss.android.article.base.feature.app.helper;

import android.content.Intent;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.storage.utils.EnvironmentUtils;
import com.ss.android.common.app.permission.PermissionCallback;
import com.zenretor.android.R;

import java.io.File;

class CameraPermissionCallback extends PermissionCallback {
    final WebBridgeFragment owner;

    final String saveDir;
    final String fileName;
    final int requestCode;

    CameraPermissionCallback(WebBridgeFragment owner, String saveDir, String fileName,
            int requestCode) {
        this.owner = owner;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        // Without mounted external storage the target file can't be written, so a no-sdcard toast
        // is shown and nothing starts.
        if (!EnvironmentUtils.isMounted()) {
            UIUtils.showToast(this.owner.getActivity(), R.drawable.ic_close_normal,
                    R.string.photo_error_no_sdcard);
            return;
        }
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        File fileDir = new File(this.saveDir);
        // The directory is created on demand, because the fragment only names a path for
        // pendingFile.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File imageFile = new File(fileDir, this.fileName);
        intent.putExtra("output", UriParser.toUri(this.owner.getActivity()
                .getApplicationContext(), imageFile));
        // The limit is the fragment's maxVideoDuration, which stays 10 unless recordVideo read a
        // max_time. Quality 1 requests high quality.
        intent.putExtra("android.intent.extra.durationLimit", this.owner.maxVideoDuration);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        // Starting fails when no app handles the capture intent, and that case is reported as no
        // camera.
        try {
            this.owner.startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            UIUtils.showToast(this.owner.getActivity(), R.drawable.ic_close_normal,
                    R.string.photo_error_no_camera);
        }
    }

    @Override
    public void onDenied(String permission) {
    }
}
