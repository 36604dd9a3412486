/*
 * Forwards clicks on the view to the host callback as an ad click, and does nothing while the host
 * reports no callback.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    ActionClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.hasCallback()) {
            this.host.callback.handleAdClick();
        }
    }
}
