/*
 * Sends a tap on the title bar's back button to the activity's exitPage, which runs the base back
 * handling.
 */
package com.alvabex.feature.mine.history;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final PlayHistoryActivity activity;

    ExitClickListener(PlayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage("exit");
    }
}
