/*
 * Confirms the clear-all dialog. With a visible list fragment it empties the list locally and
 * updates the delete controls for the current edit mode. It then starts the history deletion,
 * whose failure DeleteResultCallback reports.
 */
package com.alvabex.feature.mine.collect;

import android.content.DialogInterface;

import com.ss.android.common.util.WeakProxyFactory;

class ClearConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ClearOrSearchClickListener outer;

    ClearConfirmListener(ClearOrSearchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Does nothing when the fragment is missing or hidden.
        if (outer.activity.diggFragment != null && !outer.activity.diggFragment.isHidden()) {
            outer.activity.diggFragment.initListeners();
            outer.activity.diggFragment.onEditModeChanged(outer.activity.isEditing);
            // The activity field keeps a strong reference to the callback, while deleteHistory
            // receives only the proxy made from it.
            outer.activity.deleteCallback = new DeleteResultCallback(this);
            DeleteHistoryUtils.deleteHistory(WeakProxyFactory.createWeakProxy(outer.activity.deleteCallback));
        }
    }
}
