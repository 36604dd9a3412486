package com.ss.android.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.bytedance.article.common.api.LoginHelper;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an avatar image and uploads it; the handler gets 1023 with the new avatar
 * URL, or 1024 when the upload failed.
 */
public class AvatarUploader {
    private static final int REQUEST_PICK = 1101;

    /** Told when an upload starts and with its result URL (null on failure). */
    public interface UploadCallback {
        void onUploadStart();

        void onUploadResult(String avatarUrl);
    }

    private final Activity activity;
    private final Fragment fragment;
    private final Handler handler;
    private final UploadCallback callback;

    public AvatarUploader(Activity activity, Fragment fragment, Handler handler, UploadCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.handler = handler;
        this.callback = callback;
    }

    public void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } else {
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /**
     * Takes the result of the picker; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
        return true;
    }

    private void upload(final Uri image) {
        if (callback != null) {
            callback.onUploadStart();
        }
        final File file = new File(activity.getCacheDir(), "avatar_upload.jpg");
        new Thread("AvatarUploader") {
            @Override
            public void run() {
                final String avatarUrl = copy(activity, image, file) ? uploadPhoto(file) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onUploadResult(avatarUrl);
                        }
                    }
                });
                handler.sendMessage(handler.obtainMessage(avatarUrl != null ? 1023 : 1024, avatarUrl));
            }
        }.start();
    }

    /** Copies the content at uri into target; false when it cannot be read. */
    public static boolean copy(Context context, Uri uri, File target) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return in != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Uploads the photo as the avatar; its new URL, or null when the upload failed. Blocks. */
    public static String uploadPhoto(File photo) {
        try {
            String response = LoginHelper.uploadFile(-1, SpipeData.uploadPhotoUrl, "photo", photo.getPath());
            JSONObject json = StringUtils.isEmpty(response) ? null : new JSONObject(response);
            JSONObject result = json != null ? json.optJSONObject("data") : null;
            if (result != null && "success".equals(json.optString("message"))) {
                return result.optString("url", null);
            }
        } catch (Throwable e) {
            // the upload failed
        }
        return null;
    }
}
