/*
 * Cancels an auto-play countdown tied to the layout's cover view, then hides that cover. It looks
 * up the item pair from coverRelatedLayout. When a pair is found, its view callback cancels the
 * countdown and a cancel event tagged with the category name is reported.
 */
package com.alvabex.feature.video.core.mediaview;

import android.util.Pair;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.module.video.AutoPlayCoordinator;

class AdCancelClickListener implements View.OnClickListener {

    final MediaViewLayout controller;

    AdCancelClickListener(MediaViewLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Pair<AutoPlayCoordinator.AutoPlayItem, AutoPlayCoordinator.ViewCallback> autoPlay =
                AutoPlayCoordinator.getItemPairFromView(controller.coverRelatedLayout);
        if (autoPlay != null) {
            autoPlay.second.onCancelCountDown(v, autoPlay.first, true);
            AutoPlayCoordinator.reportAutoPlayEvent(autoPlay.first, "cancel_" + controller.getCategoryName());
        }
        // This runs whether or not a pair was found, so the cover is always hidden.
        UIUtils.setViewVisibility(controller.coverRelatedLayout, View.GONE);
    }

}
