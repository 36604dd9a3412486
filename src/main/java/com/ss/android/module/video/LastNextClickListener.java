/*
 * Handles the player's last and next buttons by reading and trimming the coordinator's shared play
 * list through its selector.
 */
package com.ss.android.module.video;

import android.view.View;

import com.bytedance.common.utility.Logger;

class LastNextClickListener implements LastNextCoordinator.ControlClickListener {
    final LastNextCoordinator coordinator;

    LastNextClickListener(LastNextCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public void onLastClick(View v) {
        if (LastNextCoordinator.DEBUG) Logger.d("LastNextCoordinator", "LastNextCoordinator.onLastClick:");
        // Index of the entry before the newest; with [A, B, C] it is B at index 1, and with fewer
        // than two entries nothing happens.
        int lastIndex = coordinator.playList.size() - 2;
        if (lastIndex >= 0) {
            if (coordinator.selector==null) return;
            // When the selector allows B, both C and B are removed, leaving [A], and the buttons
            // are refreshed from the shorter list.
            if (coordinator.selector.canRemove(coordinator.playList.get(lastIndex))) {
                if (lastIndex + 1 < coordinator.playList.size()) {
                    coordinator.playList.remove(lastIndex + 1);
                }
                coordinator.playList.remove(lastIndex);
                coordinator.updateButtons();
            }
        }
    }

    @Override
    public void onNextClick(View v) {
        if (LastNextCoordinator.DEBUG) Logger.d("LastNextCoordinator", "LastNextCoordinator.onNextClick:");
        if (coordinator.selector==null) return;
        // The selector picks the item from the list; the list itself is not changed here.
        LastNextCoordinator.VideoItem nextItem = coordinator.selector.chooseNext(coordinator.playList);
        if (nextItem!=null){
            coordinator.selector.canRemove(nextItem);
        }
    }
}
