/*
 * Handles the result of the camera, storage and audio permission request made by
 * MediaMakerDependAdapter.openCamera. When permission is granted, it checks that the device
 * reports at least one camera and that CameraPermissionChecker agrees, then starts video capture
 * with an intent aimed at VideoEditActivity. When permission is denied, it shows a toast for the
 * denied permission, but only below Android M.
 */
package com.ss.android.mediamaker;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.common.app.permission.CameraPermissionChecker;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.mediamaker.video.VideoCaptureActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;
import com.zenretor.android.R;

class CameraPermissionCallback extends PermissionCallback {
    final MediaMakerDependAdapter adapter;
    final Activity activity;
    /**
     * May be null, since showUploadDialog passes null; in that case no event_position extra is
     * added to the intent.
     */
    final AccountLoginDialog.Position position;

    CameraPermissionCallback(MediaMakerDependAdapter mediaMakerDependAdapter, Activity activity, AccountLoginDialog.Position position) {
        this.adapter = mediaMakerDependAdapter;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // Starts at zero so that a throwing getNumberOfCameras falls into the no-camera toast
        // below instead of aborting the callback.
        int count = 0;
        try {
            count = Camera.getNumberOfCameras();
        } catch (Throwable t) {
            Logger.throwException(t);
        }
        if (count <= 0) {
            ToastUtils.showToast(this.activity, R.string.no_available_camera);
            return;
        }
        // An exception from this check is swallowed, and the code carries on to the launch below.
        try {
            if (!CameraPermissionChecker.hasCameraPermission()) {
                ToastUtils.showToast(this.activity, R.string.video_camera_permission_deny);
                return;
            }
        } catch (Exception e) {
        }
        Intent intent = new Intent(this.activity, VideoEditActivity.class);
        if (this.position != null) {
            intent.putExtra("event_position", this.position);
        }
        // The VideoEditActivity intent and request code 2 are handed to VideoCaptureActivity.start
        // rather than starting the editor directly.
        VideoCaptureActivity.start(this.activity, intent, 2);
    }

    @Override
    public void onDenied(String permission) {
        // On Android M and later this callback does nothing. Below M, camera is checked first and
        // at most one toast is shown per call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if ("android.permission.CAMERA".equals(permission)) {
                ToastUtils.showToast(this.activity, R.string.video_camera_permission_deny);
                return;
            }
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                ToastUtils.showToast(this.activity, R.string.video_sdcard_permission_deny);
            } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
                ToastUtils.showToast(this.activity, R.string.video_audio_permission_deny);
            }
        }
    }
}
