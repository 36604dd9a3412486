/*
 * Forwards a click to the owning DeleteView's backClickListener, passing that view's titleBar as
 * the clicked view, and does nothing when no listener is set.
 */
package com.alvabex.feature.detail.widget;

import android.view.View;

class DeleteViewClickListener implements View.OnClickListener {
    final DeleteView deleteView;

    DeleteViewClickListener(DeleteView view) {
        deleteView = view;
    }

    @Override
    public void onClick(View v) {
        if (deleteView.backClickListener != null) {
            deleteView.backClickListener.onClick(deleteView.titleBar);
        }
    }
}
