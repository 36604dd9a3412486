/*
 * Passes clicks to the listener held in the host's externalClickRef, with a null view argument;
 * nothing happens when the reference or its target is null.
 */
package com.alvabex.feature.video.core.mediaview;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final MediaViewLayout host;
    ForwardClickListener(MediaViewLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.externalClickRef != null && host.externalClickRef.get() != null) {
            host.externalClickRef.get().onClick(null);
        }
    }
}
