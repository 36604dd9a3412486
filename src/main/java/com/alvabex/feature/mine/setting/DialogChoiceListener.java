/*
 * Closes the choice dialog and passes the picked item's index straight to setOfflineClarity, so
 * the index order must match the order of the list shown.
 */
package com.alvabex.feature.mine.setting;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {

    final BaseSettingActivity activity;

    DialogChoiceListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setOfflineClarity(which);
    }
}
