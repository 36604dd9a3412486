/*
 * Routes a click on the toolbar close button to the activity's close method, which finishes the
 * activity.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final TUnionWebviewActivity activity;

    CloseClickListener(TUnionWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close(v);
    }
}
