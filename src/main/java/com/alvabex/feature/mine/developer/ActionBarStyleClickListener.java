/*
 * Handles a pick in the action bar style dialog: the tapped index is saved as an int debug
 * preference, then the settings fragment reached through the dialog listener restarts the app.
 */
package com.alvabex.feature.mine.developer;

import android.content.DialogInterface;

import com.ss.android.common.util.DebugPreferences;

class ActionBarStyleClickListener implements DialogInterface.OnClickListener {

    final ActionBarStyleDialogListener owner;

    ActionBarStyleClickListener(ActionBarStyleDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DebugPreferences.getInstance().putInt("video_action_bar_style", which);
        owner.owner.restartApp();
    }
}
