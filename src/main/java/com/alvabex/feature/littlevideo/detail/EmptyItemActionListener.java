/*
 * Item action listener that holds the detail activity but ignores every action it receives.
 */
package com.alvabex.feature.littlevideo.detail;

class EmptyItemActionListener implements ItemActionListener {
    final LittleVideoDetailActivity activity;

    EmptyItemActionListener(LittleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(ActionResult event) {
    }
}
