/*
 * Routes a play click on the cover when hasCallback() is true. An auto-play pair found on
 * coverRelatedLayout that has a view callback takes the click; otherwise the layout callback's
 * handlePlayClick does.
 */
package com.alvabex.feature.video.core.mediaview;

import android.util.Pair;
import android.view.View;

import com.ss.android.module.video.AutoPlayCoordinator;

class AdClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    AdClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.hasCallback()) {
            Pair<AutoPlayCoordinator.AutoPlayItem, AutoPlayCoordinator.ViewCallback> autoPlay =
                    AutoPlayCoordinator.getItemPairFromView(controller.coverRelatedLayout);
            // A missing pair or a null view callback both fall back to handlePlayClick.
            if (autoPlay != null && autoPlay.second != null) {
                autoPlay.second.onPlayClick(v, autoPlay.first);
            } else {
                controller.callback.handlePlayClick(controller, v);
            }
        }
    }

}
