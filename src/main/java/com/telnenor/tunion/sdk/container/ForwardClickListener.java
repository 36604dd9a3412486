/*
 * Forwards a toolbar forward-button click to the activity, which moves the web view forward in
 * history only when it can.
 */
package com.telnenor.tunion.sdk.container;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final TUnionWebviewActivity activity;

    ForwardClickListener(TUnionWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forward(v);
    }
}
