/*
 * Posted to the album list after binding, so scrollToIndex jumps to the current article without
 * animation on a later main-thread pass.
 */
package com.alvabex.feature.detail.album;

class ScrollToItemTask implements Runnable {
    final VideoAlbumDialog owner;
    final int index;

    ScrollToItemTask(VideoAlbumDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.scrollToIndex(this.index, false);
    }
}
