/*
 * Dismisses a showing VideoAlbumDialog with code -1 and no animation when the host stops; dismiss
 * logs that code as close_key.
 */
package com.alvabex.feature.detail.album;

import com.ss.android.common.app.LifecycleCallbacks;

class AlbumLifecycleCallback extends LifecycleCallbacks.Adapter {
    final VideoAlbumDialog owner;

    AlbumLifecycleCallback(VideoAlbumDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onHostStop() {
        if (this.owner.isDialogShowing()) {
            this.owner.dismiss(-1, false);
        }
    }
}
