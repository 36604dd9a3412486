/*
 * Permission callback that, once granted, checks external storage, makes sure the target directory
 * exists and starts the camera with an output Uri. The result goes to the fragment when one is
 * given, else to the activity, and a denial does nothing.
 */
package com.bytedance.article.common.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.helper.UriParser;
import com.ss.android.common.app.permission.PermissionCallback;
import com.zenretor.android.R;
import com.alvabex.storage.utils.EnvironmentUtils;

import java.io.File;

/** After the grant, opens the camera to write a photo into saveDir/fileName. */
final class TakePhotoCallback extends PermissionCallback {
    final Activity activity;
    final String saveDir;
    final String fileName;
    /**
     * May be null, and then the activity receives the result.
     */
    final Fragment fragment;
    final int requestCode;

    TakePhotoCallback(Activity activity, String saveDir, String fileName, Fragment target, int requestCode) {
        this.activity = activity;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.fragment = target;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        // Without mounted storage no capture starts, only a toast.
        if (!EnvironmentUtils.isMounted()) {
            UIUtils.displayToast(this.activity, 0, R.string.photo_error_no_sdcard);
            return;
        }
        File dir = new File(this.saveDir);
        if (!dir.exists()) {
            // Creates any missing parent directories as well.
            dir.mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the full-size photo to this Uri, which UriParser builds from the
        // app context.
        intent.putExtra("output", UriParser.toUri(this.activity.getApplicationContext(), new File(dir, this.fileName)));
        try {
            // Starting from the fragment routes onActivityResult with requestCode to that
            // fragment.
            if (this.fragment != null) {
                this.fragment.startActivityForResult(intent, this.requestCode);
            } else {
                this.activity.startActivityForResult(intent, this.requestCode);
            }
        } catch (Exception e) {
            UIUtils.displayToast(this.activity, 0, R.string.photo_error_no_camera);
        }
    }

    @Override
    public void onDenied(String permission) {
    }
}
