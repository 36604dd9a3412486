/*
 * Opens DeveloperActivity when the developer row, which initViews shows only in debug mode, is
 * clicked.
 */
package com.alvabex.feature.mine.setting;

import android.content.Intent;
import android.view.View;

import com.alvabex.feature.mine.developer.DeveloperActivity;

class DeveloperEntryListener implements View.OnClickListener {

    final BaseSettingActivity activity;

    DeveloperEntryListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, DeveloperActivity.class));
    }
}
