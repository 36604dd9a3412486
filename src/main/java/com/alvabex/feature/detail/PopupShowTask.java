/*
 * Shows the guide popup on the activity's decor view at offsets captured at construction, and does
 * nothing if the popup is null; a negative x is clamped to 0, e.g. -12 becomes 0, while y is used
 * as given.
 */
package com.alvabex.feature.detail;

import android.view.Gravity;

class PopupShowTask implements Runnable {
    final VideoDetailContentView fragment;
    final int xOffset;
    final int yOffset;

    PopupShowTask(VideoDetailContentView fragment, int xOffset, int yOffset) {
        this.fragment = fragment;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void run() {
        if (fragment.guideDialog != null) {
            fragment.guideDialog.showAtLocation(fragment.getActivity().getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, Math.max(0, xOffset), yOffset);
        }
    }
}
