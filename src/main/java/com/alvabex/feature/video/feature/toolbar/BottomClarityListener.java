/*
 * Passes a clarity choice from ClarityList on to the bottom toolbar's listener, reading that field
 * at call time and dropping the choice while it is null.
 */
package com.alvabex.feature.video.feature.toolbar;

class BottomClarityListener implements ClarityList.ClaritySelectListener {
    final BottomToolbar toolbar;

    BottomClarityListener(BottomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClaritySelected(String resolutions) {
        if (toolbar.listener != null) {
            toolbar.listener.onClaritySelected(resolutions);
        }
    }
}
