/*
 * Relays the centre toolbar's play toggle to the host as one of two action codes, chosen by the
 * new playing flag; previous and next clicks are ignored.
 */
package com.alvabex.feature.video.feature.toolbar;

// Forwards play/pause toggles to the host
class LockListener implements CenterToolbar.CenterToolbarListener {
    final ToolbarPlugin owner;

    LockListener(ToolbarPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayToggle(boolean playing) {
        // True sends action 1007 and false sends 1008.
        if (playing) {
            owner.getHost().handleAction(1007);
        } else {
            owner.getHost().handleAction(1008);

        }
    }

    @Override
    public void onPreviousClick() {
    }

    @Override
    public void onNextClick() {
    }
}
