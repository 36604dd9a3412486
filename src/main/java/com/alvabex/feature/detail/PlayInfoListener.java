/*
 * Forwards each item that the auto-play coordinator plays to the host's dialog.
 */
package com.alvabex.feature.detail;

import com.ss.android.module.video.AutoPlayCoordinator;

class PlayInfoListener implements AutoPlayCoordinator.AutoPlayListener {
    final VideoDetailContentView host;

    PlayInfoListener(VideoDetailContentView host) {
        this.host = host;
    }

    @Override
    public void onPlayItem(AutoPlayCoordinator.AutoPlayItem autoplayitem) {
        if (autoplayitem == null || autoplayitem.cell == null)
            return;
        else {
            // Flags are 0x20000000 with bit 0 set when another article follows, for example
            // 0x20000001.
            int i = 0 | 0x20000000 | (autoplayitem.hasNextArticle ? 1 : 0);
            host.dispatchArticleToDialog(autoplayitem.cell.article, i);
            return;
        }
    }
}
