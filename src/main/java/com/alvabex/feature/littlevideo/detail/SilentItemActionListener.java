/*
 * Holds the detail activity but leaves onItemAction empty, so any ActionResult passed to it has no
 * effect.
 */
package com.alvabex.feature.littlevideo.detail;

class SilentItemActionListener implements ItemActionListener {
    final LittleVideoDetailActivity activity;

    SilentItemActionListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(ActionResult event) {
    }
}
