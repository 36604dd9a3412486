/*
 * Runs the profile step for a ProfileView: choosing and uploading an avatar and saving a user
 * name. A camera or gallery result arrives in onActivityResult and lands in one cache file. That
 * file is uploaded on a worker thread, and the URL is handed back to the main thread. saveUsername
 * sets the saving flag and registers this presenter as a SpipeData login callback.
 * onModifyNameResult acts only while that flag is still set, so once cancelSave or onBack has run,
 * a late result does nothing.
 */
package com.ss.android.account.v2.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.account.bus.event.FinishEvent;
import com.ss.android.account.helper.AvatarUploader;
import com.ss.android.account.helper.LoginResultCallback;
import com.ss.android.account.v2.view.ProfileView;
import com.ss.android.image.Image;
import com.ss.android.messagebus.MessageBus;
import com.zenretor.android.R;

import java.io.File;

/**
 * The profile step: picks and uploads an avatar and saves the user name.
 */
public class ProfilePresenter extends BaseAccountPresenter<ProfileView> implements LoginResultCallback {
    /**
     * Request codes the photo result must carry; any other code, or a result that is not
     * RESULT_OK, is ignored.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;
    /**
     * True from saveUsername until the next cancelSave; onModifyNameResult reads it to tell an
     * awaited result from a stale one.
     */
    private boolean saving;

    public ProfilePresenter(Context context) {
        super(context);
    }

    /**
     * Always the same path, so each new photo replaces the previous one. The same file is given to
     * the photo dialog and read back after the result.
     */
    private File getPhotoFile() {
        return new File(getContext().getCacheDir(), "profile_avatar.jpg");
    }

    public void chooseAvatar() {
        if (isViewAttached()) {
            getView().showPhotoDialog(getPhotoFile());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        final File photo = getPhotoFile();
        // A gallery pick is copied into the cache file first; a missing intent or a failed copy
        // drops the result. A camera result goes straight to upload from the file as it stands.
        if (requestCode == REQUEST_GALLERY && (data == null || !AvatarUploader.copy(getContext(), data.getData(), photo))) {
            return;
        }
        // The upload runs on its own thread. Its result is posted back through the main handler so
        // the view is only touched on the main thread.
        new Thread("AvatarUpload") {
            @Override
            public void run() {
                final String avatarUrl = AvatarUploader.uploadPhoto(photo);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onAvatarUploaded(avatarUrl, photo);
                    }
                });
            }
        }.start();
    }

    void onAvatarUploaded(String avatarUrl, File photo) {
        // The view may have been detached while the upload ran.
        if (!isViewAttached()) {
            return;
        }
        // An empty URL counts as a failed upload. The error is shown with enable false, and the
        // stored avatar is left unchanged.
        if (StringUtils.isEmpty(avatarUrl)) {
            getView().showUsernameError(getContext().getString(R.string.account_upload_avatar_fail), false);
            return;
        }
        SpipeData.getInstance().setAvatarUrl(avatarUrl);
        Image image = new Image(avatarUrl);
        // The image keeps the remote URL and also carries the local file URI of the photo just
        // uploaded.
        image.local_uri = Uri.fromFile(photo).toString();
        getView().showAvatar(image);
    }

    public void saveUsername(String username) {
        if (!isViewAttached()) {
            return;
        }
        if (StringUtils.isEmpty(username)) {
            getView().showUsernameError(getContext().getString(R.string.ss_username_invalid, username), true);
            return;
        }
        // The flag is set before the callback is registered, so any result delivered after
        // registration is accepted.
        saving = true;
        getView().showProgress();
        SpipeData.getInstance().addLoginCallback(this);
        SpipeData.getInstance().bindPlatform(getContext(), username);
    }

    public void cancelSave() {
        // Clears the flag and unregisters. Repeating it leaves the same state.
        saving = false;
        SpipeData.getInstance().removeLoginCallback(this);
    }

    @Override
    public void onModifyNameResult(boolean success, int error, String description) {
        // The flag is read before cancelSave clears it and unregisters the callback, so each save
        // yields at most one handled result.
        boolean wasSaving = saving;
        cancelSave();
        if (!wasSaving || !isViewAttached()) {
            return;
        }
        getView().dismissProgress();
        if (success) {
            MessageBus.post(new FinishEvent(true));
        } else {
            // An empty server description falls back to the generic retry text.
            getView().showUsernameError(StringUtils.isEmpty(description)
                    ? getContext().getString(R.string.ss_modify_retry) : description, true);
        }
    }

    @Override
    public void onAccountInfoLoaded(Bundle bundle) {
    }

    /**
     * Leaving the profile step ends the login flow with the name as it is.
     */
    public void onBack() {
        cancelSave();
        MessageBus.post(new FinishEvent(true));
    }
}
