/*
 * Forwards any click to the held TitleBarActivity's goBack; TitleBarActivity attaches it to its
 * back button.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TitleBarActivity activity;

    BackClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
