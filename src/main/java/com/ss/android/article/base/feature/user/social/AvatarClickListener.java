/*
 * Click handler that hands every avatar tap to the activity's AvatarUploader by calling its
 * pickAvatar method.
 */
package com.ss.android.article.base.feature.user.social;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    AvatarClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarUploader.pickAvatar();
    }
}
