/*
 * Opens the system image picker once storage permission is granted, using the request code it was
 * given. The result goes to the fragment if one was passed, and to the activity otherwise.
 * TtUtils.requestStoragePermission creates it. Without mounted external storage it only shows a
 * no-sdcard toast. If starting the picker throws, for example because no app handles the intent, a
 * no-gallery toast is shown instead. Denial does nothing.
 */
package com.bytedance.article.common.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.permission.PermissionCallback;
import com.zenretor.android.R;
import com.alvabex.storage.utils.EnvironmentUtils;

final class GalleryPickCallback extends PermissionCallback {
    final Activity activity;
    final Fragment fragment;
    final int requestCode;

    GalleryPickCallback(Activity activity, Fragment target, int requestCode) {
        this.activity = activity;
        this.fragment = target;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        // Checks storage first, because a picked image path is only useful when external storage
        // is available.
        if (!EnvironmentUtils.isMounted()) {
            UIUtils.displayToast(this.activity, 0, R.string.photo_error_no_sdcard);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");

            try {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, this.requestCode);
                } else {
                    this.activity.startActivityForResult(intent, this.requestCode);
                }
            } catch (Exception e) {
                UIUtils.displayToast(this.activity, 0, R.string.photo_error_no_gallery);
            }

        }
    }

    @Override
    public void onDenied(String permission) {
    }
}
