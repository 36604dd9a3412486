/*
 * Supplies the layout params for the dialog's container window: full width, height wrapping
 * content, and aligned to the parent's bottom edge, where -1 is RelativeLayout.TRUE.
 * DiggDialog.showInContainer then sets the height of the window's layout params before attaching.
 */
package com.alvabex.feature.detail.update.comment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.common.dialog.ContainerDialogWindow;

class DiggDialogParams extends ContainerDialogWindow {
    final DiggDialog dialog;

    DiggDialogParams(DiggDialog dialog, Context context, ViewGroup viewContainer) {
        super(context, viewContainer);
        this.dialog = dialog;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        RelativeLayout.LayoutParams mLongParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLongParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        return mLongParams;
    }
}
