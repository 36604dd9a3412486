/*
 * Forwards clicks to the host callback as a close click, passing the host layout and the clicked
 * view, and ignores them without a callback.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class DelegateViewClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    DelegateViewClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (this.host.hasCallback()) {
            this.host.callback.handleCloseClick(this.host, v);
        }
    }
}
