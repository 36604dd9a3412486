/*
 * Closes the VideoAlbumDialog with code -5, the code that the dialog's dismiss logs as
 * close_button.
 */
package com.alvabex.feature.detail.album;

import android.view.View;

class AlbumCloseClickListener implements View.OnClickListener {
    final VideoAlbumDialog owner;

    AlbumCloseClickListener(VideoAlbumDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.close(-5);
    }
}
