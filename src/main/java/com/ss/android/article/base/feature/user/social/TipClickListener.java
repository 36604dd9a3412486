package com.ss.android.article.base.feature.user.social;

import android.view.View;

/**
 * The title bar's cancel text: leaving goes through the default-name dialog, as back does.
 */
class TipClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    TipClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
