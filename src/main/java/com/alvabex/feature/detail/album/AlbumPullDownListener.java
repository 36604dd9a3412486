/*
 * Dismisses the VideoAlbumDialog without animation when its ResolverDrawerLayout is pulled away,
 * using code -4, which dismiss logs as pulldown.
 */
package com.alvabex.feature.detail.album;

import com.ss.android.article.base.ui.ResolverDrawerLayout;

class AlbumPullDownListener implements ResolverDrawerLayout.OnDismissedListener {
    final VideoAlbumDialog owner;

    AlbumPullDownListener(VideoAlbumDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        this.owner.dismiss(-4, false);
    }
}
