package com.ss.android.article.base.feature.user.social;

import android.content.DialogInterface;

/**
 * "Continue editing" in the default-name dialog: closes it and brings the keyboard back.
 */
class ModifyNameClickListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;

    ModifyNameClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.focusInputDelayed();
    }
}
