/*
 * Click handler for the finish button that forwards each tap to EditProfileActivity.submitName for
 * checking and saving.
 */
package com.ss.android.article.base.feature.user.social;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    FinishClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitName();
    }
}
