/*
 * Forwards clicks to the host callback's handleMoreClick, and ignores them while the host reports
 * no callback.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class DelegateClickListener implements View.OnClickListener {
    final MediaViewLayout host;

    DelegateClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.hasCallback()) {
            this.host.callback.handleMoreClick();
        }
    }
}
