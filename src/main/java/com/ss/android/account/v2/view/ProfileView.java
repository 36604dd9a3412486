/*
 * The calls ProfilePresenter makes on the profile screen while an avatar is uploaded and a name is
 * saved.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.mvp.MvpView;
import com.ss.android.image.Image;

import java.io.File;

/**
 * The profile step of registration: avatar and user name.
 */
public interface ProfileView extends MvpView {
    void showAvatar(Image avatar);

    /**
     * ProfilePresenter passes enable false for a failed avatar upload and true for name errors.
     */
    void showUsernameError(String usernameError, boolean enable);

    void showPhotoDialog(File photoFile);

    void showNotifyDialog(String promptUserName, boolean isHotSoonUser);

    void showProgress();

    void dismissProgress();
}
