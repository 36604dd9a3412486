/*
 * Click listener that makes a CommentDialog repeat its send action through onSendClick.
 */
package com.alvabex.feature.detail.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final CommentDialog host;

    ReloadClickListener(CommentDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onSendClick();
    }
}
