/*
 * Sends a click on the error panel's retry button to the activity's refresh method, which reloads
 * the current page.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;

class ErrorRefreshClickListener implements View.OnClickListener {
    final TUnionWebviewActivity activity;

    ErrorRefreshClickListener(TUnionWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh(v);
    }
}
