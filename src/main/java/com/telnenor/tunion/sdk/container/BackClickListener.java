/*
 * Forwards a click on the toolbar back button to the activity's back method, which steps web
 * history back.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TUnionWebviewActivity activity;

    BackClickListener(TUnionWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.back(v);
    }
}
