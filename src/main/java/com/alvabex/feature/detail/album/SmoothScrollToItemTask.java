/*
 * Posted through the dialog's handler after a selection, so scrollToIndex smooth-scrolls to the
 * chosen article on a later main-thread pass.
 */
package com.alvabex.feature.detail.album;

class SmoothScrollToItemTask implements Runnable {
    final VideoAlbumDialog owner;
    final int index;

    SmoothScrollToItemTask(VideoAlbumDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        this.owner.scrollToIndex(this.index, true);
    }
}
