/*
 * Passes a toolbar refresh-button click to the activity's refresh method, which reloads the page
 * in the container.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TUnionWebviewActivity activity;

    RefreshClickListener(TUnionWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh(v);
    }
}
