/*
 * Handles the OK button of the clear-all dialog. When the history fragment exists and is visible,
 * it logs the action and refreshes the fragment's listeners and edit mode. It then asks
 * HistoryDeleter to delete all history and reports the outcome to a DeleteResultCallback.
 */
package com.alvabex.feature.mine.history;

import android.content.DialogInterface;

import com.ss.android.common.event.EventTracker;
import com.ss.android.common.util.WeakProxyFactory;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ToolbarClickListener parent;

    ConfirmDeleteListener(ToolbarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no fragment, or a hidden one, the confirmation does nothing.
        if (parent.activity.historyFragment != null && !parent.activity.historyFragment.isHidden()) {
            EventTracker.onEvent(parent.activity,"video_history", "delete_all");
            parent.activity.historyFragment.initListeners();

            parent.activity.historyFragment.setEditMode(parent.activity.editMode);

            // The activity keeps the callback alive; the deleter only gets a weak proxy of it
            HistoryDeleter.deleteHistory(0L, true, WeakProxyFactory.createWeakProxy(parent.activity.deleteCallback = new DeleteResultCallback(this)));
        }
    }
}
