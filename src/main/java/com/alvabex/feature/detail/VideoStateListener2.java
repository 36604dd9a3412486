/*
 * Reacts to the follow card's related list opening and closing on the detail content view. On a
 * toggle it raises the follow view, registers mainLayoutListener and records the expanded state.
 * On a collapse it restores the player zoom when the height has drifted.
 */
package com.alvabex.feature.detail;

import android.support.v4.view.ViewCompat;

import com.bytedance.common.utility.UIUtils;
import com.alvabex.feature.detail.info.PgcFollowCard;
import com.ss.android.common.util.ActivityUtils;

class VideoStateListener2 implements PgcFollowCard.RelatedCallback {
    final VideoDetailContentView fragment;

    VideoStateListener2(VideoDetailContentView videoDetailContentView) {
        fragment = videoDetailContentView;
    }

    @Override
    public void onRelatedToggled(boolean expanded) {
        if (fragment.followView != null) {
            // Where elevation is supported, the follow view gets 20 dp when expanded and 0 when
            // collapsed. Elsewhere it is only brought to the front on expand.
            if (ActivityUtils.supportsElevation()) {
                ViewCompat.setElevation(fragment.followView, expanded ? UIUtils.dip2Px(fragment.getContext(), 20.0f) : 0.0f);
            } else if (expanded) {
                fragment.followView.bringToFront();
            }
            // mainLayoutListener is added on every toggle, expand or collapse.
            fragment.followView.getViewTreeObserver().addOnGlobalLayoutListener(fragment.mainLayoutListener);
            fragment.relatedExpanded = expanded;
        }
    }

    @Override
    public void onRelatedCollapsed() {
        // Zoom is restored only when zoom is enabled and the controller's video height differs
        // from the stored videoHeight.
        if (fragment.getVideoController().getVideoHeight() != fragment.videoHeight && fragment.isPlayerZoomEnabled()) {
            fragment.restoreZoom(fragment.detailHolder);
        }
    }
}
