/*
 * Back button of DiggActivity's title bar. It passes "exit" to handleAction, which goes back
 * whatever the value.
 */
package com.alvabex.feature.mine.collect;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

    final DiggActivity activity;

    ExitClickListener(DiggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleAction("exit");
    }
}
