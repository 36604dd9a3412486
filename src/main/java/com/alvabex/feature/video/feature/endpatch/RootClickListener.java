/*
 * Forwards taps on the end-patch root view to the UI callback's onAdBarClick, and does nothing
 * when no callback is set.
 */
package com.alvabex.feature.video.feature.endpatch;

import android.view.View;

 class RootClickListener implements View.OnClickListener {
    final EndPatchView endPatchView;

    RootClickListener(EndPatchView endPatchView) {
        this.endPatchView = endPatchView;
    }

    @Override
    public void onClick(View v) {
        if (endPatchView.uiCallback != null) {
            endPatchView.uiCallback.onAdBarClick();
        }
    }
}
